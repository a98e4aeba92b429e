// Stand-in under the name the app calls: hands on to com.elvishew.xlog.XLog and Logger.Builder (xLog 1.10.1).
package com.b.a;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.Printer;

public final class e_2 {
    private e_2() {
    }

    /** XLog.init(LogConfiguration, Printer...) */
    public static void a(a_2 configuration, Printer... printers) {
        XLog.init(configuration.configuration, printers);
    }

    /** XLog.tag(String) */
    public static Builder a(String tag) {
        return new Builder(XLog.tag(tag));
    }

    /** Logger.Builder under the names the app calls. */
    public static final class Builder {
        private final Logger.Builder logger;

        private Builder(Logger.Builder logger) {
            this.logger = logger;
        }

        /** t(): with thread info */
        public Builder a() {
            logger.t();
            return this;
        }

        /** e(String, Throwable) */
        public void a(String msg, Throwable tr) {
            logger.e(msg, tr);
        }

        /** d(String) */
        public void b(String msg) {
            logger.d(msg);
        }

        /** i(String) */
        public void c(String msg) {
            logger.i(msg);
        }

        /** w(String) */
        public void d(String msg) {
            logger.w(msg);
        }
    }
}
