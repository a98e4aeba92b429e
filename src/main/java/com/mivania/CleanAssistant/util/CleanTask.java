/*
 * Declares a serializable nested enum of four task types: Accelerate, Cooldown, Powersave and
 * Garbage.
 */
package com.mivania.CleanAssistant.util;

import java.io.Serializable;

public final class CleanTask {
    public enum TaskType implements Serializable {
        Accelerate,
        Cooldown,
        Powersave,
        Garbage,

    }
}
