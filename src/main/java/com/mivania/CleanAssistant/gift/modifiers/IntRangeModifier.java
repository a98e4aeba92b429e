/*
 * Sets a particle's size to a random int in [min, max), or exactly min when both are equal. For
 * example, min 2 and max 5 gives 2, 3 or 4. If max is below min, nextInt throws.
 */
package com.mivania.CleanAssistant.gift.modifiers;

import com.mivania.CleanAssistant.gift.Particle;

import java.util.Random;

public class IntRangeModifier implements Modifier {

  private int min;
  private int max;

  public IntRangeModifier(int min, int max) {
    this.min = min;
    this.max = max;
  }

  @Override
  public void apply(Particle particle, Random random) {
    particle.size = min == max ? min : random.nextInt(max - min) + min;
  }
}
