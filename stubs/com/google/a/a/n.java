// Stand-in under the name the app calls: hands on to Guava's Splitter.
package com.google.a.a;

import java.util.List;

import com.google.common.base.Splitter;

public final class n {
    private final Splitter splitter;

    private n(Splitter splitter) {
        this.splitter = splitter;
    }

    /** Splitter.on(String) */
    public static n a(String separator) {
        return new n(Splitter.on(separator));
    }

    /** trimResults() */
    public n a() {
        return new n(splitter.trimResults());
    }

    /** splitToList(CharSequence) */
    public List<String> b(CharSequence sequence) {
        return splitter.splitToList(sequence);
    }
}
