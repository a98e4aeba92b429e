/*
 * Finds removable data on the device (app system caches, cache and leftover folders listed in
 * CacheConfig, ad folders and stray APK files) and deletes it. A lazily created singleton must get
 * init(Context) before scanning; init stores the PackageManager, the reflected size-query method,
 * the installed-app list and the directory list for pattern searches, which the scan methods then
 * read. Each scan returns an RxJava Observable of GarbageItem on the io scheduler, reports
 * progress through PathCallback and drops items whose size is zero. Scans can also copy the files
 * they find into a caller list, and cleanFolders deletes that list once storage is mounted and
 * writable.
 */
package com.mivania.CleanAssistant.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import rx.Observable;
import rx.schedulers.Schedulers;

import com.elvishew.xlog.XLog;
import com.google.common.base.MoreObjects;
import com.google.common.base.Splitter;
import com.mivania.CleanAssistant.App;
import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.cache.CacheConfig;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 垃圾扫描类。
 */
public class GarbageScanner {

    /**
     * Created on the first getInstance call and shared by every caller afterwards, so the state
     * set by init lasts for the life of the process.
     */
    private static GarbageScanner instance = null;

    /**
     * Also acts as the "initialized" flag: init runs its body only while this is null, so later
     * calls with another Context change nothing.
     */
    private PackageManager packageManager;

    /**
     * Stays null if the reflective lookup fails; invoking it then throws, the catch in
     * scanAppSysCache logs the error, every item keeps size 0 and the filter drops it.
     */
    private Method sizeInfoMethod;

    /**
     * Null until init has run; scanAppSysCache returns null instead of an Observable in that case.
     */
    private List<ApplicationInfo> installedApps;

    private List<File> cacheDirs = new ArrayList<>();

    private GarbageScanner() {
    }

