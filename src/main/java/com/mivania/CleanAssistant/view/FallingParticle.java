/*
 * Particle of random size that falls by a shared step and respawns at a random point once past 80%
 * of boundary. The static settings are shared by all particles, and spread must be at least 2
 * before construction because the constructor respawns at once.
 */
package com.mivania.CleanAssistant.view;

import java.util.Random;

public class FallingParticle {
    public static int boundary = 0;
    public static int spread = 0;
    public static float step = 0;
    public Random random;

    private float positionX;
    private float positionY;
    private float size;
    private float minSize;
    private float maxSize;


    public FallingParticle(float minSize, float maxSize) {
        this.minSize = minSize;
        this.maxSize = maxSize;
        respawn();
    }

    public float getPositionX() {
        return positionX;
    }

    public float getPositionY() {
        return positionY;
    }

    public float getSize() {
        return size;
    }

    public void update() {
        if (positionY > boundary * 0.8) {
            respawn();
        }

        else {
            moveDown();
        }
    }

    public void moveDown() {
        positionY += step;
    }

    /**
     * Places the particle at a random point and picks a new size: with minSize 2 and maxSize 6,
     * nextInt(6) gives 0 to 5, mod 5 gives 0 to 4, and the size is 2 to 6.
     */
    public void respawn() {
        if (random == null) {
            random = new Random();
        }

        positionX = random.nextInt(spread);
        positionY = random.nextInt(spread / 2);
        // The modulo keeps size within [minSize, maxSize]; with no heights set (both 0) it is 0.
        size = (float) (minSize + random.nextInt(Math.max(1, (int) maxSize)) % (maxSize - minSize + 1));
    }
}
