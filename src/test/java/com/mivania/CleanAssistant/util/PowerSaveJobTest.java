/*
 * Drives the power-saving flow through the results and end screens, using the helpers and the
 * KillRecorder shadow from CpuCoolerJobTest. It checks that an app on the power whitelist is
 * neither listed nor killed, that unticked apps are spared, and that a destroyed screen ignores
 * later battery broadcasts. Battery state comes from the same sticky broadcast helper. Unlike
 * CpuCoolerJobTest, this class installs no Rx hook.
 */
package com.mivania.CleanAssistant.util;

import static com.mivania.CleanAssistant.util.CpuCoolerJobTest.battery;
import static com.mivania.CleanAssistant.util.CpuCoolerJobTest.entry;
import static com.mivania.CleanAssistant.util.CpuCoolerJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.mivania.CleanAssistant.App;
import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.activity.AssPerfectActivity;
import com.mivania.CleanAssistant.activity.AssPowerEndAdActivity;
import com.mivania.CleanAssistant.activity.AssScanResultsActivity;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Power saving: results screen, end screen; the power whitelist is left alone. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CpuCoolerJobTest.KillRecorder.class)
public class PowerSaveJobTest {

    final Context context = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        // The list is static and shared with CpuCoolerJobTest, so it must be emptied here as well.
        CpuCoolerJobTest.KillRecorder.killed.clear();
    }

    @Test
    public void powerSavingLeavesTheWhitelistedAppAlive() {
        // 50 % charge at 30.0 °C.
        battery(context, 50, 300);
        // Whitelists beta for power saving only.
        new WhiteList(context).addToList("com.example.beta", WhiteList.TYPE_POWER);
        App.getInstance().getScanList().add(entry("com.example.alpha", "Alpha", 3 << 20));
        App.getInstance().getScanList().add(entry("com.example.beta", "Beta", 5 << 20));
        // Added in the order alpha, beta, gamma; with beta left out, the list rows are alpha and
        // then gamma.
        App.getInstance().getScanList().add(entry("com.example.gamma", "Gamma", 1 << 20));

        Activity results = Robolectric.buildActivity(AssScanResultsActivity.class,
                new Intent().putExtra("targetmode", CleanTask.TaskType.Powersave)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        RecyclerView list = results.findViewById(R.id.rv_applist);
        // Two rows, because the whitelisted beta gets none.
        assertEquals(2, list.getChildCount());
        assertEquals("50%", text(results, R.id.tv_electricity));
        LayerDrawable battery = (LayerDrawable) ((ImageView) results.findViewById(R.id.battery)).getDrawable();
        // Traced with integer division: 50 × 69 / 100 = 34, plus 4 is 38, and 38 × 10000 / 73 =
        // 5205, out of a clip drawable's level range of 0 to 10000.
        assertEquals((50 * 69 / 100 + 4) * 10000 / 73, battery.findDrawableByLayerId(R.id.clip_drawable).getLevel());
        assertEquals(results.getString(R.string.power_selected_num, 2), text(results, R.id.tv_appnum));
        // Row 1 is gamma, since beta has no row.
        list.getChildAt(1).findViewById(R.id.iv_select).performClick();   // untick Gamma
        // Runs the click's update before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(results.getString(R.string.power_selected_num, 1), text(results, R.id.tv_appnum));

        results.findViewById(R.id.tv_cleanbtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Intent next = shadowOf(results).getNextStartedActivity();
        assertEquals(AssPowerEndAdActivity.class.getName(), next.getComponent().getClassName());
        // Built from the intent the results screen sent, so its extras reach the end screen.
        Activity end = Robolectric.buildActivity(AssPowerEndAdActivity.class, next).setup().get();
        // The worker looper is idled on its own; the main-looper idle after it does not advance
        // it.
        shadowOf(AppUtil.getWorkerLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // Only alpha: beta is whitelisted and gamma was unticked, so neither reaches
        // killBackgroundProcesses.
        assertEquals(Collections.singletonList("com.example.alpha"), CpuCoolerJobTest.KillRecorder.killed);
        // False here means the power-saving run was recorded.
        assertFalse(CooldownPrefs.isCooldownExpired(context, CleanTask.TaskType.Powersave));
        assertEquals(end.getString(R.string.power_done), text(end, R.id.tv_power));
        assertTrue(end.findViewById(R.id.ll_public_bottom).isShown());
    }

    @Test
    public void leavingTheScreenStopsItsBatteryReadings() {
        battery(context, 50, 300);
        App.getInstance().getScanList().add(entry("com.example.alpha", "Alpha", 3 << 20));
        ActivityController<AssScanResultsActivity> results = Robolectric.buildActivity(AssScanResultsActivity.class,
                new Intent().putExtra("targetmode", CleanTask.TaskType.Powersave)).setup();
        // Takes the screen through pause, stop and destroy before the battery changes.
        results.pause().stop().destroy();
        // A new sticky broadcast at 20 %; the text staying at 50% shows that no battery update
        // reached the screen after destroy.
        battery(context, 20, 300);
        shadowOf(Looper.getMainLooper()).idle();
        // get() still returns the destroyed activity, whose views keep their last text.
        assertEquals("50%", text(results.get(), R.id.tv_electricity));
    }

    @Test
    public void onlyWhitelistedAppsLeftOpensThePerfectScreen() {
        battery(context, 50, 300);
        new WhiteList(context).addToList("com.example.beta", WhiteList.TYPE_POWER);
        App.getInstance().getScanList().add(entry("com.example.beta", "Beta", 5 << 20));
        Activity results = Robolectric.buildActivity(AssScanResultsActivity.class,
                new Intent().putExtra("targetmode", CleanTask.TaskType.Powersave)).setup().get();
        // Read with no idling: the perfect screen is already started during setup when every
        // listed app is whitelisted.
        Intent next = shadowOf(results).getNextStartedActivity();
        assertEquals(AssPerfectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CleanTask.TaskType.Powersave, next.getSerializableExtra("targetmode"));
        assertTrue(results.isFinishing());
    }
}
