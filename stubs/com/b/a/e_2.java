// Stand-in under the name the app calls: hands on to com.elvishew.xlog.XLog and Logger.Builder (xLog 1.10.1).
package com.b.a;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.Printer;

public final class e_2 {
    /** xLog throws IllegalStateException for a log call before init; such calls are dropped. */
    private static volatile boolean initialized;

    private e_2() {
    }

    /** XLog.init(LogConfiguration, Printer...) */
    public static void a(a_2 configuration, Printer... printers) {
        XLog.init(configuration.configuration, printers);
        initialized = true;
    }

    /** XLog.tag(String) */
    public static Builder a(String tag) {
        return new Builder(initialized ? XLog.tag(tag) : null);
    }

    /** Logger.Builder under the names the app calls. */
    public static final class Builder {
        /** null before init: the calls below then log nothing. */
        private final Logger.Builder logger;

        private Builder(Logger.Builder logger) {
            this.logger = logger;
        }

        /** t(): with thread info */
        public Builder a() {
            if (logger != null) {
                logger.t();
            }
            return this;
        }

        /** e(String, Throwable) */
        public void a(String msg, Throwable tr) {
            if (logger != null) {
                logger.e(msg, tr);
            }
        }

        /** d(String) */
        public void b(String msg) {
            if (logger != null) {
                logger.d(msg);
            }
        }

        /** i(String) */
        public void c(String msg) {
            if (logger != null) {
                logger.i(msg);
            }
        }

        /** w(String) */
        public void d(String msg) {
            if (logger != null) {
                logger.w(msg);
            }
        }
    }
}
