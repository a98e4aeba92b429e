/*
 * Sets a particle's opacity to a uniform random float in [min, max). For example, min 0.2 and max
 * 1.0 yields 0.2 plus up to 0.8.
 */
package com.mivania.CleanAssistant.gift.modifiers;

import com.mivania.CleanAssistant.gift.Particle;

import java.util.Random;

public class FloatRangeModifier implements Modifier {

  private float min;
  private float max;

  public FloatRangeModifier(float min, float max) {
    this.min = min;
    this.max = max;
  }

  @Override
  public void apply(Particle particle, Random random) {
    particle.opacity = (random.nextFloat() * (max - min) + min);
  }
}
