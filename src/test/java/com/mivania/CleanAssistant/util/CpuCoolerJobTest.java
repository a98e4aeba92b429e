/*
 * Drives the CPU cooler flow through its real activities under Robolectric. A sticky battery
 * broadcast supplies the temperature, and entries placed on the App scan list supply the apps to
 * close. Time moves on two separate clocks: the main looper's, through idle and idleFor, and a
 * TestScheduler that setUp puts in place of RxJava's computation scheduler, so delayed Rx steps
 * run only when the test advances it. KillRecorder is installed as the ActivityManager shadow so
 * every killBackgroundProcesses call can be checked in order. Its static list and the Rx hook are
 * reset after each test, and PowerSaveJobTest imports the entry, battery and text helpers.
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
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.mivania.CleanAssistant.App;
import com.mivania.CleanAssistant.PlusMainActivity;
import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.activity.AssCpuEndAdActivity;
import com.mivania.CleanAssistant.activity.AssPerfectActivity;
import com.mivania.CleanAssistant.activity.AssScanAnimActivity;
import com.mivania.CleanAssistant.activity.AssScanResultsActivity;
import com.mivania.CleanAssistant.activity.AssTemperatureActivity;
import com.mivania.CleanAssistant.activity.AssTransitActivity;
import com.mivania.CleanAssistant.model.ScanEntity;
import com.mivania.CleanAssistant.view.FallingBitmap;
import com.mivania.CleanAssistant.view.MovingSnowView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowUsageStatsManager;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The CPU cooler: main screen or notification, scan screen, results screen, end screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CpuCoolerJobTest.KillRecorder.class)
public class CpuCoolerJobTest {

    /** ShadowActivityManager keeps only the last killed package: this one keeps them all. */
    @Implements(ActivityManager.class)
    public static class KillRecorder extends ShadowActivityManager {
        static final List<String> killed = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            // Appends in call order and never replaces, so a run that closes alpha and then beta
            // leaves both, in that order. Super is not called, so the base shadow's own record of
            // the last kill is not updated.
            killed.add(packageName);
        }
    }

    /**
     * The Robolectric application for this test; the battery broadcasts and the CooldownPrefs
     * checks go through it.
     */
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Virtual clock: nothing scheduled on it runs until advanceTimeBy moves it past the due time.
     */
    final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        // Installed before any activity is built in a test, so work those activities put on the
        // computation scheduler waits for clock.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
    }

    @After
    public void reset() {
        // Puts the default schedulers back so the TestScheduler does not carry over into later
        // tests in the same JVM.
        RxJavaHooks.reset();
        KillRecorder.killed.clear();
    }

    /** A scan list entry as the scan screen adds it, with its memory size (as below SDK 26). */
    static ScanEntity entry(String packageName, String name, long size) {
        AppScanner.ScannedApp app = new AppScanner.ScannedApp();
        app.setPackageName(packageName);
        app.setName(name);
        // Size is in bytes: 3 << 20 is 3,145,728 (3 MiB), and 5 << 20 is 5 MiB.
        app.setSize(size);
        return new ScanEntity(true, app);
    }

    /**
     * Sends a sticky ACTION_BATTERY_CHANGED, so a receiver registered later still gets it. With
     * scale 100 the level is already a percentage. The temperature uses the platform's unit of
     * tenths of a degree Celsius, so 367 means 36.7 °C.
     */
    static void battery(Context context, int level, int temperature) {
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("scale", 100).putExtra("temperature", temperature));
    }

    /**
     * Fails the test with a ClassCastException if the view is not a TextView, or a
     * NullPointerException if the activity has no view with that id.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Full run in Fahrenheit: the unit picked on the settings screen must carry over to the
     * results and end screens, both apps must be killed in list order, and the run must be
     * recorded as a cooldown.
     */
    @Test
    public void coolerKillsBothAppsRecordsTheRunAndShowsFahrenheit() {
        // 80 % charge at 36.7 °C.
        battery(context, 80, 367);
        Activity setting = Robolectric.buildActivity(AssTemperatureActivity.class).setup().get();
        // Picks °F on the temperature settings screen; the screens built afterwards are expected
        // to show this unit.
        setting.findViewById(R.id.poputem_ctv_f).performClick();
        App.getInstance().getScanList().add(entry("com.example.alpha", "Alpha", 3 << 20));
        App.getInstance().getScanList().add(entry("com.example.beta", "Beta", 5 << 20));

        // Opened in Cooldown mode, so it lists the two scan-list entries added above.
        Activity results = Robolectric.buildActivity(AssScanResultsActivity.class,
                new Intent().putExtra("targetmode", CleanTask.TaskType.Cooldown)).setup().get();
        // Runs main-looper work due within 3 seconds of fake time, so the screen's delayed updates
        // have filled the views before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // The expected 96 matches a conversion in whole degrees: 367 is read as 36 °C, and 36 × 9
        // / 5 + 32 = 96.8, cut to 96. Converting 36.7 °C instead would give 98.
        assertEquals("96", text(results, R.id.tv_cpu_temperature));
        assertEquals("°F", text(results, R.id.tv_temperature_unit));
        assertEquals(results.getString(R.string.temperature_is_normal), text(results, R.id.tv_temperature_high));
        // The count of 2 covers both entries.
        assertEquals(results.getString(R.string.cpu_selected_num, 2), text(results, R.id.tv_appnum));

        results.findViewById(R.id.tv_cleanbtn).performClick();
        // The hand-off to the end screen is delayed, so the looper is idled before the started
        // intent is read. getNextStartedActivity pops that intent.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Intent next = shadowOf(results).getNextStartedActivity();
        assertEquals(AssCpuEndAdActivity.class.getName(), next.getComponent().getClassName());
        // Built from the very intent the results screen sent, so whatever extras it carries reach
        // the end screen.
        Activity end = Robolectric.buildActivity(AssCpuEndAdActivity.class, next).setup().get();
        // Runs the work queued on the app's worker looper, which has its own queue and is not
        // advanced by idling the main looper.
        shadowOf(AppUtil.getWorkerLooper()).idle();
        // Main-looper time and the Rx test clock advance separately, so they are moved in turn.
        // Each Rx step can post follow-up main-looper work, and the next idleFor runs it.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        clock.advanceTimeBy(300, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // Both apps, in scan-list order, each killed once.
        assertEquals(Arrays.asList("com.example.alpha", "com.example.beta"), KillRecorder.killed);
        // False here means the cooldown run was recorded.
        assertFalse(CooldownPrefs.isCooldownExpired(context, CleanTask.TaskType.Cooldown));
        assertEquals("°F", text(end, R.id.tv_end_unit));
        int drop = Integer.parseInt(text(end, R.id.tv_end_info));
        // With a whole-degree conversion, 1 °C gives 1 × 9 / 5 = 1 and 5 °C gives 9, hence the
        // range 1 to 9.
        assertTrue("a drop of 1-5 °C is 1-9 °F, was " + drop, drop >= 1 && drop <= 9);
        // isShown is true only if the view and all of its ancestors are visible.
        assertTrue(end.findViewById(R.id.ll_public_bottom).isShown());

        // Within 2 minutes the notification's cooler button opens the perfect screen.
        Activity transit = Robolectric.buildActivity(AssTransitActivity.class,
                new Intent().putExtra("targetmode", CleanTask.TaskType.Cooldown)).setup().get();
        // The transit screen starts its next activity during setup, so the intent can be read
        // without idling.
        assertEquals(AssPerfectActivity.class.getName(),
                shadowOf(transit).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * This test never picks °F, so the default unit of a fresh run is what appears.
     */
    @Test
    public void celsiusShowsTheReadingAndWarnsAboveFifty() {
        // 515 tenths of a degree is 51.5 °C, shown as 51, which is above fifty.
        battery(context, 80, 515);
        App.getInstance().getScanList().add(entry("com.example.alpha", "Alpha", 3 << 20));
        Activity results = Robolectric.buildActivity(AssScanResultsActivity.class,
                new Intent().putExtra("targetmode", CleanTask.TaskType.Cooldown)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals("51", text(results, R.id.tv_cpu_temperature));
        assertEquals("°C", text(results, R.id.tv_temperature_unit));
        assertEquals(results.getString(R.string.temperature_is_too_high), text(results, R.id.tv_temperature_high));

        // Built directly with a one-package cleandata list instead of going through the clean
        // button.
        Activity end = Robolectric.buildActivity(AssCpuEndAdActivity.class, new Intent()
                .putExtra("targetmode", CleanTask.TaskType.Cooldown)
                .putExtra("cleandata", new ArrayList<>(Arrays.asList("com.example.alpha")))).setup().get();
        assertEquals("°C", text(end, R.id.tv_end_unit));
        int drop = Integer.parseInt(text(end, R.id.tv_end_info));
        // In °C the drop is shown as it is, so it must be 1 to 5.
        assertTrue(drop >= 1 && drop <= 5);
    }

    @Test
    public void endScreenSnowKeepsItsCountAndSizeRangeAcrossResizes() throws Exception {
        // Only an empty cleandata list is passed, with no targetmode.
        Activity end = Robolectric.buildActivity(AssCpuEndAdActivity.class, new Intent()
                .putExtra("cleandata", new ArrayList<String>())).setup().get();
        MovingSnowView snow = end.findViewById(R.id.movingdotview);
        snow.layout(0, 0, 300, 500);
        // Second layout with width and height swapped; the checks below run after it, so a resize
        // must not push the flake count or sizes out of range.
        snow.layout(0, 0, 500, 300);
        // The layout asks for 4 to 7 flakes of 20 to 40 dp.
        assertTrue(snow.getSnows().size() < 8);
        // targetScale is private, so it is read through reflection; renaming that field makes this
        // test fail with NoSuchFieldException.
        Field scale = FallingBitmap.class.getDeclaredField("targetScale");
        scale.setAccessible(true);
        float density = end.getResources().getDisplayMetrics().density;
        for (FallingBitmap flake : snow.getSnows()) {
            // Drawn size in px is targetScale times the source bitmap's width, rounded.
            int size = Math.round(scale.getFloat(flake) * flake.sourceBitmap.getWidth());
            // The bounds are 20 and 40 dp converted and cut to whole px, with the lower bound
            // inclusive and the upper exclusive. At a density of 1.0 that allows 20 to 39 px; at
            // 2.0 it allows 40 to 79.
            assertTrue("flake of " + size + " px", size >= (int) (20 * density) && size < (int) (40 * density));
        }
        // Built in code it has no size range.
        MovingSnowView coded = new MovingSnowView(end);
        // A view made from code gets no size range from the layout, so it is measured and laid out
        // by hand; the test only checks that it still creates flakes.
        coded.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        coded.layout(0, 0, 300, 500);
        assertFalse(coded.getSnows().isEmpty());
    }

    @Test
    public void scanWithNoSizedAppOpensThePerfectScreenAndWithoutUsageAccessJustCloses() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1 GiB of available memory (1 << 30 bytes).
        memory.availMem = 1L << 30;
        shadowOf(context.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        // The data partition reports 1000 blocks, with 600 free and 600 available, so storage
        // reads on the main screen get fixed values.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 600, 600);
        // Two installed apps used lately; from usage stats (SDK 26 and up) they come with size 0.
        for (String name : new String[]{"alpha", "beta"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example." + name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            // nonLocalizedLabel gives the app a label without needing a string resource.
            info.applicationInfo.nonLocalizedLabel = name;
            shadowOf(context.getPackageManager()).installPackage(info);
            // Last used at Long.MAX_VALUE / 2, which is later than any real current time, so any
            // recent-use window includes it. It also stays far enough below the long limit that
            // adding an interval to it does not overflow.
            shadowOf(context.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                    ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(info.packageName)
                            .setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE / 2).build());
        }
        PlusMainActivity main = Robolectric.buildActivity(PlusMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // Drops the intents started while the main screen was set up, so the next one read comes
        // from the click.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.main_ll_cool).performClick();
        Intent scanIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(AssScanAnimActivity.class.getName(), scanIntent.getComponent().getClassName());

        // Built from the main screen's own intent, so the scan runs with the same extras.
        Activity scan = Robolectric.buildActivity(AssScanAnimActivity.class, scanIntent).setup().get();
        shadowOf(AppUtil.getWorkerLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // Worker looper first, then the main looper, then 500 ms of Rx time, in that order, since
        // each stage may queue work for the next.
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        Intent perfect = shadowOf(scan).getNextStartedActivity();
        assertEquals(AssPerfectActivity.class.getName(), perfect.getComponent().getClassName());
        // Both apps have size 0, so there is nothing to close; the flow ends on the perfect screen
        // and keeps the Cooldown mode.
        assertEquals(CleanTask.TaskType.Cooldown, perfect.getSerializableExtra("targetmode"));
        Activity perfectScreen = Robolectric.buildActivity(AssPerfectActivity.class, perfect).setup().get();
        assertEquals(perfectScreen.getString(R.string.CPU_temperature_is_normal), text(perfectScreen, R.id.tv_perfect_info));

        // Denies usage-stats access for this app's uid and package; the same scan intent is then
        // reused.
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                context.getApplicationInfo().uid, context.getPackageName(), AppOpsManager.MODE_IGNORED);
        Activity denied = Robolectric.buildActivity(AssScanAnimActivity.class, scanIntent).setup().get();
        shadowOf(AppUtil.getWorkerLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        assertTrue(denied.isFinishing());
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(denied).getNextStartedActivity().getAction());
        // getNextStartedActivity pops, so null here shows that the settings screen was the only
        // activity the denied scan started.
        assertNull(shadowOf(denied).getNextStartedActivity());
    }
}
