/*
 * Starts CleanService and inflates the custom view of the notification it posts, so the view's
 * click intents can be fired with performClick. Each of the four buttons must start
 * AssTransitActivity with the matching CleanTask.TaskType under "targetmode", and the image must
 * open PlusMainActivity.
 */
package com.mivania.CleanAssistant.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.mivania.CleanAssistant.PlusMainActivity;
import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.activity.AssTransitActivity;
import com.mivania.CleanAssistant.util.CleanTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CleanServiceTest {

    @Test
    public void notificationButtonsCarryTheFourModesToTransit() {
        Application app = RuntimeEnvironment.getApplication();
        // Start id 1 with flags 0; the notification is present by the time startCommand returns.
        Robolectric.buildService(CleanService.class, new Intent(app, CleanService.class)).create().startCommand(0, 1);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(0x1234);
        // apply() turns the remote layout into real views; clicking one starts its activity on the
        // application, read back through shadowOf(app).
        View view = notification.contentView.apply(app, new FrameLayout(app));
        int[] buttons = {R.id.notify_clean, R.id.notify_accelerate, R.id.notify_cool, R.id.notify_power};
        // Kept in the same order as buttons, so index i pairs a button with its mode.
        CleanTask.TaskType[] modes = {CleanTask.TaskType.Garbage, CleanTask.TaskType.Accelerate,
                CleanTask.TaskType.Cooldown, CleanTask.TaskType.Powersave};
        for (int i = 0; i < buttons.length; i++) {
            // Each click's started activity is taken off the queue, so the next iteration reads
            // only its own button's start.
            view.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(AssTransitActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(modes[i], started.getSerializableExtra("targetmode"));
        }
        view.findViewById(R.id.notify_image).performClick();
        assertEquals(PlusMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
