/*
 * Runs a timed burst of icon particles over an activity. The setters are meant to be called before
 * start: speed and scale ranges are kept as fields, while rotation range and colours become
 * modifiers that run once per particle, and rotation speed becomes a timed modifier that runs on
 * every frame. start creates the particles at the emitter's centre, adds a full-size ParticleView
 * to the content frame, and drives a linear ValueAnimator whose value is the elapsed milliseconds.
 * Each frame moves every particle, applies the timed modifiers and redraws. The particles list is
 * shared by the animator and the overlay's onDraw until the end listener clears it.
 */
package com.mivania.CleanAssistant.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.mivania.CleanAssistant.gift.modifiers.ArrayPicker;
import com.mivania.CleanAssistant.gift.modifiers.Modifier;
import com.mivania.CleanAssistant.gift.modifiers.ReversedFloatRangeModifier;
import com.mivania.CleanAssistant.gift.timed.TimedModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A one-shot burst of icons from the centre of a view, drawn in an overlay added to the activity's
 * content view. After timeToLive ms the overlay is removed and the end callback runs once.
 */
public class GiftParticleEffect {

  public interface OnEndListener {
    void onEnd();
  }

  private final Activity activity;
  private final int maxParticles;
  private final List<Drawable> icons;
  private final long timeToLive;
  private final Random random = new Random();

  /**
   * Applied once to each new particle, in the order the setters were called.
   */
  private final List<Modifier> modifiers = new ArrayList<>();
  /**
   * Applied on every frame, after the particle's position has been updated for that time.
   */
  private final List<TimedModifier> timedModifiers = new ArrayList<>();
  /**
   * Package-private so the inner ParticleView can draw from the same list.
   */
  final List<Particle> particles = new ArrayList<>();

  /**
   * These stay 0 unless setSpeedRange is called, and then every particle stays at the emitter's
   * centre.
   */
  private float minSpeedX, maxSpeedX, minSpeedY, maxSpeedY;
  private float minScale = 1f, maxScale = 1f;
  private OnEndListener onEnd;

  public GiftParticleEffect(Activity activity, int maxParticles, List<Drawable> icons, long timeToLive) {
    this.activity = activity;
    this.maxParticles = maxParticles;
    this.timeToLive = timeToLive;
    this.icons = icons;
  }

  /**
   * Speed ranges by component, in pixels per millisecond.
   */
  public GiftParticleEffect setSpeedRange(float minX, float maxX, float minY, float maxY) {
    minSpeedX = minX;
    maxSpeedX = maxX;
    minSpeedY = minY;
    maxSpeedY = maxY;
    return this;
  }

  /**
   * Initial rotation range in degrees.
   */
  public GiftParticleEffect setRotationRange(float min, float max) {
    modifiers.add(new ReversedFloatRangeModifier(min, max));
    return this;
  }

  /**
   * Each particle is tinted with one of these ARGB colours.
   */
  public GiftParticleEffect setColors(int[] colors) {
    modifiers.add(new ArrayPicker(colors));
    return this;
  }

  /**
   * Rotation speed in degrees per second, added to the initial rotation over time.
   */
  public GiftParticleEffect setRotationSpeed(final float degreesPerSecond) {
    // Rotation is recomputed from the initial angle on each frame rather than added up: at 90
    // degrees per second and 500 ms, rotation = angle + 45.
    timedModifiers.add((particle, timeMillis) ->
        particle.rotation = particle.angle + degreesPerSecond * timeMillis / 1000f);
    return this;
  }

  /**
   * Scale range applied to the icons' own size.
   */
  public GiftParticleEffect setScaleRange(float min, float max) {
    minScale = min;
    maxScale = max;
    return this;
  }

  public void setOnEnd(OnEndListener onEnd) {
    this.onEnd = onEnd;
  }

  /**
   * Emits count particles (at most maxParticles) at once from the centre of emitter.
   */
  public void start(View emitter, int count) {
    // The overlay is added to this content frame, so positions are measured relative to it.
    final ViewGroup parent = activity.findViewById(android.R.id.content);

    int[] emitterLocation = new int[2];
    int[] parentLocation = new int[2];
    emitter.getLocationInWindow(emitterLocation);
    parent.getLocationInWindow(parentLocation);
    // Both locations are in window coordinates, so subtracting gives the emitter's offset in the
    // frame: emitter at x 200, frame at x 0, width 100 gives centreX 250.
    float centerX = emitterLocation[0] - parentLocation[0] + emitter.getWidth() / 2f;
    float centerY = emitterLocation[1] - parentLocation[1] + emitter.getHeight() / 2f;

    // Asking for 50 particles with maxParticles 30 makes 30.
    int n = Math.min(count, maxParticles);
    for (int i = 0; i < n; i++) {
      // The icon is picked uniformly at random; icons must not be empty, because nextInt(0) throws
      // IllegalArgumentException.
      Particle particle = new Particle(icons.get(random.nextInt(icons.size())));
      for (Modifier modifier : modifiers) {
        modifier.apply(particle, random);
      }
      // Copied after the modifiers have run, so an angle set by a modifier is also the first
      // frame's rotation.
      particle.rotation = particle.angle;
      // Scale is uniform in [min, max): with 0.5 and 1.5 it falls between half and one and a half
      // times the icon size.
      particle.scale = minScale + random.nextFloat() * (maxScale - minScale);
      particle.speedX = minSpeedX + random.nextFloat() * (maxSpeedX - minSpeedX);
      particle.speedY = minSpeedY + random.nextFloat() * (maxSpeedY - minSpeedY);
      particle.startX = centerX;
      particle.startY = centerY;
      // Sets x and y to the start point, so a draw before the first animator frame does not put
      // the particle at 0, 0.
      particle.update(0);
      particles.add(particle);
    }

    final ParticleView overlay = new ParticleView(activity);
    parent.addView(overlay, new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    // Running from 0 to timeToLive over timeToLive ms on a linear interpolator, the animated value
    // is the elapsed time in ms.
    ValueAnimator animator = ValueAnimator.ofFloat(0f, timeToLive);
    animator.setDuration(timeToLive);
    animator.setInterpolator(new LinearInterpolator());
    animator.addUpdateListener(animation -> {
      // The value is boxed as a Float, so it is unboxed as float first and then truncated to whole
      // milliseconds.
      long time = (long) (float) animation.getAnimatedValue();
      for (Particle particle : particles) {
        particle.update(time);
        for (TimedModifier timedModifier : timedModifiers) {
          timedModifier.apply(particle, time);
        }
      }
      overlay.invalidate();
    });
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // The overlay is removed first, then the list is cleared, and only then does the end
        // callback run.
        parent.removeView(overlay);
        particles.clear();
        onEnd.onEnd();
      }
    });
    animator.start();
  }

  /**
   * Full-size overlay that only draws the live particles.
   */
  private class ParticleView extends View {

    ParticleView(Context context) {
      super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
      for (Particle particle : particles) {
        particle.draw(canvas);
      }
    }
  }
}
