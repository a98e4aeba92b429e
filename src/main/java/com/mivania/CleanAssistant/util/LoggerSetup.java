/*
 * Configures XLog at level NONE, which is above every real level, so no message is printed until
 * the level is lowered. Output goes to logcat and to date-named files in a logger folder on
 * external storage, and stack traces are drawn as an indented tree by StackFormatter.
 */
package com.mivania.CleanAssistant.util;

import android.os.Environment;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.DefaultFlattener;
import com.elvishew.xlog.formatter.stacktrace.StackTraceFormatter;
import com.elvishew.xlog.internal.SystemCompat;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;

import java.io.File;

public class LoggerSetup {


    /**
     * Call this before the other classes log, so that their XLog calls use this configuration.
     */
    public static void init() {
        XLog.init(new LogConfiguration.Builder().logLevel(LogLevel.NONE)
                .tag("LOG_TAG").stackTraceFormatter(new StackFormatter()).build(),
                new AndroidPrinter(),
                new FilePrinter.Builder(new File(Environment.getExternalStorageDirectory(), "logger").getPath())
                        .fileNameGenerator(new DateFileNameGenerator()).logFlattener(new DefaultFlattener()).build());
    }


    /**
     * Prints frames from the last element to the first, each with a branch mark and an indent one
     * space deeper than the line before; element 0 comes last with a corner mark. Frames [a, b, c]
     * print c with no extra space, b with one and a with two.
     */
    static class StackFormatter implements StackTraceFormatter {
        @Override
        public String format(StackTraceElement[] stackTraces) {
            StringBuilder stringBuilder = new StringBuilder(256);
            StringBuilder space = new StringBuilder("");
            // Null or empty input returns null, and a single frame is printed alone on one line
            // with no line separator.
            if (stackTraces == null || stackTraces.length == 0) {
                return null;
            } else if (stackTraces.length == 1) {
                return "\t\u2500 " + stackTraces[0].toString();
            } else {
                for (int i = stackTraces.length - 1; i > -1; --i) {
                    if (0 != i) {
                        stringBuilder.append("\t\u251C ").append(space).append(stackTraces[i].toString()).append(SystemCompat.lineSeparator);
                        space.append(" ");
                    } else {
                        stringBuilder.append("\t\u2514 ").append(space).append(stackTraces[i].toString());
                    }
                }
                return stringBuilder.toString();
            }
        }
    }
}
