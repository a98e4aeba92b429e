/*
 * Robolectric tests of the phone boost flow. The main screen's boost tile opens
 * AssAccScanAnimActivity, which scans apps through AppScanner and usage stats. It then opens
 * AssPerfectActivity when nothing is found, or the settings screen when usage access is missing.
 * AssScanResultsActivity kills the selected apps, opens AssAccEndAdActivity with the freed size
 * and starts the Accelerate cooldown. RxJava's computation scheduler is replaced by a
 * TestScheduler and the worker looper is paused, so the test decides when delays fire and when
 * scans end. Helpers install apps with usage stats, set usage access, seed App's scan list and
 * read rows.
 */
package com.mivania.CleanAssistant.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivania.CleanAssistant.App;
import com.mivania.CleanAssistant.PlusMainActivity;
import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.activity.AssAccEndAdActivity;
import com.mivania.CleanAssistant.activity.AssAccScanAnimActivity;
import com.mivania.CleanAssistant.activity.AssPerfectActivity;
import com.mivania.CleanAssistant.activity.AssScanResultsActivity;
import com.mivania.CleanAssistant.model.ScanEntity;
import com.mivania.CleanAssistant.view.MovingLineView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * Phone boost (Accelerate). In this package because the scan stage's ScannedApp setters are
 * package-private here.
 */
