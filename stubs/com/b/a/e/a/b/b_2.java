// Stand-in under the name the app calls: com.elvishew.xlog.printer.file.naming.DateFileNameGenerator (xLog 1.10.1).
package com.b.a.e.a.b;

import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;

public class b_2 extends DateFileNameGenerator {
}
