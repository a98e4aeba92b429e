/*
 * Holds the state of one particle in the gift burst and draws it. update sets the position from
 * start point, speed and elapsed time, and draw centres the icon on that position, rotates it and
 * applies tint and alpha.
 */
package com.mivania.CleanAssistant.gift;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * One piece of the gift burst. The public fields are set by the modifiers (initial values, from a
 * Random) and the timed modifiers (values over time); GiftParticleEffect draws it.
 */
public class Particle {

  /** ARGB tint of the icon. */
  public int color;
  /** 0 to 1, drawn as the icon's alpha. */
  public float opacity = 1f;
  /** Size in pixels; 0 keeps the icon's own size. */
  public int size;
  /** Initial rotation in degrees. */
  public float angle;

  /** Rotation in degrees at the current time. */
  public float rotation;
  /** Factor applied to the icon's size. */
  public float scale = 1f;
  /** Start position, in pixels of the effect's overlay. */
  public float startX;
  public float startY;
  /** Speed in pixels per millisecond. */
  public float speedX;
  public float speedY;
  /** Current position. */
  public float x;
  public float y;

  Drawable icon;

  Particle(Drawable icon) {
    this.icon = icon;
  }

  /**
   * Moves the particle to where it is timeMillis after the start.
   */
  void update(long timeMillis) {
    // Motion is linear: speedX 0.2 px/ms at 500 ms puts x 100 px from startX.
    x = startX + speedX * timeMillis;
    y = startY + speedY * timeMillis;
  }

  void draw(Canvas canvas) {
    // Bounds are centred on the origin after translate, so the icon rotates about its own centre:
    // a 48 px icon at scale 0.5 gives half-sizes of 12 and bounds of -12 to 12.
    int width = size > 0 ? size : icon.getIntrinsicWidth();
    int height = size > 0 ? size : icon.getIntrinsicHeight();
    int halfWidth = (int) (width * scale / 2);
    int halfHeight = (int) (height * scale / 2);
    canvas.save();
    canvas.translate(x, y);
    canvas.rotate(rotation);
    // The icons are shared between particles, so bounds, tint and alpha are set for each draw.
    icon.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
    // SRC_IN keeps the icon's shape and alpha and fills it with color.
    icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    // Opacity 0.5 gives alpha (int) 127.5 = 127.
    icon.setAlpha((int) (opacity * 255));
    icon.draw(canvas);
    canvas.restore();
  }
}
