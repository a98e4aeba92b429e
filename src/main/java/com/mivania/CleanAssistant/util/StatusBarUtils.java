/*
 * Tints the status bar by making the system bar transparent and adding a solid View of status-bar
 * height to the activity's content or decor view. setStatusBarColor runs three steps in order. It
 * hides any view tagged "TAG_ALPHA" in the decor view, then makes the bar transparent so content
 * can draw behind it. Finally it reuses or adds the view tagged "TAG_COLOR", so repeated calls
 * recolor one view instead of stacking new ones.
 */
package com.mivania.CleanAssistant.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mivania.CleanAssistant.App;

public final class StatusBarUtils {
    /**
     * Reads the platform "status_bar_height" dimension by name. getIdentifier returns 0 when that
     * name is absent, and getDimensionPixelSize then throws Resources.NotFoundException.
     */
    public static int getStatusBarHeight() {
        Resources resources = App.getContext().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Uses the content view as the container.
     */
    public static void setStatusBarColor(Activity activity, int statusColor, int alpha) {
        setStatusBarColor(activity, statusColor, alpha, false);
    }

    public static void setStatusBarColor(Activity activity, int statusColor, int alpha, boolean fitWindow) {
        // Before KitKat nothing is changed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        hideAlphaView(activity);
        setTransparentStatusBar(activity);
        attachColorView(activity, statusColor, alpha, fitWindow);
    }

    private static void attachColorView(Activity activity, int statusColor, int alpha, boolean fitWindow) {
        ViewGroup container;
        // fitWindow picks the decor view over android.R.id.content. findViewWithTag searches that
        // subtree, so a color view left by an earlier call is made visible again and recolored.
        if (fitWindow) {
            container = (ViewGroup) activity.getWindow().getDecorView();
        } else {
            container = activity.findViewById(android.R.id.content);
        }
        View colorView = container.findViewWithTag("TAG_COLOR");
        if (colorView != null) {
            if (colorView.getVisibility() == View.GONE) {
                colorView.setVisibility(View.VISIBLE);
            }
            colorView.setBackgroundColor(blendColor(statusColor, alpha));
        } else {
            colorView = createColorView(container.getContext(), statusColor, alpha);
            container.addView(colorView);
        }
    }

    /**
     * No method here creates a "TAG_ALPHA" view; this only hides one that is already present.
     */
    private static void hideAlphaView(Activity activity) {
        ViewGroup container = (ViewGroup) activity.getWindow().getDecorView();
        View alphaView = container.findViewWithTag("TAG_ALPHA");
        if (alphaView != null) {
            alphaView.setVisibility(View.GONE);
        }
    }

    // Darkens the color by the given alpha and returns it fully opaque.
    private static int blendColor(int color, int alpha) {
        if (alpha != 0) {
            // Example: color 0xFF3366CC with alpha 51 gives a factor of 0.8 and returns
            // 0xFF2952A3. Alpha 255 gives black, and the input color's own alpha is dropped.
            float a = 1f - alpha / 255f;
            int red = color >> 16 & 0xff;
            int green = color >> 8 & 0xff;
            int blue = color & 0xff;
            red = (int) (red * a + 0.5);
            green = (int) (green * a + 0.5);
            blue = (int) (blue * a + 0.5);
            return 0xff << 24 | red << 16 | green << 8 | blue;
        }
        // Alpha 0 returns the color unchanged, including its own alpha.
        return color;
    }

    private static View createColorView(Context context, int statusColor, int alpha) {
        View colorView = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        colorView.setLayoutParams(params);
        colorView.setBackgroundColor(blendColor(statusColor, alpha));
        colorView.setTag("TAG_COLOR");
        return colorView;
    }

    /**
     * On Lollipop and later, the layout flags let content extend under the status bar and the bar
     * color is cleared; on KitKat the translucent status flag is used instead.
     */
    private static void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

}
