/*
 * Checks AssPerfectActivity's suggestion rows: which rows show for a given mode, and where each
 * row's button leads. Cooldown is read from the last_time preference file, keyed by task name. A
 * fresh timestamp for Garbage therefore makes its button reopen this screen instead of starting a
 * scan.
 */
package com.mivania.CleanAssistant.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.util.CleanTask.TaskType;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PerfectScreenTest {

    @Test
    public void rowsOpenTheScanScreenOrThisScreenAgainByCooldown() {
        // Garbage ran a moment ago and is cooling down; the other tasks never ran.
        RuntimeEnvironment.getApplication().getSharedPreferences("last_time", Context.MODE_PRIVATE).edit()
                .putLong("Garbage", System.currentTimeMillis()).commit();

        Activity acc = show(TaskType.Accelerate);
        assertEquals(View.VISIBLE, acc.findViewById(R.id.ll_garbage).getVisibility());
        assertEquals(View.VISIBLE, acc.findViewById(R.id.ll_cool).getVisibility());
        // In Accelerate mode the power and acceleration rows are hidden.
        assertEquals(View.GONE, acc.findViewById(R.id.ll_power).getVisibility());
        assertEquals(View.GONE, acc.findViewById(R.id.ll_acc).getVisibility());
        // Garbage is cooling down, so its button opens this screen again in Garbage mode rather
        // than a scan.
        assertOpens(acc, R.id.tv_garbage_btn, AssPerfectActivity.class, "targetmode", TaskType.Garbage);
        assertOpens(acc, R.id.tv_cpu_btn, AssScanAnimActivity.class, "targetmode", TaskType.Cooldown);
        assertOpens(acc, R.id.iv_whitelist, AssWhiteListActivity.class, "whitetype", 0);

        Activity power = show(TaskType.Powersave);
        // In Powersave mode the acceleration row shows. Since Accelerate never ran, its button
        // starts a scan.
        assertEquals(View.VISIBLE, power.findViewById(R.id.ll_acc).getVisibility());
        assertOpens(power, R.id.tv_acc_btn, AssAccScanAnimActivity.class, "targetmode", TaskType.Accelerate);
        // The whitelist type follows the mode: 0 from Accelerate, 1 from Powersave.
        assertOpens(power, R.id.iv_whitelist, AssWhiteListActivity.class, "whitetype", 1);
    }

    private static Activity show(TaskType mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssPerfectActivity.class)
                .putExtra("targetmode", mode);
        Activity activity = Robolectric.buildActivity(AssPerfectActivity.class, intent).setup().get();
        // Three seconds of main-looper time let delayed setup finish before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        return activity;
    }

    private static void assertOpens(Activity from, int button, Class<?> screen, String key, Object value) {
        from.findViewById(button).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Extras are compared with equals, so the boxed int and the enum values passed in match
        // what the intent holds.
        assertEquals(value, next.getExtras().get(key));
    }
}
