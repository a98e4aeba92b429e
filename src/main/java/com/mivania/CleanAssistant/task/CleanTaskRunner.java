/*
 * Registers one runtime receiver for screen-off and user-present broadcasts and turns them into
 * callback calls, with onStart and onClean on screen-off and onFinish on unlock.
 */
package com.mivania.CleanAssistant.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Lock-screen clean trigger. When the screen turns off the callback gets onStart and then
 * onClean; when the user unlocks again it gets onFinish, so anything it shows is seen then.
 * These broadcasts can only be received by a receiver registered at run time, so it lives as
 * long as the context given here.
 */
public class CleanTaskRunner {

    public interface CleanTaskCallback {
        void onStart();

        void onClean();

        void onFinish();
    }

    private final Context context;

    public CleanTaskRunner(Context context) {
        this.context = context;
    }

    public void run(final CleanTaskCallback callback) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Every call to run registers another receiver, so after two calls each broadcast reaches
        // the callback twice.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // onStart and onClean run back to back in the same onReceive, on the thread that
                // delivers the broadcast.
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    callback.onStart();
                    callback.onClean();
                } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                    callback.onFinish();
                }
            }
        }, filter);
    }
}
