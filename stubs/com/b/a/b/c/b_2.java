// Stand-in under the name the app calls: com.elvishew.xlog.formatter.stacktrace.StackTraceFormatter (xLog 1.10.1), format named a.
package com.b.a.b.c;

import com.elvishew.xlog.formatter.stacktrace.StackTraceFormatter;

public interface b_2 extends StackTraceFormatter {
    String a(StackTraceElement[] stackTrace);

    @Override
    default String format(StackTraceElement[] stackTrace) {
        return a(stackTrace);
    }
}
