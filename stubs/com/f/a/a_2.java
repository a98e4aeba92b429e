// Stand-in for the MIUI permission-guide helper under the name the app calls: a plain stand-in whose
// methods do nothing.
package com.f.a;

import android.app.Activity;

public class a_2 {

    /** Starts the guide. The request codes and the container id are not needed by this stand-in. */
    public static void a(Activity activity, int permissionRequest, int keepBackgroundRequest, int autostartRequest, int containerId) {
    }

    /** Next step of the guide. */
    public static void b() {
    }

    /** Release: the stand-in holds nothing. */
    public static void c() {
    }
}
