/*
 * Records when each CleanTask type last ran, in the last_time SharedPreferences file, and reports
 * whether two minutes have passed since then. recordLastRun stores the current time under the task
 * type's name, and isCooldownExpired reads that time back. A missing entry reads as 0, so a task
 * that has never run counts as expired.
 */
package com.mivania.CleanAssistant.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CooldownPrefs {
    private static String PREF_NAME = "last_time";

    /**
     * Example: a stored 1000000 ms and a current 1120000 ms differ by 120000, exactly 2 * 60 *
     * 1000, so the result is true. A type that matches no case keeps lastTime 0, and a clock set
     * back before the stored time gives false.
     */
    public static boolean isCooldownExpired(Context context, CleanTask.TaskType taskType) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        long lastTime=0;
        switch (taskType) {
            case Accelerate: {
                lastTime = pref.getLong("Accelerate", 0);
                break;
            }
            case Powersave: {
                lastTime = pref.getLong("Powersave", 0);
                break;
            }
            case Cooldown: {
                lastTime = pref.getLong("Cooldown", 0);
                break;
            }
            case Garbage: {
                lastTime = pref.getLong("Garbage", 0);
                break;
            }
        }
        long currentTime = System.currentTimeMillis();
        return (currentTime - lastTime) >=  2 * 60 * 1000;
    }


    public static void recordLastRun(Context context, CleanTask.TaskType taskType) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        switch (taskType) {
            case Accelerate: {
                editor.putLong("Accelerate", System.currentTimeMillis());
                break;
            }
            case Powersave: {
                editor.putLong("Powersave", System.currentTimeMillis());
                break;
            }
            case Cooldown: {
                editor.putLong("Cooldown", System.currentTimeMillis());
                break;
            }
            case Garbage: {
                editor.putLong("Garbage", System.currentTimeMillis());
                break;
            }
        }
        // commit writes synchronously, so a following isCooldownExpired call sees the new time.
        editor.commit();

    }

}