@RunWith(RobolectricTestRunner.class)
public class BoostJobTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Time on this scheduler moves only through advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void hooks() {
        // Every computation-scheduler lookup returns clock; this must be set before any screen is
        // built so their delays wait on it.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        // The worker looper runs only on the test's idle(), so a scan ends at a known point and
        // never races a screen being set up.
        shadowOf(AppUtil.getWorkerLooper()).pause();
    }

    @After
    public void resetHooks() {
        // Both are undone so later tests get the real scheduler and a running worker looper.
        RxJavaHooks.reset();
        shadowOf(AppUtil.getWorkerLooper()).unPause();
    }

    @Test
    public void resultsCleanEndScreenThenCooldown() {
        // Chat is whitelisted for scan, so the results screen leaves it out although it is in the
        // scan list.
        new WhiteList(context).addToList("com.example.chat", WhiteList.TYPE_SCAN);
        // Sizes are 5 << 20, 1 << 20 and 3 << 20 bytes, that is 5, 1 and 3 MB.
        AssScanResultsActivity results = results(scanned("com.example.chat", "Chat", 5 << 20),
                scanned("com.example.maps", "Maps", 1 << 20), scanned("com.example.mail", "Mail", 3 << 20));
        RecyclerView rows = results.findViewById(R.id.rv_applist);
        // Rows come in descending size: Mail at 3 MB before Maps at 1 MB.
        assertEquals(Arrays.asList("Mail", "Maps"), names(rows));
        // Both rows start selected, so tapping Maps' select leaves one.
        rows.getChildAt(1).findViewById(R.id.iv_select).performClick();
        assertEquals(results.getString(R.string.acc_selected_num, 1), text(results, R.id.tv_appnum));

        results.findViewById(R.id.tv_cleanbtn).performClick();
        // Five seconds of main-looper time let the clean step run until the end screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        Intent end = shadowOf(results).getNextStartedActivity();
        assertEquals(AssAccEndAdActivity.class.getName(), end.getComponent().getClassName());
        AssAccEndAdActivity endScreen = Robolectric.buildActivity(AssAccEndAdActivity.class, end).setup().get();
        // Worker idling runs the kills and main idling delivers their outcome to the end screen.
        shadowOf(AppUtil.getWorkerLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the last kill is recorded: Maps would come after Mail had it been passed on.
        assertEquals("com.example.mail",
                shadowOf(context.getSystemService(ActivityManager.class)).getBackgroundPackage());
        // Only the selected Mail counts: 3 MB shows as "3.00" and "MB".
        assertEquals("3.00", text(endScreen, R.id.tv_end_info));
        assertEquals("MB", text(endScreen, R.id.tv_end_unit));
        assertFalse(CooldownPrefs.isCooldownExpired(context, CleanTask.TaskType.Accelerate));

        // During the cooldown the boost tile skips the scan and opens the perfect screen in
        // Accelerate mode.
        Intent next = boost();
        assertEquals(AssPerfectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CleanTask.TaskType.Accelerate, next.getSerializableExtra("targetmode"));
    }

    @Test
    public void endScreenLinesBuiltInCodeStayThreeAcrossResizes() {
        // Built in code, not inflated. After layout at 300×500 and then at 500×300 it must still
        // hold exactly three lines.
        MovingLineView lines = new MovingLineView(context);
        lines.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        lines.layout(0, 0, 300, 500);
        lines.layout(0, 0, 500, 300);
        assertEquals(3, lines.getLines().size());
    }

    @Test
    public void scanWithoutUsageAccessOpensSettingsAndFinishes() {
        install("com.example.mail", "Mail", 0);
        // MODE_IGNORED denies usage access.
        usageAccess(AppOpsManager.MODE_IGNORED);
        AssAccScanAnimActivity scan = scan();
        // Without access the scan screen sends the user to usage-access settings, shows a toast,
        // finishes and starts nothing else.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(scan).getNextStartedActivity().getAction());
        assertEquals(context.getString(R.string.toast_usage_access), ShadowToast.getTextOfLatestToast());
        assertTrue(scan.isFinishing());
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void scanLeavesZeroSizeAppsOutAndOpensPerfectScreen() {
        install("com.example.mail", "Mail", 0);
        install("com.example.maps", "Maps", 0);
        // FLAG_SYSTEM keeps this app out of the scan results.
        install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
        usageAccess(AppOpsManager.MODE_ALLOWED);
        List<String> found = new ArrayList<>();
        // found is read right after subscribe, so emissions must arrive synchronously here.
        AppScanner.getInstance().scanApps(context, null).subscribe(app -> {
            assertEquals(0, app.getSize()); // usage stats give no memory size
            found.add(app.getName());
        });
        // Sorting makes the check independent of emission order.
        found.sort(null);
        assertEquals(Arrays.asList("Mail", "Maps"), found);

        // Every found app has size 0 and none reaches the scan list, so the scan opens the perfect
        // screen.
        AssAccScanAnimActivity scan = scan();
        assertEquals(AssPerfectActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        assertTrue(App.getInstance().getScanList().isEmpty());
    }

    @Test
    public void scanEndStopsTheIconBatchAndLeavingDuringTheDelayOpensNothing() {
        for (String name : new String[]{"a", "b", "c", "d", "e"}) {
            install("com.example." + name, name, 0);
            // Each app gets a launcher entry, so all five count as launchable.
            ResolveInfo launcher = new ResolveInfo();
            launcher.activityInfo = new ActivityInfo();
            launcher.activityInfo.packageName = "com.example." + name;
            shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
        }
        usageAccess(AppOpsManager.MODE_ALLOWED);
        // Only created, so the worker scan can end before start plays the animations.
        ActivityController<AssAccScanAnimActivity> scan = Robolectric.buildActivity(AssAccScanAnimActivity.class, boost()).create();
        // The scan ends before start: the lifecycle's idling plays the animations, so a later scan
        // would find the batch of four already over.
        shadowOf(AppUtil.getWorkerLooper()).idle();
        scan.start().postCreate(null).resume().visible();
        // Two seconds of main time play the icon animations.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // The batch of four is stopped where the scan ended it; no batch for the fifth app follows.
        assertEquals(View.VISIBLE, scan.get().findViewById(R.id.ll_icon4).getVisibility());
        // Leaving before the 2 s delay on clock has run out means that, once it passes, no screen
        // opens.
        scan.pause().stop();
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        assertNull(shadowOf(scan.get()).getNextStartedActivity());
    }

    @Test
    public void itemDialogClearsOrWhitelistsTheApp() {
        // By size the rows are Mail 3 MB, Chat 2 MB and Maps 1 MB, so row 1 is Chat.
        AssScanResultsActivity results = results(scanned("com.example.maps", "Maps", 1 << 20),
                scanned("com.example.mail", "Mail", 3 << 20), scanned("com.example.chat", "Chat", 2 << 20));
        RecyclerView rows = results.findViewById(R.id.rv_applist);
        Dialog dialog = tapRow(rows, 1);
        assertEquals("Chat", text(dialog, R.id.tv_appname));
        // Clear kills Chat, closes the dialog and removes Chat from the scan list (3 to 2) and
        // from the rows.
        dialog.findViewById(R.id.tv_clear).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
        assertEquals("com.example.chat",
                shadowOf(context.getSystemService(ActivityManager.class)).getBackgroundPackage());
        assertEquals(2, App.getInstance().getScanList().size());
        assertEquals(Arrays.asList("Mail", "Maps"), names(rows));

        // Row 1 is now Maps. Whitelisting it stores it under TYPE_SCAN and drops the row, leaving
        // Mail selected, for a count of 1.
        tapRow(rows, 1).findViewById(R.id.tv_addwhite).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("com.example.maps"), new WhiteList(context).getListItems(WhiteList.TYPE_SCAN));
        assertEquals(Arrays.asList("Mail"), names(rows));
        assertEquals(results.getString(R.string.acc_selected_num, 1), text(results, R.id.tv_appnum));
    }

    /** An entity as the scan stage puts it in the scan list (sizes as running-service memory gives them). */
    private static ScanEntity scanned(String pkg, String name, long size) {
        // true makes the entity start selected, so one deselect tap leaves exactly one selected.
        AppScanner.ScannedApp app = new AppScanner.ScannedApp();
        app.setPackageName(pkg);
        app.setName(name);
        app.setSize(size);
        return new ScanEntity(true, app);
    }

    private AssScanResultsActivity results(ScanEntity... entities) {
        // App's scan list is what the results screen reads; the test fills it as the scan stage
        // would.
        App.getInstance().getScanList().addAll(Arrays.asList(entities));
        Intent intent = new Intent(context, AssScanResultsActivity.class).putExtra("targetmode", CleanTask.TaskType.Accelerate);
        AssScanResultsActivity results = Robolectric.buildActivity(AssScanResultsActivity.class, intent).setup().get();
        // Three seconds let the screen's start-up work finish before rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        return results;
    }

    private static Dialog tapRow(RecyclerView rows, int position) {
        // Idling after the click lets the dialog show before the latest one is fetched.
        rows.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> names(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        // Counts adapter items but reads laid-out children, so every row must be on screen.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_appname)).getText().toString());
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.uid = 10100 + pkg.length();
        shadowOf(context.getPackageManager()).installPackage(info);
        long now = System.currentTimeMillis();
        // Each app gets usage in the last minute, so a scan sees it as recently used.
        shadowOf(context.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(now - 60_000).setLastTimeStamp(now).build());
    }

    private void usageAccess(int mode) {
        // Sets the mode for the app's own uid and package, which is the access the scan checks.
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                context.getApplicationInfo().uid, context.getPackageName(), mode);
    }

    /** Taps the main screen's boost tile and returns the screen it opens. */
    private Intent boost() {
        PlusMainActivity main = Robolectric.buildActivity(PlusMainActivity.class).setup().get();
        // Three seconds let the main screen's start-up run out, and clearing drops anything it
        // started, so the next start read is the tile's.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.main_ll_acc).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Boosts from the main screen and runs the scan screen it opens to its end. */
    private AssAccScanAnimActivity scan() {
        Intent intent = boost();
        assertEquals(AssAccScanAnimActivity.class.getName(), intent.getComponent().getClassName());
        // setup() builds the scan screen and worker idling runs the scan. Main idling then
        // delivers the result, and two seconds on clock pass the delay before the next screen is
        // started.
        AssAccScanAnimActivity scan = Robolectric.buildActivity(AssAccScanAnimActivity.class, intent).setup().get();
        shadowOf(AppUtil.getWorkerLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        return scan;
    }
}
