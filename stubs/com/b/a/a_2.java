// Stand-in under the name the app calls: hands on to com.elvishew.xlog.LogConfiguration (xLog 1.10.1).
package com.b.a;

import com.elvishew.xlog.LogConfiguration;

public final class a_2 {
    final LogConfiguration configuration;

    private a_2(LogConfiguration configuration) {
        this.configuration = configuration;
    }

    /** LogConfiguration.Builder */
    public static final class a_3 {
        private final LogConfiguration.Builder builder = new LogConfiguration.Builder();

        /** logLevel(int) */
        public a_3 a(int logLevel) {
            builder.logLevel(logLevel);
            return this;
        }

        /** tag(String) */
        public a_3 a(String tag) {
            builder.tag(tag);
            return this;
        }

        /** stackTraceFormatter(StackTraceFormatter) */
        public a_3 a(com.b.a.b.c.b_2 formatter) {
            builder.stackTraceFormatter(formatter);
            return this;
        }

        /** build() */
        public a_2 f() {
            return new a_2(builder.build());
        }
    }
}
