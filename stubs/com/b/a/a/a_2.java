// Stand-in under the name the app calls: com.elvishew.xlog.flattener.DefaultFlattener (xLog 1.10.1).
package com.b.a.a;

import com.elvishew.xlog.flattener.DefaultFlattener;

public class a_2 extends DefaultFlattener {
}
