// Stand-in under the name the app calls: hands on to com.elvishew.xlog.printer.file.FilePrinter (xLog 1.10.1).
package com.b.a.e.a;

import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;

public final class a_2 {
    private a_2() {
    }

    /** FilePrinter.Builder */
    public static final class a_3 {
        private final FilePrinter.Builder builder;

        public a_3(String folderPath) {
            builder = new FilePrinter.Builder(folderPath);
        }

        /** fileNameGenerator(FileNameGenerator) */
        public a_3 a(com.b.a.e.a.b.b_2 fileNameGenerator) {
            builder.fileNameGenerator(fileNameGenerator);
            return this;
        }

        /** logFlattener(Flattener) */
        public a_3 a(com.b.a.a.a_2 flattener) {
            builder.logFlattener(flattener);
            return this;
        }

        /** build() */
        public Printer a() {
            return builder.build();
        }
    }
}
