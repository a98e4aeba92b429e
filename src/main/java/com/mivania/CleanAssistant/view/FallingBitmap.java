/*
 * Bitmap sprite that grows from a tiny scale to a target scale, falls by a fixed step, then
 * restarts at a random point. Its static fields are shared settings for all instances, and spread
 * must be at least 2 before construction because the constructor resets at once.
 */
package com.mivania.CleanAssistant.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.Random;

public class FallingBitmap {
    /**
     * Shared by every instance: boundary and spread are in pixels, and nextLimit is overwritten by
     * whichever sprite reset last.
     */
    public static int boundary = 0;
    public static int spread = 0;
    public static float step = 0f;
    public static float spacing = 0f;
    public static float nextLimit = 0f;
    public Random random;

    public Bitmap sourceBitmap;
    private float targetScale;
    private float scale = 0.01f;
    private float positionX;
    private float positionY;
    private float lastY = 0f;

    public Bitmap scaledBitmap;


    public FallingBitmap(Bitmap bitmap, float size) {
        sourceBitmap = bitmap;
        // For example, size 48 on a 96px-wide bitmap gives a target scale of 0.5.
        targetScale = size / bitmap.getWidth();
        reset();
    }

    public Bitmap getScaledBitmap() {
        return scaledBitmap;
    }

    public float getPositionX() {
        return positionX;
    }

    public float getPositionY() {
        return positionY;
    }

    /**
     * Each call does exactly one thing: grow while below the target scale, reset once past 80% of
     * boundary, and otherwise fall by step.
     */
    public void update() {
        if (scale < targetScale) {
            grow();
        }

        else if (positionY > boundary * 0.8) {
            reset();
        }

        else {
            moveDown();
        }
    }

    public void moveDown() {
        positionY += step;
    }

    public void grow() {
        // Grows by 0.01 per call, so a 0.5 target takes about 50 calls, each rebuilding the scaled
        // copy from the untouched source.
        scale += 0.01f;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        if (scaledBitmap != null) {
            // The previous copy is recycled before it is replaced, to free its pixel memory.
            scaledBitmap.recycle();
            scaledBitmap = null;
        }

        scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
    }

    public void reset() {
        if (random == null) {
            random = new Random();
        }

        // X is in [0, spread) and Y in [0, spread/2); Random.nextInt throws when its bound is not
        // positive.
        positionX = random.nextInt(spread);
        positionY = random.nextInt(spread / 2);
        Matrix matrix = new Matrix();
        scale = 0.01f;
        matrix.setScale(scale, scale);

        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }

        scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        lastY = positionY;
        // Marks spacing pixels below this sprite's new Y in the shared static field.
        nextLimit = positionY + spacing;
    }
}
