/*
 * Sets a particle's angle to a uniform random float in [min, max), drawn the same way as the
 * opacity range.
 */
package com.mivania.CleanAssistant.gift.modifiers;

import com.mivania.CleanAssistant.gift.Particle;

import java.util.Random;

public class ReversedFloatRangeModifier implements Modifier {

  private float min;
  private float max;

  public ReversedFloatRangeModifier(float min, float max) {
    this.min = min;
    this.max = max;
  }

  @Override
  public void apply(Particle particle, Random random) {
    particle.angle = (random.nextFloat() * (max - min) + min);
  }
}
