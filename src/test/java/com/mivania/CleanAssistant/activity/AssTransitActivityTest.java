/*
 * Checks that AssTransitActivity only forwards and never stays on screen. A task that has just run
 * is sent to AssPerfectActivity with its mode unchanged, and a start with no task mode sends
 * nothing. In both cases the activity is already finishing once setup returns.
 */
package com.mivania.CleanAssistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivania.CleanAssistant.util.CleanTask;
import com.mivania.CleanAssistant.util.CooldownPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssTransitActivityTest {

    @Test
    public void garbageDuringCooldownOpensPerfectScreenAndFinishes() {
        // Marks Garbage as just run, so it is inside its cooldown.
        CooldownPrefs.recordLastRun(RuntimeEnvironment.getApplication(), CleanTask.TaskType.Garbage);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssTransitActivity.class)
                .putExtra("targetmode", CleanTask.TaskType.Garbage);
        AssTransitActivity transit = Robolectric.buildActivity(AssTransitActivity.class, intent).setup().get();
        Intent next = shadowOf(transit).getNextStartedActivity();
        assertEquals(AssPerfectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CleanTask.TaskType.Garbage, next.getSerializableExtra("targetmode"));
        assertTrue(transit.isFinishing());
        // Building the perfect screen from the forwarded intent checks that the screen accepts it.
        Robolectric.buildActivity(AssPerfectActivity.class, next).setup();

        // With no targetmode extra, nothing is started and the activity still finishes.
        AssTransitActivity none = Robolectric.buildActivity(AssTransitActivity.class).setup().get();
        assertNull(shadowOf(none).getNextStartedActivity());
        assertTrue(none.isFinishing());
    }
}
