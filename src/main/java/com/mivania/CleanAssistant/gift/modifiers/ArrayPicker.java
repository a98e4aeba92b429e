/*
 * Sets a particle's color to a uniformly random entry of the given int array. A null or empty
 * array leaves the color untouched.
 */
package com.mivania.CleanAssistant.gift.modifiers;

import com.mivania.CleanAssistant.gift.Particle;

import java.util.Random;

public class ArrayPicker implements Modifier {

  private int[] values;

  public ArrayPicker(int[] values) {
    this.values = values;
  }

  @Override
  public void apply(Particle particle, Random random) {
    if (values == null || values.length < 1) {
      return;
    }
    particle.color = values[random.nextInt(values.length)];
  }
}
