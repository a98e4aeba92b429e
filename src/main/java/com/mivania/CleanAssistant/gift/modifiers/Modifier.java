/*
 * Contract for setting one particle property from a supplied random source.
 */
package com.mivania.CleanAssistant.gift.modifiers;

import com.mivania.CleanAssistant.gift.Particle;

import java.util.Random;

public interface Modifier {
  void apply(Particle particle, Random random);
}
