// Stand-in under the name the app calls: com.elvishew.xlog.printer.AndroidPrinter (xLog 1.10.1).
package com.b.a.e;

import com.elvishew.xlog.printer.AndroidPrinter;

public class a_2 extends AndroidPrinter {
}
