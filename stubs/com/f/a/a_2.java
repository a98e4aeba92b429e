// Stand-in for the MIUI permission-guide helper under the name the app calls: off MIUI it does
// nothing; on MIUI it opens the app's details settings screen, where the user can grant permissions.
package com.f.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class a_2 {

    /** Starts the guide. The request codes and the container id are not needed by this stand-in. */
    public static void a(Activity activity, int permissionRequest, int keepBackgroundRequest, int autostartRequest, int containerId) {
        if (!isMiui()) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    /** Next step of the guide: the single settings screen is the whole guide, so there is none. */
    public static void b() {
    }

    /** Release: the stand-in holds nothing. */
    public static void c() {
    }

    private static boolean isMiui() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object name = properties.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            return name instanceof String && !((String) name).isEmpty();
        } catch (Exception e) {
            return false;
        }
    }
}
