/*
 * Robolectric tests of the junk-clean flow: the scanner's matching rules, the selection arithmetic
 * on the results screen, the cleanup on the end screen, and the scan animation. setUp swaps
 * RxJava's IO scheduler for immediate execution and its computation scheduler for a TestScheduler,
 * so work scheduled on IO runs inline and every timed step waits for the test to move clock. It
 * also resets the scanner singleton and reloads the cache config before each test. The helpers
 * create files on the shadow external storage, register fake packages and package stats, and drive
 * the main looper and clock together until a condition holds.
 */
package com.mivania.CleanAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivania.CleanAssistant.activity.AssGarbageEndAdActivity;
import com.mivania.CleanAssistant.activity.AssGarbageResultActivity;
import com.mivania.CleanAssistant.activity.AssGarbageScanAnimActivity;
import com.mivania.CleanAssistant.activity.AssPerfectActivity;
import com.mivania.CleanAssistant.cache.CacheConfig;
import com.mivania.CleanAssistant.util.CleanTask;
import com.mivania.CleanAssistant.util.CooldownPrefs;
import com.mivania.CleanAssistant.util.FileUtils;
import com.mivania.CleanAssistant.util.FormatUtils;
import com.mivania.CleanAssistant.util.GarbageScanner;
import com.mivania.CleanAssistant.view.MovingDotView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class GarbageCleanTest {

    private final App app = (App) RuntimeEnvironment.getApplication();
    private final TestScheduler clock = new TestScheduler();
    private File ext;

    @Before
    public void setUp() throws Exception {
        // Immediate runs the work on the subscribing thread, so anything scheduled on IO has
        // finished by the time subscribe returns.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        // Timers and delays on the computation scheduler fire only when the test advances or
        // triggers clock.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ext = Environment.getExternalStorageDirectory();
        // The scanner and the config are process singletons: each test starts them afresh.
        Field scanner = GarbageScanner.class.getDeclaredField("instance");
        scanner.setAccessible(true);
        scanner.set(null, null);
        // The lists are cleared before the load so they hold exactly what cache_config.xml gives;
        // the assert fails the test if loadConfig reports false.
        CacheConfig.getInstance().getCacheItems().clear();
        CacheConfig.getInstance().getAdItems().clear();
        assertTrue(CacheConfig.getInstance().loadConfig(app, "cache_config.xml"));
    }

    @After
    public void tearDown() {
        // Restores RxJava's default schedulers, including the IO override that
        // leavingDuringAStageStopsTheIconPulse sets.
        RxJavaHooks.reset();
    }

    /**
     * Runs the whole flow from the main screen: scan, untick the ad group, clean, then check the
     * disk. Of the seven files, four are summed at their own sizes, 100 + 200 + 300 + 400 bytes.
     * The 50-byte file under the package's Android/data cache is not summed; instead the 4096
     * bytes of external cache in the package's stats count, and the file is still deleted. The
     * Documents file and the app's files folder belong to no scan and are left alone.
     */
    @Test
    public void scanFindsFourKindsAndCleanDeletesOnlyTheSelected() throws Exception {
        install("com.whatsapp", "com.whatsapp.Main", "WhatsApp");
        // As on a device, every installed app has size stats.
        stats(app.getPackageName(), 0);
        stats("com.whatsapp", 4096);
        File cache = file("WhatsApp/.Shared/photo.jpg", 100);
        File ad = file("GDTDOWNLOAD/banner.bin", 200);
        File leftover = file("tencent/MicroMsg/xlog/log.xlog", 300);
        File apk = file("Download/old.apk", 400);
        File sysCache = file("Android/data/com.whatsapp/cache/tmp.bin", 50);
        File keep = file("Documents/notes.txt", 500);
        File appFiles = file("Android/data/com.whatsapp/files/db.bin", 60);

        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 600, 600);
        Activity main = Robolectric.buildActivity(PlusMainActivity.class).setup().get();
        main.findViewById(R.id.main_ll_clean).performClick();
        Intent toScan = shadowOf(main).getNextStartedActivity();
        assertEquals(AssGarbageScanAnimActivity.class.getName(), toScan.getComponent().getClassName());
        Activity scan = Robolectric.buildActivity(AssGarbageScanAnimActivity.class, toScan).setup().get();
        // The scan screen finishes itself once every stage is done; runUntil keeps the looper and
        // clock moving until then.
        runUntil(scan::isFinishing);
        List<Integer> kinds = new ArrayList<>();
        for (GarbageScanner.GarbageItem item : app.getGarbageList()) {
            kinds.add(item.getKind());
        }
        // Five items, one of each kind, in the order the scan added them to the shared list.
        assertEquals("[258, 257, 259, 261, 260]", kinds.toString());
        Intent toResult = shadowOf(scan).getNextStartedActivity();
        assertEquals(AssGarbageResultActivity.class.getName(), toResult.getComponent().getClassName());
        // 4096 + 200 + 100 + 300 + 400 = 5096 bytes reach the results screen as a long extra.
        assertEquals(4096 + 200 + 100 + 300 + 400, toResult.getLongExtra("extra_total_size", 0));

        Activity result = Robolectric.buildActivity(AssGarbageResultActivity.class, toResult).setup().get();
        // triggerActions runs what is already due on clock; the 3 s idle then lets the screen's
        // posted work run.
        clock.triggerActions();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // A click on the cache group's row itself, not its checkbox, leaves the selection
        // unchanged, as the total below shows.
        row(result, R.id.tv_gf_name, result.getString(R.string.cache_garbage)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Unticking the ad group drops its 200 bytes: 5096 - 200 = 4896 selected.
        row(result, R.id.tv_gf_name, result.getString(R.string.ad_garbage)).findViewById(R.id.iv_gf_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView selected = result.findViewById(R.id.tv_garbage_num);
        // The screen shows the size without its space, so the expected text removes the space too.
        assertEquals("Selected: " + FormatUtils.formatSize(app, 4096 + 100 + 300 + 400).replace(" ", ""), selected.getText().toString());
        result.findViewById(R.id.tv_clean_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Intent toEnd = shadowOf(result).getNextStartedActivity();
        assertEquals(AssGarbageEndAdActivity.class.getName(), toEnd.getComponent().getClassName());

        Activity end = Robolectric.buildActivity(AssGarbageEndAdActivity.class, toEnd).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        // The wait ends once the Garbage cooldown is running, after the cleanup has been recorded;
        // the 2.5 s idle and the next wait then bring up the bottom panel.
        runUntil(() -> !CooldownPrefs.isCooldownExpired(app, CleanTask.TaskType.Garbage));
        shadowOf(Looper.getMainLooper()).idleFor(2500, TimeUnit.MILLISECONDS);
        runUntil(() -> end.findViewById(R.id.ll_public_bottom).getVisibility() == View.VISIBLE);
        // The end screen shows the same size the results screen had selected.
        assertEquals(selected.getText().toString(), "Selected: " + ((TextView) end.findViewById(R.id.tv_public_info)).getText());
        // Cache and leftover items go as whole folders (.Shared and xlog), not just the files in
        // them, while the unticked ad file and the files no scan found stay.
        assertFalse(cache.getParentFile().exists());
        assertFalse(leftover.getParentFile().exists());
        assertFalse(apk.exists());
        assertFalse(sysCache.exists());
        assertTrue(ad.exists());
        assertTrue(keep.exists());
        assertTrue(appFiles.exists());
        // After this clean, rl_space on the main screen, which is still open, leads to
        // AssPerfectActivity.
        main.findViewById(R.id.rl_space).performClick();
        assertEquals(AssPerfectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds the scan screen while its first stage cannot finish, then destroys it in the middle
     * of that stage.
     */
    @Test
    public void leavingDuringAStageStopsTheIconPulse() {
        RxJavaHooks.setOnIOScheduler(s -> clock); // the first stage stays running
        ActivityController<AssGarbageScanAnimActivity> scan = Robolectric.buildActivity(AssGarbageScanAnimActivity.class).create().start().resume();
        View icon = scan.get().findViewById(R.id.iv_cache);
        scan.pause().stop().destroy();
        // Stopped, the pulse leaves the icon at full opacity; still running, it fades it.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertEquals(1f, icon.getAlpha(), 0f);
    }

    /**
     * Ad entries match either whole folders or file-name endings. GDTDOWNLOAD and ByteDownload
     * come back as one item of 10 + 20 = 30 bytes over 2 paths, and the empty .adcache folder adds
     * nothing. one.adtmp and two.adlog give 5 + 7 = 12 bytes over 2 paths, while two.adlog.txt
     * does not end with a listed pattern and the .adtmp under Android/data is not counted. Of the
     * APKs only full.apk is reported; the empty one is dropped.
     */
    @Test
    public void configEntriesArePathsOrNamePatternsAndEmptyOnesAreDropped() throws Exception {
        file("GDTDOWNLOAD/a.bin", 10);
        file("ByteDownload/b.bin", 20);
        new File(ext, ".adcache").mkdirs();
        file("x/one.adtmp", 5);
        file("y/z/two.adlog", 7);
        file("y/two.adlog.txt", 100);
        file("Android/data/com.whatsapp/cache/three.adtmp", 100);
        file("Download/full.apk", 3);
        file("Download/empty.apk", 0);
        GarbageScanner scanner = GarbageScanner.getInstance();
        scanner.init(app);
        List<String> found = new ArrayList<>();
        // With the immediate IO hook every item has reached found before subscribe returns, and
        // the assert below relies on that.
        scanner.scanAd(null, null).subscribe(item -> {
            found.add(item.getName() + "=" + item.getSize() + "/" + item.getPaths().size());
        });
        scanner.scanUninstalledApk(null, null).subscribe(item -> {
            found.add(item.getName() + "=" + item.getSize());
        });
        assertEquals("[Ad downloads=30/2, Ad temp files=12/2, full.apk=3]", found.toString());
    }

    /**
     * Both folders belong to installed packages; the only difference between the two installs is
     * the activity each declares, and that alone decides the kind. The first package's 10 bytes
     * become a cache item named by its installed label. The second package's 20 bytes come back as
     * a leftover, under a name other than its label. The empty folder under tencent/MobileQQ gives
     * no item.
     */
    @Test
    public void listedFolderIsCacheWhenItsAppResolvesElseLeftover() throws Exception {
        install("com.tencent.mm", "com.tencent.mm.ui.LauncherUI", "WeChat app");
        install("com.whatsapp", "com.whatsapp.Other", "WhatsApp app");
        file("tencent/MicroMsg/crash/c.log", 10);
        file("WhatsApp/.trash/t.bin", 20);
        new File(ext, "tencent/MobileQQ/thumb").mkdirs();
        GarbageScanner scanner = GarbageScanner.getInstance();
        scanner.init(app);
        List<String> found = new ArrayList<>();
        scanner.scanAppCache(null, null).subscribe(item -> {
            found.add(item.getName() + ":" + item.getKind() + "=" + item.getSize());
        });
        assertEquals("[WhatsApp:" + GarbageScanner.GarbageItem.KIND_APP_UNINSTALL + "=20, WeChat app:"
                + GarbageScanner.GarbageItem.KIND_CACHE + "=10]", found.toString());
    }

    /**
     * deleteDirectory with null arguments returns without throwing. Each layout with a new size
     * calls onSizeChanged, first at 300 x 500 and then at 500 x 300, and each call clears the list
     * before adding 40 dots, so the count stays 40.
     */
    @Test
    public void deletingNoFolderReturnsAndScanDotsStayFortyAcrossResizes() {
        FileUtils.deleteDirectory(null, null, true);
        MovingDotView dots = new MovingDotView(app);
        dots.layout(0, 0, 300, 500);
        dots.layout(0, 0, 500, 300);
        assertEquals(40, dots.getDots().size());
    }

    /**
     * The h900dp qualifier makes the screen tall enough for every row to be attached to the
     * RecyclerView, which row() needs because it searches only attached children.
     */
    @Test
    @Config(qualifiers = "h900dp")
    public void deselectingRowsAndGroupsChangesTheSelectionUntilNothingIsLeft() {
        // Three items, 180 bytes in all: 100 and 50 in the cache group, 30 in the ad group.
        app.getGarbageList().add(garbage(GarbageScanner.GarbageItem.KIND_CACHE, "A", 100));
        app.getGarbageList().add(garbage(GarbageScanner.GarbageItem.KIND_CACHE, "B", 50));
        app.getGarbageList().add(garbage(GarbageScanner.GarbageItem.KIND_AD, "C", 30));
        Activity result = Robolectric.buildActivity(AssGarbageResultActivity.class,
                new Intent().putExtra("extra_total_size", 180L)).setup().get();
        clock.triggerActions();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        TextView selected = result.findViewById(R.id.tv_garbage_num);
        TextView clean = result.findViewById(R.id.tv_clean_btn);
        // Unticking row B leaves 180 - 50 = 130 bytes.
        row(result, R.id.tv_gs_name, "B").findViewById(R.id.iv_gs_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Selected: 130B", selected.getText().toString());
        // Unticking the cache group also unticks A, which leaves only the ad item's 30 bytes.
        row(result, R.id.tv_gf_name, result.getString(R.string.cache_garbage)).findViewById(R.id.iv_gf_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Selected: 30.0B", selected.getText().toString());
        assertFalse(((CheckBox) row(result, R.id.tv_gs_name, "A").findViewById(R.id.iv_gs_select)).isChecked());
        // With the ad group also unticked nothing is selected: the button switches to the complete
        // text, and clicking it opens AssPerfectActivity.
        row(result, R.id.tv_gf_name, result.getString(R.string.ad_garbage)).findViewById(R.id.iv_gf_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(result.getString(R.string.complete), clean.getText().toString());
        clean.performClick();
        assertEquals(AssPerfectActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * When the cleanup errors, the end screen still reaches its result panel, but the Garbage
     * cooldown is not started.
     */
    @Test
    public void aFailingCleanupSourceStillEndsOnTheResult() throws Exception {
        GarbageScanner.GarbageItem noPaths = garbage(GarbageScanner.GarbageItem.KIND_AD, "C", 30);
        noPaths.setPaths(null); // cleanFolders gives no source for it, so the merged cleanup fails
        app.getGarbageList().add(noPaths);
        Activity end = Robolectric.buildActivity(AssGarbageEndAdActivity.class, new Intent().putExtra("scaninfo", "30B")).setup().get();
        runUntil(() -> end.findViewById(R.id.ll_public_bottom).getVisibility() == View.VISIBLE);
        assertTrue(CooldownPrefs.isCooldownExpired(app, CleanTask.TaskType.Garbage));
    }

    /** Runs the main looper while the worker thread and the computation clock work, until done. */
    private void runUntil(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 100 ms of looper time and 100 ms of clock time, so up to 100 s of
        // each; the 5 ms of real sleep lets a worker thread run between rounds. The final assert
        // fails the test if done never became true.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            clock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    private static View row(Activity result, int labelId, String text) {
        // Only rows currently attached to the list as child views are searched, so a row outside
        // the laid-out area is not found.
        RecyclerView list = result.findViewById(R.id.rv_garbage_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(labelId);
            if (label != null && text.equals(label.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * The item gets an empty path list rather than null; aFailingCleanupSourceStillEndsOnTheResult
     * sets null itself for its failing case.
     */
    private static GarbageScanner.GarbageItem garbage(int kind, String name, long size) {
        GarbageScanner.GarbageItem item = new GarbageScanner.GarbageItem();
        item.setKind(kind);
        item.setName(name);
        item.setSize(size);
        item.setPaths(new ArrayList<>());
        return item;
    }

    /**
     * Creates any missing parent folders and writes size zero bytes; a size of 0 leaves an empty
     * file.
     */
    private File file(String path, int size) throws Exception {
        File file = new File(ext, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * Registers a package with a single activity; ApplicationInfo.loadLabel returns
     * nonLocalizedLabel when it is set.
     */
    private void install(String pkg, String activity, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        ActivityInfo main = new ActivityInfo();
        main.name = activity;
        main.packageName = pkg;
        main.applicationInfo = info.applicationInfo;
        info.activities = new ActivityInfo[]{main};
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * The package must already be known, or getPackageInfo throws NameNotFoundException; its info
     * is then registered again together with the stats.
     */
    private void stats(String pkg, long externalCache) throws Exception {
        PackageStats stats = new PackageStats(pkg);
        stats.externalCacheSize = externalCache;
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).addPackage(pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES), stats);
    }
}