    public static GarbageScanner getInstance() {
        // The lock makes concurrent first calls share one instance; the read on the return line
        // happens outside the lock.
        synchronized (GarbageScanner.class) {
            if (null == instance) {
                instance = new GarbageScanner();
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (null == packageManager) {
            packageManager = context.getPackageManager();
            try {
                // Looked up by name on the runtime class with a String and an
                // IPackageStatsObserver parameter.
                sizeInfoMethod = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            } catch (NoSuchMethodException e) {
                XLog.tag("GarbageUtilTag").e("init: mGetPackageSizeInfoMethod ERROR !!", e);
            }

            synchronized (context) {
                // GET_UNINSTALLED_PACKAGES also lists apps that were uninstalled but kept their
                // data.
                installedApps = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
            }

            // cacheDirs is passed into every getFileList scan below.
            cacheDirs.add(FileUtils.getAndroidDataDirectory());
        }
    }

    /**
     * 扫描应用的系统缓存文件
     */
    public Observable<GarbageItem> scanAppSysCache(PathCallback callback) {
        // Precondition: init(Context) must have been called first.
        if (null == installedApps) {
            return null;
        }

        // For each installed app, the package name goes to the callback, then map builds the item
        // with a blocking size query.
        return Observable.from(installedApps).doOnNext(info -> {
            if (callback != null) {
                callback.accept(info.packageName);
            }
        }).map(info -> {
            final GarbageItem item = new GarbageItem();
            item.setKind(GarbageItem.KIND_APP_SYS_CACHE);
            final String label = packageManager.getApplicationLabel(info).toString();
            item.setName(label);
            item.setIcon(packageManager.getApplicationIcon(info));

            final List<File> fileList = new ArrayList<>();
            // The item's only path is the app's system cache directory, as given by FileUtils.
            fileList.add(FileUtils.getAppSysCacheDirectory(info.packageName));
            item.setPaths(fileList);

            // Turns the asynchronous stats callback into a synchronous result: map blocks on this
            // latch until onGetStatsCompleted counts it down, or until 20 seconds pass.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            try {
                sizeInfoMethod.invoke(packageManager, info.packageName, new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                        long cacheSize = 0L;
                        // Before Android M the internal cache size is added, and from M on only
                        // the external one. Example: cacheSize 4096 and externalCacheSize 1024
                        // give 5120 on API 22 but 1024 on API 23.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            cacheSize += stats.cacheSize;
                        }
                        cacheSize += stats.externalCacheSize;
                        XLog.tag("GarbageUtilTag").d("onGetStatsCompleted: name=" + label + "cacheSize=" + stats.cacheSize + ", externalCacheSize=" + stats.externalCacheSize);
                        item.setSize(cacheSize);

                        countDownLatch.countDown();
                    }
                });
            } catch (Exception e) {
                XLog.tag("GarbageUtilTag").e("scanAppSysCache: mGetPackageSizeInfoMethod invoke ERROR !!", e);
                // Counting down on failure lets await return at once instead of waiting 20
                // seconds; the size stays 0, so the item is filtered out.
                countDownLatch.countDown();
            } finally {
                try {
                    // If the callback never arrives, this app costs a 20-second wait, and the item
                    // moves on with whatever size was set by then.
                    countDownLatch.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    XLog.tag("GarbageUtilTag").e("scanAppSysCache: CountDownLatch ERROR !!", e);
                }
            }

            XLog.tag("GarbageUtilTag").t().d("scanAppSysCache: garbage=" + item);

            return item;
        }).filter((GarbageItem garbageItem) -> 0 < garbageItem.getSize()).subscribeOn(Schedulers.io());
    }

    /**
     * 清理应用系统缓存目录
     */
    public Observable<File> cleanAppSysCache(Context context) {
        // Starts from the Android data directory itself, and after the checks deletes the cache
        // folder of each direct child of it.
        return Observable.just(FileUtils.getAndroidDataDirectory()).compose(
                observable -> filterWritable(observable, context)
        ).filter((File file) -> file != null && file.isDirectory()).flatMap(
                file -> Observable.from(file.listFiles())
        ).subscribeOn(Schedulers.io()).doOnNext(file -> {
            // Each child of the data directory is taken as a package name, and that package's
            // system cache directory is removed. Nothing is emitted when the filterWritable checks
            // fail.
            XLog.tag("GarbageUtilTag").t().d("cleanAppSysCache: file=" + file);
            FileUtils.deleteDirectory(FileUtils.getAppSysCacheDirectory(file.getName()), null, true);
        });
    }

    /**
     * 扫描app缓存文件与残留文件夹
     */
    public Observable<GarbageItem> scanAppCache(PathCallback callback, List<File> filesHolder) {
        // Source is the cache entries from CacheConfig; the callback receives each entry's
        // configured name.
        return Observable.from(CacheConfig.getInstance().getCacheItems()).subscribeOn(Schedulers.io()).doOnNext(configItem -> {
            if (callback != null) {
                callback.accept(configItem.getName());
            }
        }).map(configItem -> {
            final GarbageItem item = new GarbageItem();

            String name = configItem.getName();
            item.setName(name);

            String packageName = configItem.getPackageName();
            String activity = configItem.getActivity();
            // Only when both package and activity are set: if the activity resolves, the app is
            // installed, so the item becomes KIND_CACHE with the app's label and icon; otherwise
            // it is KIND_APP_UNINSTALL, a leftover. If either field is empty, the kind stays
            // KIND_UNKNOWN.
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(activity)) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, activity));

                ResolveInfo info = packageManager.resolveActivity(intent, 0);
                if (info != null) {
                    item.setIcon(info.loadIcon(packageManager));
                    item.setKind(GarbageItem.KIND_CACHE);
                    name = info.loadLabel(packageManager).toString();
                    XLog.tag("GarbageUtilTag").d("scanAppCache: new name=" + name);
                    item.setName(name);
                } else {
                    item.setKind(GarbageItem.KIND_APP_UNINSTALL);
                }
            }

            List<File> fileList = new ArrayList<>();
            // filesHolder gets these files before the size filter runs, so files of an item whose
            // total is 0 still end up in the holder.
            long size = getSizeAndFiles(configItem, fileList);
            if (filesHolder != null) {
                filesHolder.addAll(fileList);
            }

            item.setPaths(fileList);
            item.setSize(size);

            XLog.tag("GarbageUtilTag").t().d("scanAppCache: garbage=" + item);

            return item;
        }).filter((GarbageItem garbageItem) -> 0 < garbageItem.getSize());
    }

    /**
     * 扫描广告
     */
    public Observable<GarbageItem> scanAd(PathCallback callback, List<File> filesHolder) {
        // Same flow as scanAppCache, but the kind is always KIND_AD; a resolved activity only
        // replaces the name and icon.
        return Observable.from(CacheConfig.getInstance().getAdItems()).subscribeOn(Schedulers.io()).doOnNext(configItem -> {
            if (callback != null) {
                callback.accept(configItem.getName());
            }
        }).map(configItem -> {
            final GarbageItem item = new GarbageItem();
            item.setKind(GarbageItem.KIND_AD);

            String name = configItem.getName();
            item.setName(name);

            String packageName = configItem.getPackageName();
            String activity = configItem.getActivity();
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(activity)) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, activity));

                ResolveInfo info = packageManager.resolveActivity(intent, 0);
                if (info != null) {
                    item.setIcon(info.loadIcon(packageManager));
                    item.setName(info.loadLabel(packageManager).toString());
                }
            }

            List<File> fileList = new ArrayList<>();
            long size = getSizeAndFiles(configItem, fileList);
            if (filesHolder != null) {
                filesHolder.addAll(fileList);
            }
            item.setPaths(fileList);
            item.setSize(size);

            XLog.tag("GarbageUtilTag").t().d("scanAd: garbage=" + item);

            return item;
        }).filter((GarbageItem garbageItem) -> 0 < garbageItem.getSize());
    }

    /**
     * 通过configItem的配置信息获取文件列表和文件总大小。
     */
    private long getSizeAndFiles(CacheConfig.ConfigItem configItem, List<File> fileList) {
        long size = 0L;
        // This flag chooses pattern mode: each entry goes to FileUtils.getFileList as a pattern
        // instead of being read as a literal path.
        boolean isRegexp = configItem.isRegistered();
        String content = configItem.getContent();
        // Entries are comma separated and trimmed; for example "a/cache, b/tmp" becomes
        // ["a/cache", "b/tmp"].
        List<String> stringList = Splitter.on(",").trimResults().splitToList(content);

        XLog.tag("GarbageUtilTag").d("getSizeAndFiles: configItem=" + configItem + ", stringList=" + stringList);

        if (stringList != null) {
            for (String string : stringList) {
                String trimStr = string.trim();
                XLog.tag("GarbageUtilTag").d("getSizeAndFiles: string=" + trimStr);

                if (isRegexp) {
                    // The pattern entry fills fileList directly, and the loop then sums the files
                    // this entry added.
                    int from = fileList.size();
                    FileUtils.getFileList(Environment.getExternalStorageDirectory(), cacheDirs, false, trimStr, fileList);

                    // Sums only the files this entry added. Example: if earlier entries left 2
                    // files and this one adds 3, subList(2, 5) covers just the new ones, so
                    // nothing is counted twice.
                    for (File file : fileList.subList(from, fileList.size())) {
                        size += FileUtils.getTotalSize(file);
                    }
                } else {
                    // Literal mode: the entry is a path relative to the external storage root, so
                    // "x/cache" becomes root + "/x/cache"; only paths that exist are counted and
                    // listed.
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + trimStr;
                    File file = new File(path);
                    if (file.exists()) {
                        size += FileUtils.getTotalSize(file);
                        fileList.add(file);
                    }
                }
            }
        }

        XLog.tag("GarbageUtilTag").d("getSizeAndFiles: fileList=" + fileList);

        return size;
    }

    /**
     * 扫描未安装的应用安装包
     */
    public Observable<GarbageItem> scanUninstalledApk(PathCallback callback, final List<File> filesHolder) {
        // Checked once, when the Observable is built, not for each file.
        final boolean vivoDevice = AppUtil.isVivoDevice();
        // One empty list is emitted; flatMap fills it with every file under external storage
        // matching ".*\.apk" and then emits them one by one.
        return Observable.just(new ArrayList<File>()).subscribeOn(Schedulers.io()).flatMap(fileList -> {
            FileUtils.getFileList(Environment.getExternalStorageDirectory(), cacheDirs, false, ".*\\.apk", fileList);
            return Observable.from(fileList);
        }).doOnNext(file -> {
            if (callback != null) {
                callback.accept(file.getName());
            }

            // Every APK found goes into the holder, before the size filter runs.
            if (filesHolder != null) {
                filesHolder.add(file);
            }
        }).map(file -> {
            GarbageItem item = new GarbageItem();
            item.setKind(GarbageItem.KIND_APK);

            List<File> fileList = new ArrayList<>();
            fileList.add(file);
            item.setPaths(fileList);

            item.setName(file.getName());
            item.setSize(FileUtils.getTotalSize(file));

	        // On these devices a fixed drawable is used instead of parsing the archive.
	        if (vivoDevice) {
		        item.setIcon(ContextCompat.getDrawable(App.getContext(),R.drawable.residual_garbage));
            } else {
		        String apkPath = file.getAbsolutePath();
		        if (!TextUtils.isEmpty(apkPath)) {
			        // Returns null for an archive it cannot parse, and the icon then stays null.
			        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
			        if (packageInfo != null) {
				        // The archive's application info has no source path, which loadIcon reads.
				        packageInfo.applicationInfo.sourceDir = apkPath;
				        packageInfo.applicationInfo.publicSourceDir = apkPath;
				        item.setIcon(packageInfo.applicationInfo.loadIcon(packageManager));
			        }
		        }
	        }

            XLog.tag("GarbageUtilTag").t().d("scanUninstalledApk: garbage=" + item);

            return item;
        }).filter((GarbageItem garbageItem) -> 0 < garbageItem.getSize());
    }

    /**
     * Returns null for a null list, so callers must check. Nothing is deleted until the Observable
     * is subscribed; each file is then removed on an io thread after the checks in filterWritable.
     */
    public Observable<File> cleanFolders(List<File> filesHolder, Context context) {
        if (null == filesHolder) {
            return null;
        }

        return filterWritable(Observable.from(filesHolder), context).subscribeOn(Schedulers.io()).doOnNext(file -> {
            XLog.tag("GarbageUtilTag").t().d("cleanFolders: file=" + file);
            FileUtils.deleteDirectory(file, null, true);
        });
    }

    /**
     * Both checks run for every element at the moment it is emitted; an element is dropped without
     * notice if storage is not mounted or the write permission is missing.
     */
    private <T> Observable<T> filterWritable(final Observable<T> observable, final Context context) {
        return observable.filter(
                (T ignored) -> Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
        ).filter(
                (T ignored) -> AppUtil.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")
        );
    }

    /**
     * 单个垃圾的抽象。
     */
    public static class GarbageItem {
        /**
         * The KIND values are checked only by toString, which turns them into labels.
         */
        public static final int KIND_UNKNOWN = 0x0;
        public static final int KIND_AD = 0x101;
        public static final int KIND_APK = 0x104;
        public static final int KIND_APP_SYS_CACHE = 0x102;
        public static final int KIND_CACHE = 0x103;
        public static final int KIND_APP_UNINSTALL = 0x105;

        //垃圾类型:广告、apk、app内部文件
        private int kind = KIND_UNKNOWN;
        //垃圾名称
        private String name;
        //垃圾文件列表
        private List<File> paths;
        //垃圾图标
        private Drawable icon;
        //垃圾总大小
        private long size = 0L;

        public int getKind() {
            return kind;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<File> getPaths() {
            return paths;
        }

        public void setPaths(List<File> paths) {
            this.paths = paths;
        }

        public Drawable getIcon() {
            return icon;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        /**
         * Formats the stored size; if it is 0 and paths exist, the size is worked out again from
         * disk. Example: stored 0 with paths of 1 MB and 3 MB gives the text for 4 MB.
         */
        public String getSizeText(Context context) {
            String sizeStr = FormatUtils.formatSize(context, this.size);
            XLog.tag("GarbageTag").d("getSize: sizeStr=" + sizeStr);

            if (0L == this.size && paths != null) {
                long size = 0;
                for (File path : paths) {
                    long temp = FileUtils.getTotalSize(path);
                    XLog.tag("GarbageTag").d("getSize: size=" + FormatUtils.formatSize(context, temp) + ", path=" + path);
                    size += temp;
                }

                sizeStr = FormatUtils.formatSize(context, size);
                XLog.tag("GarbageTag").d("getSize from folder: sizeStr=" + sizeStr);
            }

            return sizeStr;
        }

        @Override
        public String toString() {
            // omitNullValues leaves out a missing name, paths or icon.
            return MoreObjects.toStringHelper(this).omitNullValues().add("name", name).add("paths", paths)
                    .add("kind", (kind == GarbageItem.KIND_AD) ? "AD" :
                            (kind == GarbageItem.KIND_APK) ? "APK" :
                                    (kind == GarbageItem.KIND_APP_SYS_CACHE) ? "APP_SYS_CACHE" :
                                            (kind == GarbageItem.KIND_CACHE) ? "CACHE" :
                                                    (kind == GarbageItem.KIND_APP_UNINSTALL) ? "UNINSTALL" :
                                                            "Unknown").add("size", size).add("icon", icon).toString();
        }
    }

    /**
     * Called on an io thread before each item is built; depending on the scan it gets a package
     * name, a configured name or an APK file name.
     */
    public interface PathCallback {
        void accept(String path);
    }

}
