package com.mivania.CleanAssistant.util;

import android.os.Environment;

import com.b.a.d.c_2;
import com.b.a.e.a.b.b_2;
import com.b.a.e_2;

import java.io.File;

public class LoggerSetup {


    /**
     * Log files are written under a directory named logger at the root of external storage.
     */
    public static void init() {
        e_2.a(new com.b.a.a_2.a_3().a(Integer.MAX_VALUE)
                .a("LOG_TAG").a(new StackFormatter()).f(),
                new com.b.a.e.a_2(),
                new com.b.a.e.a.a_2.a_3(new File(Environment.getExternalStorageDirectory(), "logger").getPath())
                        .a(new b_2()).a(new com.b.a.a.a_2()).a());
    }


    /**
     * Writes frames from the last index to the first, each line indented one space more than the
     * one before. Index 0 is drawn with └ and the others with ├. Three frames give f2, then " f1",
     * then "  f0". A single frame uses ─, and a null or empty array gives null.
     */
    static class StackFormatter implements com.b.a.b.c.b_2 {
        @Override
        public String a(StackTraceElement[] stackTraces) {
            StringBuilder stringBuilder = new StringBuilder(256);
            StringBuilder space = new StringBuilder("");
            if (stackTraces == null || stackTraces.length == 0) {
                return null;
            } else if (stackTraces.length == 1) {
                return "\t\u2500 " + stackTraces[0].toString();
            } else {
                for (int i = stackTraces.length - 1; i > -1; --i) {
                    if (0 != i) {
                        stringBuilder.append("\t\u251C ").append(space).append(stackTraces[i].toString()).append(c_2.a);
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
