/*
 * Walks directory trees on disk recursively: getFileList collects files whose names match a regex,
 * deleteDirectory removes a tree while sparing excluded folders, and getTotalSize adds up file
 * lengths. Each recursive step lists children with File.listFiles and treats a null listing as
 * having nothing to visit. The two path helpers only build File objects under external storage's
 * Android/data folder, without checking that they exist. No state is kept between calls.
 */
package com.mivania.CleanAssistant.util;

import android.os.Environment;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.mivania.CleanAssistant.App;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public final class FileUtils {


    /**
     * Appends to fileList each regular file under rootDir whose name fully matches regexp. Every
     * directory that is not excluded is descended into, whatever its name, because directories
     * pass the filter before the pattern is tried. Example: with regexp .*\.log and a tree holding
     * a/x.log and a/y.txt, only x.log is added. A null fileList still walks the tree but collects
     * nothing.
     */
    public static void getFileList(final File rootDir, List<File> exceptedFileList, final boolean ignoreHiddenFile,
                                    final String regexp, List<File> fileList) {
        XLog.tag("FileUtilTag").d("getFileList() called with: rootDir = [" +
                rootDir + "], exceptedFileList=[" + exceptedFileList +
                "], ignoreHiddenFile = [" + ignoreHiddenFile + "], regexp = [" + regexp + "]");
        File[] children = rootDir.listFiles(file -> {
            try {
                if (exceptedFileList != null) {
                    for (File exceptedFile : exceptedFileList) {
                        // Exclusion compares absolute path strings, so an excluded directory
                        // prunes its whole subtree.
                        if (TextUtils.equals(file.getAbsolutePath(), exceptedFile.getAbsolutePath())) {
                            return false;
                        }
                    }
                }

                return file.isDirectory()
                        ||
                        Pattern.compile(regexp).matcher(file.getName())
                                .matches();
            } catch (Exception e) {
                // A pattern that fails to compile or match is logged, and the entry is dropped
                // instead of the error being rethrown.
                XLog.tag("FileUtilTag").e("getFileList: error !!", e);
            }
            return false;
        });
        // A null listing means rootDir is not a directory that could be read.
        if (children == null) {
            return;
        }

        for (File child : children) {
            // Hidden entries are skipped here rather than in the filter, so a hidden directory is
            // not descended into either.
            if (child.isHidden() && ignoreHiddenFile) {
                continue;
            }
            if (child.isDirectory()) {
                getFileList(child, exceptedFileList, ignoreHiddenFile, regexp, fileList);
            } else if (child.isFile()) {
                if (fileList != null) {
                    fileList.add(child);
                }
            }
        }
    }

    /**
     * Deletes root and everything under it. Children are always removed with deleteRootDir true,
     * so only the top directory can be kept, emptied. A failed delete falls back to deleteOnExit,
     * which defers it to JVM exit.
     */
    public static void deleteDirectory(File root, File[] exceptedFolders, boolean deleteRootDir) {
        XLog.tag("FileUtilTag").d("deleteDirectory() called with: root = [" +
                root + ", isDirectory=" + (root != null && root.isDirectory()) +
                "], exceptedFolders = [" + exceptedFolders + "], deleteRootDir = [" + deleteRootDir + "]");
        if (root == null || !root.exists()) {
            XLog.tag("FileUtilTag").d("deleteDirectory: return");
            return;
        }
        if (root.isFile()) {
            if (root.exists()) {
                if (!root.delete()) {
                    root.deleteOnExit();
                }
            }
        } else {
            if (exceptedFolders != null) {
                for (File exceptedFolder : exceptedFolders) {
                    // File.equals compares abstract paths, so an excepted folder must be written
                    // in the same form as the child paths listFiles builds from root. A match
                    // leaves that folder and its contents untouched.
                    if (root.equals(exceptedFolder)) {
                        return;
                    }
                }
            }

            File[] list = root.listFiles();
            XLog.tag("FileUtilTag").d("deleteDirectory: list=" + Arrays.toString(list));
            if (list != null) {
                for (File aList : list) {
                    XLog.tag("FileUtilTag").d("deleteDirectory: aList=" + aList.getAbsolutePath());
                    deleteDirectory(aList, exceptedFolders, true);
                }
            }
            // A directory that still holds an excepted folder is not empty, so its delete fails
            // and is only scheduled for exit.
            if (deleteRootDir) {
                if (root.exists()) {
                    if (!root.delete()) {
                        root.deleteOnExit();
                    }
                }
            }
        }
    }

    /**
     * Sums the lengths of all files under file; directory entries add nothing themselves, and a
     * null or missing path gives 0. Each recursive call logs its own subtotal.
     */
    public static long getTotalSize(File file) {
        long totalSize = 0;
        if (file != null && file.exists()) {
            if (file.isFile()) {
                totalSize = file.length();
            } else {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) {
                        totalSize += getTotalSize(child);
                    }
                }
            }
        }
        XLog.tag("FileUtilTag").d("getTotalSize() called with: file = [" +
                file + "], totalSize=[" + FormatUtils.formatSize(App.getContext(), totalSize) + "]");
        return totalSize;
    }

    public static File getAndroidDataDirectory() {
        String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String androidDataPath = externalStorageDir + "/Android/data";
        return new File(androidDataPath);
    }

    /**
     * Example: "com.example.app" gives the external storage path followed by
     * /Android/data/com.example.app/cache.
     */
    public static File getAppSysCacheDirectory(String packageFolderName) {
        String filePath = String.format(getAndroidDataDirectory().getAbsolutePath() + "/%s/cache",
                packageFolderName);
        XLog.tag("FileUtilTag").d("getAppSysCacheDirectory: packageFolderName=" + filePath);
        File file = new File(filePath);
        return file;
    }
}
