// Stand-in under the name the app calls: hands on to com.elvishew.xlog.internal.SystemCompat (xLog 1.10.1).
package com.b.a.d;

import com.elvishew.xlog.internal.SystemCompat;

public final class c_2 {
    /** SystemCompat.lineSeparator */
    public static final String a = SystemCompat.lineSeparator;

    private c_2() {
    }
}
