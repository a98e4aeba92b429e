/*
 * Robolectric tests of the gift flow, in which tapping the main screen's gift image opens
 * AssGiftActivity. Its timed animation ends in a particle burst and then finishes the screen;
 * GiftParticleEffect is also tested on its own. setUp pauses Choreographer frames and time moves
 * only through idle(), which steps the main looper 10 ms at a time, so assertions can land between
 * animation phases. The second test checks each particle's random values against the ranges given
 * to the builder, then traces one particle's position and rotation over time.
 */
package com.mivania.CleanAssistant.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mivania.CleanAssistant.PlusMainActivity;
import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.activity.AssGiftActivity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class GiftScreenTest {

    @Before
    public void framesFollowTheClock() {
        // Otherwise each animation frame moves the clock on by itself and a whole animation runs in one idle.
        ShadowChoreographer.setPaused(true);
    }

    /** In 10 ms steps, so animations get their frames on the way. */
    private static void idle(long ms) {
        // A duration that is not a multiple of 10 rounds up to the next step: idle(5) still moves
        // the clock 10 ms, and idle(2350) runs 235 steps.
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void giftImageOpensGiftScreenWhoseBurstEndsItAndMainScreenIsBack() {
        ActivityController<PlusMainActivity> mainScreen = Robolectric.buildActivity(PlusMainActivity.class).setup();
        PlusMainActivity main = mainScreen.get();
        // Lets whatever the main screen posts at start run out before the gift image is tapped.
        idle(3000);
        main.findViewById(R.id.main_image_ad).performClick();
        // Opened for result; the request is kept so the result can be handed back later.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AssGiftActivity.class.getName(), opened.intent.getComponent().getClassName());
        // Pausing stands for the main screen going behind the gift screen.
        mainScreen.pause();

        AssGiftActivity gift = Robolectric.buildActivity(AssGiftActivity.class, opened.intent).setup().get();
        ViewGroup content = gift.findViewById(android.R.id.content);
        // Child count before the burst, which adds one view to the content and removes it when
        // done.
        int views = content.getChildCount();
        // 500 ms wait, 800 ms shake, 500 ms fade out, 500 ms fade in, then the burst.
        idle(500 + 1800 + 50);
        // At 2350 ms, 50 ms into the burst, the first image has faded to alpha 0, the second is
        // visible and the burst's view has been added.
        assertEquals(0f, gift.findViewById(R.id.iv_gift1).getAlpha(), 0f);
        assertEquals(View.VISIBLE, gift.findViewById(R.id.iv_gift2).getVisibility());
        assertEquals(views + 1, content.getChildCount());
        // 500 ms later the burst and its view are gone but the screen is not yet finishing;
        // finishing follows within another 1500 ms.
        idle(500);
        assertEquals(views, content.getChildCount());
        assertFalse(gift.isFinishing());
        idle(1500);
        assertTrue(gift.isFinishing());

        // Separately built activities don't pass results to each other, so the gift screen's
        // result code and intent are delivered to the main screen by hand before it resumes.
        shadowOf(main).receiveResult(opened.intent, shadowOf(gift).getResultCode(), shadowOf(gift).getResultIntent());
        mainScreen.resume();
        idle(500);
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.layout_ad)).getChildCount());
    }

    @Test
    public void eachParticleGetsAColourAnAngleAndAScaleFromItsRangesAndTheEndRunsOnce() {
        // A bare Activity hosts a 2×2 emitter, so the effect is tested apart from the gift screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View emitter = new View(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(emitter, 2, 2);
        activity.setContentView(root);
        int[] colours = {0xFFFF0000, 0xFF00FF00};
        List<Drawable> icons = Collections.singletonList(new ColorDrawable(0xFFFFFFFF));
        int[] ends = {0};
        // The speed ranges are given as x min, x max, y min, y max in units per millisecond, and
        // the rotation speed is in degrees per second, as the trace below shows.
        GiftParticleEffect effect = new GiftParticleEffect(activity, 20, icons, 500)
                .setSpeedRange(-0.1f, 0.1f, -0.2f, -0.1f)
                .setRotationRange(10, 20)
                .setColors(colours)
                .setRotationSpeed(360)
                .setScaleRange(0.08f, 0.2f);
        effect.setOnEnd(() -> ends[0]++);
        // All 20 particles exist as soon as start returns, as the size check below shows.
        effect.start(emitter, 30);

        assertEquals(20, effect.particles.size());
        for (Particle p : effect.particles) {
            // Colours are picked from the array, and every other value is drawn from its half-open
            // range [min, max).
            assertTrue(p.color == colours[0] || p.color == colours[1]);
            assertTrue(p.angle >= 10 && p.angle < 20);
            // A particle's rotation starts at its drawn angle.
            assertEquals(p.angle, p.rotation, 0f);
            assertTrue(p.scale >= 0.08f && p.scale < 0.2f);
            assertTrue(p.speedX >= -0.1f && p.speedX < 0.1f && p.speedY >= -0.2f && p.speedY < -0.1f);
        }
        Particle p = effect.particles.get(0);
        float angle = p.angle;
        idle(250);
        // Elapsed time is recovered from vertical travel. With speedY between -0.2 and -0.1, 250
        // ms moves the particle 25 to 50 up, and dividing gives about 250 back, inside 200–300. x
        // and rotation must follow that same time linearly, at 360 degrees per second.
        float time = (p.y - p.startY) / p.speedY;
        assertEquals(angle + 360 * time / 1000, p.rotation, 0.5f);
        assertEquals(p.startX + p.speedX * time, p.x, 0.5f);
        assertTrue(time > 200 && time < 300);

        // After 850 ms in all the effect has ended: the callback ran exactly once, the particle
        // list is empty and only root remains in the content.
        idle(600);
        assertEquals(1, ends[0]);
        assertTrue(effect.particles.isEmpty());
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
