/*
 * Captures the first two screens of a fresh install under Robolectric. The test first fakes the
 * device state the screens read: free memory through the ActivityManager shadow, data-partition
 * block counts through ShadowStatFs and a sticky battery broadcast. It then launches the package's
 * launcher intent, clicks Start on that screen and follows the intent the click fired. Both
 * screens go through show, which builds and idles the activity, draws its decor view to a PNG and
 * prints the texts that are visible.
 */
package com.mivania.CleanAssistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Starts the app in its host, Robolectric, as a fresh install: launches the manifest's launcher
 * activity, taps Start, lets the main screen come up, and for each screen that opens writes a PNG
 * into target/screens/ and prints its visible texts. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The host device: 1.5 GB of memory free, 32 GB of storage with 12 GB free.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1536 << 20 bytes is 1536 MiB, the 1.5 GB above.
        memory.availMem = 1536L << 20;
        shadowOf(context.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        // The counts are blocks: with ShadowStatFs's 4096-byte blocks, 8 << 20 total blocks give
        // 32 GiB and 3 << 20 free and available blocks give 12 GiB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 8 << 20, 3 << 20, 3 << 20);
        // and a battery at 80 %, 30.0 degrees.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 80).putExtra("scale", 100).putExtra("temperature", 300));
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity welcome = show(intent, 1);
        welcome.findViewById(R.id.welcome_bt_start).performClick();
        // getNextStartedActivity returns the intent that the Start click fired.
        show(shadowOf(welcome).getNextStartedActivity(), 2);
    }

    private static Activity show(Intent intent, int number) throws Exception {
        // The class is read from the intent's component, so show works for whichever screen was
        // started.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() creates, starts, resumes and makes the activity visible, so the decor view is
        // laid out and has a size before it is drawn.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Three seconds of looper time let delayed posts run before the capture.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The number prefix keeps the files in launch order.
        File file = new File("target/screens", number + "-" + type.getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + type.getSimpleName() + " -> " + file);
        printTexts(root);
        return activity;
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any of its ancestors is not visible, so a hidden
        // subtree is skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
