/*
 * Robolectric tests of the lock-screen clean run by CleanService. Screen off kills background apps
 * found through usage stats, on AppUtil's worker looper, and stores the freed amount under
 * "howmuch" in the "temperature" preferences. User present then shows a toast of R.string.lockram
 * plus that amount. The tests drive both loopers by hand, main for the broadcasts and worker for
 * the scan, so the order of events is fixed. Setting "lock_clean" to false stops both steps from
 * showing anything.
 */
package com.mivania.CleanAssistant.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.services.CleanService;
import com.mivania.CleanAssistant.util.AppUtil;
import com.mivania.CleanAssistant.util.FormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

@RunWith(RobolectricTestRunner.class)
public class LockCleanTest {

    @Test
    public void screenOffCleansAndUserPresentTellsTheAmount() {
        Application app = RuntimeEnvironment.getApplication();
        // A non-system app with usage in the last minute is the only app a scan can find.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.name = "Game";
        game.applicationInfo.uid = 10100;
        shadowOf(app.getPackageManager()).installPackage(game);
        long now = System.currentTimeMillis();
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(game.packageName)
                        .setFirstTimeStamp(now - 60000).setLastTimeStamp(now).build());
        // Grants usage-stats access to the app's own uid and package, so the usage query is
        // allowed.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);

        // The service is started first so that it is running when the screen broadcasts arrive.
        Robolectric.buildService(CleanService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Main idling delivers screen off; worker idling then runs the scan and the kill.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(AppUtil.getWorkerLooper()).idle();
        // The shadow records the package last passed to killBackgroundProcesses.
        assertEquals(game.packageName, shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage());
        // Usage stats give no pid, so the apps found there count 0 bytes.
        String amount = app.getSharedPreferences("temperature", 0).getString("howmuch", null);
        assertEquals(FormatUtils.formatSize(app, 0), amount);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(AppUtil.getWorkerLooper()).idle();
        // The toast joins the string and the stored amount with no separator.
        assertEquals(app.getString(R.string.lockram) + amount, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // With lock_clean false, neither broadcast may show a toast; only the main looper is
        // idled.
        app.getSharedPreferences("temperature", 0).edit().putBoolean("lock_clean", false).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void userPresentBeforeTheScanEndsTellsThisCleansAmount() {
        Application app = RuntimeEnvironment.getApplication();
        // A stale amount from an earlier clean; the toast must not show it.
        app.getSharedPreferences("temperature", 0).edit().putString("howmuch", "9 MB").commit();
        Robolectric.buildService(CleanService.class).create().startCommand(0, 1);
        // Holding the worker keeps the scan from ending until user present has already been
        // handled.
        shadowOf(AppUtil.getWorkerLooper()).pause();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(AppUtil.getWorkerLooper()).unPause();
        shadowOf(AppUtil.getWorkerLooper()).idle();
        // The toast shows this clean's amount, 0 bytes formatted, not the stale "9 MB", so it
        // waits for the scan.
        assertEquals(app.getString(R.string.lockram) + FormatUtils.formatSize(app, 0), ShadowToast.getTextOfLatestToast());
    }
}
