/*
 * Robolectric tests of AppReceiver. On ACTION_PACKAGE_REMOVED it drops the package named in the
 * intent data from both whitelist keys in "white_list". The first test goes through the receiver
 * the manifest resolves. The second calls onReceive directly with no data and checks that the
 * failure is logged through XLog rather than thrown out.
 */
package com.mivania.CleanAssistant.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences lists = context.getSharedPreferences("white_list", Context.MODE_PRIVATE);

    @Test
    public void removedPackageIsDroppedFromBothLists() {
        // Beta is on both lists and alpha and gamma are on one each, so the test shows removal
        // from each list while other entries stay.
        lists.edit().putString("packagenameScan", "com.example.alpha,com.example.beta")
                .putString("packagenamePower", "com.example.beta,com.example.gamma").commit();
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.beta"));
        // The manifest resolves it by action and "package" scheme. Robolectric registers manifest
        // filters without their data scheme, so the broadcast names the resolved receiver.
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(removed, 0);
        // Checks that manifest resolution finds AppReceiver before the broadcast is sent
        // explicitly to it.
        assertEquals(AppReceiver.class.getName(), receivers.get(0).activityInfo.name);
        context.sendBroadcast(removed.setComponent(new ComponentName(context, receivers.get(0).activityInfo.name)));
        // Delivery is posted to the main looper, so idling runs onReceive before the preferences
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Removal takes the entry and its comma out: "com.example.alpha,com.example.beta" becomes
        // "com.example.alpha".
        assertEquals("com.example.alpha", lists.getString("packagenameScan", null));
        assertEquals("com.example.gamma", lists.getString("packagenamePower", null));
    }

    @Test
    public void broadcastWithoutDataIsLoggedNotThrown() {
        // The app logs at level NONE: log everything here to see the entry.
        List<String> logged = new ArrayList<>();
        // Integer.MIN_VALUE lets every level through, and the printer collects each entry as "tag:
        // message".
        XLog.init(new LogConfiguration.Builder().logLevel(Integer.MIN_VALUE).build(), (level, tag, msg) -> logged.add(tag + ": " + msg));
        new AppReceiver().onReceive(context, new Intent(Intent.ACTION_PACKAGE_REMOVED));
        // The logged list is the failure message, so a failing run shows what was logged instead.
        assertTrue(logged.toString(), logged.get(0).startsWith("AppReceiver abc: onReceive: ")
                && logged.get(0).contains("NullPointerException"));
    }
}
