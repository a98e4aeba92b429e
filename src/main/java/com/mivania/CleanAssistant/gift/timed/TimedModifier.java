/*
 * Contract for updating a particle given a time value in milliseconds.
 */
package com.mivania.CleanAssistant.gift.timed;

import com.mivania.CleanAssistant.gift.Particle;

public interface TimedModifier {
  void apply(Particle particle, long timeMillis);
}
