// Stand-in under the name the app calls: hands on to Guava's MoreObjects.toStringHelper.
package com.google.a.a;

import com.google.common.base.MoreObjects;

public final class h {
    private final MoreObjects.ToStringHelper helper;

    private h(MoreObjects.ToStringHelper helper) {
        this.helper = helper;
    }

    /** MoreObjects.toStringHelper(Object) */
    public static h a(Object self) {
        return new h(MoreObjects.toStringHelper(self));
    }

    /** omitNullValues() */
    public h a() {
        helper.omitNullValues();
        return this;
    }

    /** add(String, value); primitives arrive boxed and print the same */
    public h a(String name, Object value) {
        helper.add(name, value);
        return this;
    }

    @Override
    public String toString() {
        return helper.toString();
    }
}
