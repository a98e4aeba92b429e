/*
 * Builds an RxJava Observable of apps that are running on the device, choosing its source by SDK
 * level. On API 26 and above it reads recent usage stats; below that it lists running services.
 * Each source entry is first reported to an optional ScanCallback as a resolved label and then
 * turned into a ScannedApp by fillAppInfo. fillAppInfo names only non-system apps other than this
 * one, and entries left without a name are filtered out. The lookups run when the Observable is
 * subscribed.
 */
package com.mivania.CleanAssistant.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;

import rx.Observable;

import com.elvishew.xlog.XLog;
import com.google.common.base.MoreObjects;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AppScanner {
    public static class ScannedApp {
        private String name;
        private String packageName;
        private long size;
        private Drawable icon;

        public String getName() {
            return name;
        }

        void setName(String name) {
            this.name = name;
        }

        public String getPackageName() {
            return packageName;
        }

        void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public Drawable getIcon() {
            return icon;
        }

        void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }


        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this).omitNullValues().add("name", name)
                    .add("packageName", packageName).add("size", size).add("icon", icon).toString();
        }

        /**
         * Equality and hashCode use only the label, so two packages that share a label compare
         * equal. hashCode needs a non-null name; apps emitted by the scan always have one because
         * nameless entries are filtered out.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof ScannedApp) {
                return TextUtils.equals(name, ((ScannedApp) obj).name);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }
    }

    /**
     * onLabelResolved receives a label for every raw entry before filtering, and that label can be
     * an empty string. onUsageAccessChecked reports the usage-access result on API 26 and above.
     */
    public interface ScanCallback {
        void onLabelResolved(String label);

        void onUsageAccessChecked(boolean hasAccess);
    }

    private static AppScanner instance = null;

    private AppScanner() {

    }

    public static AppScanner getInstance() {
        synchronized (AppScanner.class) {
            if (instance == null) {
                instance = new AppScanner();
            }
        }
        return instance;
    }

    /**
     * The source is chosen at call time: API 26 and up uses scanUsageStats, older releases use
     * scanRunningServices.
     */
    public Observable<ScannedApp> scanApps(Context context, ScanCallback callback) {
        return Build.VERSION.SDK_INT >= 26 ? scanUsageStats(context, callback) : scanRunningServices(context, callback);
    }

    /**
     * Emits one ScannedApp per running service (at most 100, sorted by package), so a package with
     * several services can appear more than once.
     */
    private Observable<ScannedApp> scanRunningServices(final Context context, final ScanCallback callback) {
        return Observable.just(context)
                .filter(ctx -> context != null)
                .flatMap(ctx -> Observable.from(AppUtil.getRunningServices(ctx)))
                .doOnNext(info -> {
                    if (callback != null) {
                        // resolveAppLabel uses a different system-app rule from fillAppInfo. An
                        // updated system app therefore gets a label here but is dropped by the
                        // final filter.
                        callback.onLabelResolved(resolveAppLabel(context, info.service.getPackageName()));
                    }
                })
                .map(info -> {
                    ScannedApp app = new ScannedApp();
                    // Passes the service's pid so that fillAppInfo can measure its private dirty
                    // memory.
                    fillAppInfo(context, info.service.getPackageName(), info.pid, app);

                    XLog.tag("AccelerateUtilTag").d("scanAppV7: accelerator=" + app);
                    return app;
                })
                .filter(app -> !TextUtils.isEmpty(app.getName()));
    }

    /**
     * Emits nothing unless usage access is granted. Only packages with stats in the last ten
     * minutes are considered.
     */
    @TargetApi(21)
    private Observable<ScannedApp> scanUsageStats(final Context context, final ScanCallback callback) {
        return Observable.just(context)
                .filter(ctx -> context != null)
                .filter(ctx -> {
                    boolean hasUsageAccess = AppUtil.hasUsageAccess(context);
                    // Missing access opens the usage access settings screen and shows a toast.
                    // This filter then returns false, so the stream completes empty.
                    if (!hasUsageAccess) {
                        AppUtil.requestUsageAccess(context);
                    }
                    if (callback != null && Build.VERSION.SDK_INT >= 26) {
                        callback.onUsageAccessChecked(hasUsageAccess);
                    }
                    return hasUsageAccess;
                })
                .flatMap(ctx -> {
                    List<UsageStats> usageStats = new ArrayList<>();
                    if (Build.VERSION.SDK_INT >= 26) {
                        long endTime = System.currentTimeMillis();
                        // 10 * 60 * 1000 = 600000 ms, a ten-minute window ending now.
                        long beginTime = endTime - 10 * 60 * 1000;

                        UsageStatsManager usageStatsManager =
                                (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                        // A null manager leaves the list empty, and the stream completes without
                        // items.
                        if (usageStatsManager != null) {
                            usageStats.addAll(usageStatsManager.queryUsageStats(
                                    UsageStatsManager.INTERVAL_BEST, beginTime, endTime));
                        }
                    }
                    return Observable.from(usageStats);
                })
                .doOnNext(stats -> {
                    if (callback != null && Build.VERSION.SDK_INT >= 26) {
                        callback.onLabelResolved(resolveAppLabel(context, stats.getPackageName()));
                    }
                })
                .map(stats -> {
                    ScannedApp app = new ScannedApp();
                    // Usage stats carry no pid. Passing -1 skips the memory lookup, so size stays
                    // 0.
                    fillAppInfo(context, stats.getPackageName(), -1, app);

                    return app;
                })
                .filter(app -> !TextUtils.isEmpty(app.getName()));
    }


    /**
     * Fills app in place. On a lookup failure, for a system or updated system package, or for this
     * app's own package, the name stays null and the entry is later filtered out. Memory is read
     * whatever the outcome of the package checks.
     */
    private void fillAppInfo(Context context, String packageName, int pid, ScannedApp app) {
        try {
            final PackageManager pm = context.getPackageManager();
            final ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // Filter system-app.
            boolean isSystemApp = ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
            boolean isUpdatedSystemApp = ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);

            // Both system flags must be clear, so an updated system app is excluded as well.
            if (!isSystemApp && !isUpdatedSystemApp) {
                // Filter self.
                if (!TextUtils.equals(context.getPackageName(), packageName)) {
                    app.setPackageName(packageName);
                    final String label = info.loadLabel(pm).toString();
                    app.setName(label);
                    app.setIcon(info.loadIcon(pm));

                    XLog.tag("AccelerateUtilTag").d("scanAppV7: label=" + label);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            XLog.tag("AccelerateUtilTag").e("scanAppV7: ERROR !!", e);
        }


        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A pid of 0 or less means there is no process to measure, and size keeps its default of
        // 0.
        if (activityManager != null && pid > 0) {
            Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[]{pid});
            // getTotalPrivateDirty is in kilobytes, so multiplying by 1024 gives bytes; for
            // example, 2048 becomes 2097152.
            app.setSize(memoryInfo[0].getTotalPrivateDirty() * 1024);
        }
    }

    /**
     * Returns the app label, or an empty string when the name fails the pattern, the package is
     * not found, the package is a non-updated system app, or it is this app.
     */
    private String resolveAppLabel(Context context, String pkgName) {
        String name = "";
        XLog.tag("AccelerateUtilTag").d("getName: pkgName=" + pkgName);

        // Filter abnormal pkgNames.
        final Pattern pattern =
                Pattern.compile("[a-zA-Z]+[0-9a-zA-Z_]*(\\.[a-zA-Z]+[0-9a-zA-Z_]*)*");
        // Accepts dot-separated segments that each start with letters followed by letters, digits
        // or underscores, such as com.example_1.app. Names like 1abc or a.b- are rejected before
        // any PackageManager call.
        if (pattern.matcher(pkgName).matches()) {
            PackageManager pm = context.getPackageManager();
            try {
                final ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
                // Unlike fillAppInfo, this check lets an updated system app through, so it gets a
                // label.
                boolean isSystemApp = ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
                boolean isUpdatedSystemApp = ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
                // Filter system-app.
                if (!isSystemApp || isUpdatedSystemApp) {
                    // Filter self.
                    if (!TextUtils.equals(context.getPackageName(), pkgName)) {
                        name = info.loadLabel(pm).toString();
                        XLog.tag("AccelerateUtilTag").d("getName: label=" + name);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                XLog.tag("AccelerateUtilTag").e("getName: ERROR !!", e);
            }
        }
        return name;
    }
}
