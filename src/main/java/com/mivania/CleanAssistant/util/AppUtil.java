/*
 * Static helpers used by the scanner and the screens. They provide a lazily started shared worker
 * Looper, a sorted list of running services, permission and usage-access checks, a prompt that
 * opens the usage access settings, and a match for two exact device model and manufacturer pairs.
 */
package com.mivania.CleanAssistant.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivania.CleanAssistant.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppUtil {
    private static HandlerThread workerThread;
    private static Looper workerLooper = null;

    /**
     * The HandlerThread is created and started once under the class lock. getLooper waits until
     * the thread has prepared its looper, so the returned Looper is ready to use, and later calls
     * return the cached one.
     */
    public static Looper getWorkerLooper() {
        synchronized (AppUtil.class) {
            if (workerLooper == null) {
                if (workerThread == null) {
                    workerThread = new HandlerThread("worker thread");
                    workerThread.start();
                }
                workerLooper = workerThread.getLooper();
            }
        }

        return workerLooper;
    }

    /**
     * Returns an empty list for a null context or a missing ActivityManager. Otherwise it returns
     * up to 100 services sorted by package name, so entries from one package sit next to each
     * other.
     */
    public static List<RunningServiceInfo> getRunningServices(Context context) {
        final List<RunningServiceInfo> services = new ArrayList<>();
        if (context != null) {
            final ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                services.addAll(activityManager.getRunningServices(100));
            }
        }
        Collections.sort(services, (o1, o2) ->
                o1.service.getPackageName().compareTo(o2.service.getPackageName()));

        return services;
    }

    /**
     * API 23 and up uses checkSelfPermission; earlier releases check against this process's pid
     * and uid. Either way the result is true only for PERMISSION_GRANTED.
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        } else {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        return granted;
    }

    /**
     * Does nothing below API 21 or when access is already granted. Otherwise it starts the
     * settings screen with FLAG_ACTIVITY_NEW_TASK, which is needed when context is not an
     * Activity, and shows a toast.
     */
    public static void requestUsageAccess(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !hasUsageAccess(context)) {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            Toast.makeText(context, R.string.toast_usage_access, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when AppOps reports MODE_ALLOWED for this app's uid; a missing AppOpsManager
     * yields MODE_DEFAULT and therefore false. If the app's own package cannot be found, the
     * method returns true.
     */
    @TargetApi(21)
    public static boolean hasUsageAccess(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager == null ? AppOpsManager.MODE_DEFAULT :
                    appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                            applicationInfo.uid, applicationInfo.packageName);

            return (mode == AppOpsManager.MODE_ALLOWED);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return true;
    }

    /**
     * True only for two exact MODEL and MANUFACTURER pairs; the comparison is case-sensitive.
     */
    public static boolean isVivoDevice() {
        final String model = Build.MODEL;
        final String brand = Build.MANUFACTURER;
        final boolean isBbkDevice = TextUtils.equals(model, "vivo X1St")
                && TextUtils.equals(brand, "BBK");
        final boolean isVivoDevice = TextUtils.equals(model, "vivo X6D")
                && TextUtils.equals(brand, "vivo");

        return isBbkDevice || isVivoDevice;
    }
}
