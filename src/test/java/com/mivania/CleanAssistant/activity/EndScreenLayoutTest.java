/*
 * Runs each end screen's result animation to completion, then compares on-screen rectangles. The
 * moved icon must end exactly over the header icon with no part clipped, and the last line of text
 * must end above the bottom bar. The animations run on three clocks (the worker looper, the RxJava
 * computation scheduler and the main looper), so check advances all three together in small steps.
 */
package com.mivania.CleanAssistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.util.AppUtil;
import com.mivania.CleanAssistant.util.CleanTask.TaskType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** At the end of each result animation the moved icon is drawn whole on the header icon's spot. */
@RunWith(RobolectricTestRunner.class)
public class EndScreenLayoutTest {
    /**
     * Replaces the computation scheduler in every test, through the hook set in hooks and cleared
     * in resetHooks.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void hooks() {
        RxJavaHooks.setOnComputationScheduler(s -> clock);
    }

    @After
    public void resetHooks() {
        RxJavaHooks.reset();
    }

    @Test
    public void movedIconIsWholeAtTheHeaderAndItsTextAboveTheButtons() {
        // One package name is enough for the screens that take a list of cleaned apps.
        ArrayList<String> apps = new ArrayList<>(Arrays.asList("com.example.alpha"));
        check(AssAccEndAdActivity.class, new Intent().putExtra("cleandata", apps).putExtra("scaninfo", "3.00MB"),
                R.id.rl_iv_end, R.id.tv_end_info_sign);
        check(AssCpuEndAdActivity.class, new Intent().putExtra("targetmode", TaskType.Cooldown).putExtra("cleandata", apps),
                R.id.rl_iv_end, R.id.tv_end_info_sign);
        check(AssGarbageEndAdActivity.class, new Intent().putExtra("scaninfo", "4.80KB"), R.id.rl_iv_end, R.id.tv_end_info_sign);
        check(AssPowerEndAdActivity.class, new Intent().putExtra("targetmode", TaskType.Powersave).putExtra("cleandata", apps),
                R.id.iv_power_end, R.id.tv_power_info);
        check(AssPerfectActivity.class, new Intent().putExtra("targetmode", TaskType.Accelerate), R.id.iv_perfect, R.id.tv_perfect_info);
    }

    private void check(Class<? extends Activity> type, Intent intent, int moved, int lastText) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // 120 steps of 100 ms give 12 seconds of virtual time. Each step drains the worker looper,
        // then moves the RxJava clock, then runs the main looper, so work handed from one to the
        // next is picked up within a step or two.
        for (int i = 0; i < 120; i++) {
            shadowOf(AppUtil.getWorkerLooper()).idle();
            clock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        View icon = activity.findViewById(moved);
        Rect drawn = new Rect();
        // getGlobalVisibleRect gives only the part of the view left visible after its parents clip
        // it.
        icon.getGlobalVisibleRect(drawn);
        Rect header = onScreen(activity.findViewById(R.id.iv_public));
        assertEquals(type.getSimpleName(), header, drawn);
        // The visible size must equal the view's size times its scale, which means no part of the
        // scaled icon is cut off.
        assertEquals(type.getSimpleName(), Math.round(icon.getWidth() * icon.getScaleX()), drawn.width());
        assertEquals(type.getSimpleName(), Math.round(icon.getHeight() * icon.getScaleY()), drawn.height());
        int textBottom = onScreen(activity.findViewById(lastText)).bottom;
        // The text may touch the bottom bar but not overlap it.
        assertTrue(type.getSimpleName(), textBottom <= onScreen(activity.findViewById(R.id.ll_public_bottom)).top);
    }

    /**
     * Builds a rectangle from the view's screen location and its unscaled width and height.
     */
    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
