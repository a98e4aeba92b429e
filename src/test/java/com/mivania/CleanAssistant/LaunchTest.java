/*
 * Drives the launch path twice in one run: a first start of the welcome screen, a tap on its start
 * button into the main screen, and then a second welcome start that moves on by itself after a
 * delay. Memory and storage figures are faked before any screen is built, so the main screen's
 * percentages are known in advance. An RxJava hook swaps in a hand-driven clock for the
 * computation scheduler only before the second launch, so its timer waits until the test advances
 * it.
 */
package com.mivania.CleanAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mivania.CleanAssistant.activity.AssWelcomeActivity;
import com.mivania.CleanAssistant.util.FormatUtils;
import com.mivania.CleanAssistant.util.MemoryReader;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void resetHooks() {
        // Drops the scheduler hook installed in the test so later tests get the real computation
        // scheduler back.
        RxJavaHooks.reset();
    }

    @Test
    public void firstLaunchStartsMainScreenAndLaterLaunchGoesThereByItself() {
        long total = new MemoryReader(RuntimeEnvironment.getApplication()).getTotalMemory();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // A quarter of the total is reported as free, so the main screen is expected to show 25.
        memory.availMem = total / 4;
        ActivityManager activityManager = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        shadowOf(activityManager).setMemoryInfo(memory);
        // 1000 blocks with 600 free and 600 available, so storage is expected to show 60 (600 of
        // 1000).
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 600, 600);

        ActivityController<AssWelcomeActivity> first = Robolectric.buildActivity(AssWelcomeActivity.class).setup();
        AssWelcomeActivity welcome = first.get();
        View start = welcome.findViewById(R.id.welcome_bt_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        String links = ((TextView) welcome.findViewById(R.id.welcome_tv_pp_st)).getText().toString();
        assertTrue(links.contains(welcome.getString(R.string.Privacy_Policy)));
        assertTrue(links.contains(welcome.getString(R.string.terms_of_service)));

        start.performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(PlusMainActivity.class.getName(), next.getComponent().getClassName());
        PlusMainActivity main = Robolectric.buildActivity(PlusMainActivity.class, next).setup().get();
        // Runs three seconds of the main screen's posted work so the figures are filled in before
        // they are read.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals("25", ((TextView) main.findViewById(R.id.tv_ram)).getText().toString());
        assertEquals("60", ((TextView) main.findViewById(R.id.tv_space)).getText().toString());
        assertEquals(FormatUtils.getAvailableStorage(main) + " / " + FormatUtils.getTotalStorage(main),
                ((TextView) main.findViewById(R.id.tv_space_size)).getText().toString());

        TestScheduler clock = new TestScheduler();
        // Installed before the second welcome screen is built, so its delayed step is scheduled on
        // this clock and cannot fire until the clock is advanced.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        AssWelcomeActivity later = Robolectric.buildActivity(AssWelcomeActivity.class).setup().get();
        // On this launch the start button is hidden, because the first launch has already gone
        // through to the main screen.
        assertEquals(View.INVISIBLE, later.findViewById(R.id.welcome_bt_start).getVisibility());
        // Empties the queue of started intents, so the read below sees only the intent sent when
        // the timer fires.
        shadowOf(welcome).clearNextStartedActivities();
        // Three seconds of virtual time fire the delayed forward to the main screen.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        assertEquals(PlusMainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }
}
