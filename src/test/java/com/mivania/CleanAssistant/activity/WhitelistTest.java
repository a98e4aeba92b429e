/*
 * Robolectric tests of the whitelist screen and the all-apps picker. Both screens read and write
 * the "white_list" preferences, where each list is one comma-joined string of package names. The
 * setUp step installs three launchable apps. Each test seeds both keys, opens AssWhiteListActivity
 * with a "whitetype" extra, follows its add button into AssAllappActivity and taps rows. It then
 * checks both what the RecyclerView shows and what the preferences hold. Type 0 goes with
 * "packagenameScan" and type 1 with "packagenamePower", and each test checks that the other key is
 * left as it was.
 */
package com.mivania.CleanAssistant.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivania.CleanAssistant.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class WhitelistTest {

    /**
     * The application context the screens also use, so values they write are read back here
     * without reopening anything.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Robolectric resets application state between tests, so each test starts only from the keys
     * it writes itself.
     */
    private final SharedPreferences lists = context.getSharedPreferences("white_list", Context.MODE_PRIVATE);

    @Before
    public void installApps() {
        // Each label becomes a package such as com.example.beta, with uid 10100 plus the label
        // length; for Beta that is 10104.
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        for (String name : new String[] {"Alpha", "Beta", "Gamma"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example." + name.toLowerCase();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = name;
            info.applicationInfo.uid = 10100 + name.length();
            packages.installPackage(info);
            // The main activity answers MAIN with CATEGORY_LAUNCHER, so each app counts as
            // launchable for any launcher query.
            ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
            packages.addActivityIfNotPresent(main);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(main, launcher);
        }
    }

    @Test
    public void appAddedFromAllAppsIsListedAndStoredThenRemoved() {
        // Beta is on the scan list and Alpha on the power list, so the scan screen showing only
        // Beta proves it ignores the power key.
        lists.edit().putString("packagenameScan", "com.example.beta")
                .putString("packagenamePower", "com.example.alpha").commit();
        // setup() runs create through resume and visible, so the list is laid out before rows()
        // reads it.
        ActivityController<AssWhiteListActivity> controller = Robolectric.buildActivity(AssWhiteListActivity.class,
                new Intent().putExtra("whitetype", 0)).setup();
        AssWhiteListActivity whitelist = controller.get();
        assertEquals(asList("Beta"), rows(whitelist));

        whitelist.findViewById(R.id.iv_whitelist).performClick();
        // The started intent is captured rather than launched; its "type" 0 carries the scan list
        // type on to the picker.
        Intent add = shadowOf(whitelist).getNextStartedActivity();
        assertEquals(0, add.getIntExtra("type", -1));
        AssAllappActivity all = Robolectric.buildActivity(AssAllappActivity.class, add).setup().get();
        // The picker leaves out apps already on the scan list (Beta), but still shows Alpha even
        // though Alpha is on the power list.
        assertEquals(asList("Alpha", "Gamma"), rows(all));
        // Tapping row 0 adds Alpha: it leaves the picker at once and is appended after Beta in the
        // stored string.
        tap(all, 0, R.id.item_image_addwhitelist);
        assertEquals(asList("Gamma"), rows(all));
        assertEquals("com.example.beta,com.example.alpha", lists.getString("packagenameScan", null));

        // Cycling back to resume makes the whitelist screen show Alpha, which the other screen
        // added. Rows come as Alpha, Beta although the stored order is beta, then alpha.
        controller.pause().stop().restart().start().resume();
        assertEquals(asList("Alpha", "Beta"), rows(whitelist));
        // Removing Alpha rewrites only the scan key; the power key keeps its own Alpha.
        tap(whitelist, 0, R.id.item_image_removewhitelist);
        assertEquals(asList("Beta"), rows(whitelist));
        assertEquals("com.example.beta", lists.getString("packagenameScan", null));
        assertEquals("com.example.alpha", lists.getString("packagenamePower", null));
    }

    @Test
    public void powerListIsKeptApartAndShowsTheEmptyTextWhenEmpty() {
        // The reverse of the first test: Alpha is on the scan list and Beta on the power list, so
        // type 1 must show Beta.
        lists.edit().putString("packagenameScan", "com.example.alpha")
                .putString("packagenamePower", "com.example.beta").commit();
        AssWhiteListActivity power = Robolectric.buildActivity(AssWhiteListActivity.class,
                new Intent().putExtra("whitetype", 1)).setup().get();
        // Type 1 also switches the title to the power-whitelist string.
        assertEquals(power.getString(R.string.power_whitelist), ((TextView) power.findViewById(R.id.title)).getText().toString());
        assertEquals(asList("Beta"), rows(power));
        assertEquals(View.GONE, power.findViewById(R.id.text_nowhitelist).getVisibility());

        // Removing the last row swaps visibility: the empty text shows and the RecyclerView hides.
        tap(power, 0, R.id.item_image_removewhitelist);
        assertEquals(View.VISIBLE, power.findViewById(R.id.text_nowhitelist).getVisibility());
        assertEquals(View.GONE, power.findViewById(R.id.recycler_whitelist).getVisibility());
        assertEquals("com.example.alpha", lists.getString("packagenameScan", null));

        // With the power list now empty, the picker shows all three apps, including Alpha, which
        // is on the scan list only.
        power.findViewById(R.id.iv_whitelist).performClick();
        Intent add = shadowOf(power).getNextStartedActivity();
        AssAllappActivity all = Robolectric.buildActivity(AssAllappActivity.class, add).setup().get();
        assertEquals(asList("Alpha", "Beta", "Gamma"), rows(all));
    }

    /**
     * Idles the main looper first so pending adapter changes and layout have run, then reads the
     * label of each laid-out child. Only children that exist are counted, so every row must fit on
     * screen.
     */
    private static List<String> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_whitelist);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_text_whitelist)).getText().toString());
        }
        return names;
    }

    /**
     * Clicks a button inside the row at child index row. Row indices follow the current layout, so
     * the screen must have been idled first, as rows() does.
     */
    private static void tap(Activity screen, int row, int button) {
        RecyclerView list = screen.findViewById(R.id.recycler_whitelist);
        list.getChildAt(row).findViewById(button).performClick();
    }
}
