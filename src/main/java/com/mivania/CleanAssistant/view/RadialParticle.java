/*
 * Particles placed around a square ring about a centre point, with offsets relative to that
 * centre. expand moves a particle outward along its radius and, once past half of areaSize,
 * respawns it on the inner square, whose half-side is areaSize/16. contract moves it inward and,
 * once inside the inner square, respawns it on the outer square. The static settings are shared
 * and should be set before construction, since the constructor spawns right away.
 */
package com.mivania.CleanAssistant.view;

import java.util.Random;

public class RadialParticle {
    public static int areaSize = 0;
    public static int stepSize = 0;
    public static int maxDistance;
    public static int minDistance;

    private float distance;
    private float offsetX;
    private float offsetY;
    private Random random;


    public RadialParticle() {
        spawnOuter();
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getDistance() {
        return distance;
    }

    public double getOffsetLength() {
        // Euclidean distance of the particle from the centre.
        return Math.sqrt(offsetX * offsetX + offsetY * offsetY);
    }


    public void expand() {
        // Integer division: with areaSize 400 the limit is 200, counting the particle's own
        // distance as well.
        if (getOffsetLength() + getDistance() > areaSize / 2) {
            spawnInner();
        }

        else {
            moveOutward();
        }
    }

    public void contract() {
        if (getOffsetLength() + getDistance() < areaSize / 16) {
            spawnOuter();
        }

        else {
            moveInward();
        }
    }

    private void moveInward() {
        // offsetY uses the length recomputed after offsetX changes: from (30, 40) with step 5,
        // offsetX becomes 27 and offsetY becomes about 35.86.
        offsetX -= (float) (offsetX * stepSize / getOffsetLength());
        offsetY -= (float) (offsetY * stepSize / getOffsetLength());
    }

    private void moveOutward() {
        // Same order as moveInward: from (30, 40) with step 5, offsetX becomes 33, and offsetY
        // about 43.86 using the new length of about 51.86.
        offsetX += (float) (offsetX * stepSize / getOffsetLength());
        offsetY += (float) (offsetY * stepSize / getOffsetLength());
    }

    private void spawnOuter() {
        if (random == null) {
            random = new Random();
        }

        // Random value in [minDistance, maxDistance), cut to an integer; with 10 and 30 and
        // nextFloat 0.5 it is 20.
        distance = (int) (minDistance + random.nextFloat() * (maxDistance - minDistance));
        // The quadrant picks a side (top, right, bottom, then left). The angle is then re-centred
        // on that side's middle, and its tangent times half of areaSize places the particle along
        // the side; up to 49 extra pixels push it past the edge.
        int angle = random.nextInt(360);

        if (angle < 90) {
            offsetY = -areaSize / 2 - distance - random.nextInt(50);
            angle -= 45;
            // With areaSize 400 and angle 60, the re-centred 15 degrees gives tan 0.268 times 200,
            // truncated to 53.
            offsetX = (int) (angle < 0
                ? -Math.tan(Math.PI * angle / 180) * areaSize / 2.0
                : Math.tan(Math.PI * angle / 180) * areaSize / 2.0);
        } else if (angle < 180) {
            offsetX = areaSize / 2 + distance + random.nextInt(50);
            angle -= 135;
            offsetY = (int) (angle < 0
                ? -Math.tan(Math.PI * angle / 180) * areaSize / 2.0
                : Math.tan(Math.PI * angle / 180) * areaSize / 2.0);
        } else if (angle < 270) {
            offsetY = areaSize / 2 + distance + random.nextInt(50);
            angle -= 225;
            offsetX = (int) (angle < 0
                ? Math.tan(Math.PI * angle / 180) * areaSize / 2.0
                : -Math.tan(Math.PI * angle / 180) * areaSize / 2.0);
        } else {
            offsetX = -areaSize / 2 - distance - random.nextInt(50);
            angle -= 315;
            offsetY = (int) (angle > 0
                ? -Math.tan(Math.PI * angle / 180) * areaSize / 2.0
                : Math.tan(Math.PI * angle / 180) * areaSize / 2.0);
        }
    }

    public void spawnInner() {
        if (random == null) {
            random = new Random();
        }

        // Same placement as spawnOuter, but on the square of half-side areaSize/16 (25 for
        // areaSize 400) with no random extra.
        distance = (int) (minDistance + random.nextFloat() * (maxDistance - minDistance));
        int angle = random.nextInt(360);

        if (angle < 90) {
            offsetY = -areaSize / 16 - distance;
            angle -= 45;
            offsetX = (int) (angle < 0
                ? -Math.tan(Math.PI * angle / 180) * areaSize / 16.0
                : Math.tan(Math.PI * angle / 180) * areaSize / 16.0);
        } else if (angle < 180) {
            offsetX = areaSize / 16 + distance;
            angle -= 135;
            offsetY = (int) (angle < 0
                ? -Math.tan(Math.PI * angle / 180) * areaSize / 16.0
                : Math.tan(Math.PI * angle / 180) * areaSize / 16.0);
        } else if (angle < 270) {
            offsetY = areaSize / 16 + distance;
            angle -= 225;
            offsetX = (int) (angle < 0
                ? Math.tan(Math.PI * angle / 180) * areaSize / 16.0
                : -Math.tan(Math.PI * angle / 180) * areaSize / 16.0);
        } else {
            offsetX = -areaSize / 16 - distance;
            angle -= 315;
            offsetY = (int) (angle > 0
                ? -Math.tan(Math.PI * angle / 180) * areaSize / 16.0
                : Math.tan(Math.PI * angle / 180) * areaSize / 16.0);
        }
    }
}
