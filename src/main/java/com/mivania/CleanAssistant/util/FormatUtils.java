/*
 * Turns byte counts into short strings such as "1.50KB", and reports the size and free space of
 * the data partition through StatFs. getTotalStorage stores the partition size in the static
 * totalBytes. The other two storage methods call it first, so getAvailablePercent divides by a
 * fresh total. The extract methods split a formatted size back into its number and its unit.
 */
package com.mivania.CleanAssistant.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class FormatUtils {
    /**
     * Last partition size in bytes; it is written by every storage call and read only by
     * getAvailablePercent.
     */
    private static long totalBytes;
    private static long availableBytes;

    /**
     * Truncates toward zero: 10dp at density 2.75 gives 27.5, returned as 27.
     */
    public static int dpToPx(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale);
    }

    /**
     * Keeps only digits and dots, so "12.5MB" gives "12.5", while extractUnit gives "MB".
     */
    public static String extractNumber(String str) {
        return Pattern.compile("[^0-9.]")
                .matcher(str).replaceAll("").trim();
    }

    public static String extractUnit(String str) {
        return Pattern.compile("[0-9.]")
                .matcher(str).replaceAll("").trim();
    }

    /**
     * Divides by powers of 1024 and picks the precision by size within the unit: two decimals
     * under 10, one under 100, none above. Example: 1536 bytes is 1.5 KB, shown as "1.50KB";
     * 52428800 bytes is 50 MB, shown as "50.0MB". Anything from 1024 GB up stays in GB.
     * DecimalFormat uses the default locale, so the decimal separator can be a comma.
     */
    public static String formatSize(Context context, long bytes) {
        String result;
        // Negative sizes are shown as zero.
        if (bytes < 0) {
            bytes = 0;
        }
        DecimalFormat format00 = new DecimalFormat("0.00");
        DecimalFormat format0 = new DecimalFormat("##.0");
        DecimalFormat format = new DecimalFormat("###");

        if (bytes < 1024) {
            if (bytes < 10) {
                result = format00.format(bytes);
                // Only zero bytes formats as "0.00", so it becomes "0B", while 1 to 9 bytes read
                // "1.00B" to "9.00B".
                if (result.equals("0.00")) {
                    result = "0B";
                } else {
                    result += "B";
                }
            } else if (bytes < 100) {
                result = format0.format(bytes);
                result += "B";
            } else {
                result = format.format(bytes);
                result += "B";
            }
        } else if (bytes < 1024 * 1024) {
            double kb = bytes / 1024.0;
            if (kb < 10) {
                result = format00.format(kb);
                result += "KB";
            } else if (kb < 100) {
                result = format0.format(kb);
                result += "KB";
            } else {
                result = format.format(kb);
                result += "KB";
            }
        } else if (bytes < 1024 * 1024 * 1024) {
            double mb = bytes / (1024.0 * 1024.0);
            if (mb < 10) {
                result = format00.format(mb);
                result += "MB";
            } else if (mb < 100) {
                result = format0.format(mb);
                result += "MB";
            } else {
                result = format.format(mb);
                result += "MB";
            }
        } else {
            double gb = bytes / (1024.0 * 1024 * 1024);
            if (gb < 10) {
                result = format00.format(gb);
                result += "GB";
            } else if (gb < 100) {
                result = format0.format(gb);
                result += "GB";
            } else {
                result = format.format(gb);
                result += "GB";
            }
        }
        return result;
    }

    public static String getTotalStorage(Context context) {
        String dir = Environment.getDataDirectory().getPath();
        StatFs stf = new StatFs(dir);
        long bytes;
        // Both factors are held as long, so the product for a large partition does not overflow
        // int.
        long blockSize = stf.getBlockSize();
        long totalBlocks = stf.getBlockCount();
        totalBytes = totalBlocks * blockSize;
        bytes = totalBytes;

        return formatSize(context, bytes);
    }

    public static String getAvailableStorage(Context context) {
        // Called only to refresh totalBytes; its returned string is discarded.
        getTotalStorage(context);
        String dir = Environment.getDataDirectory().getPath();
        StatFs stf = new StatFs(dir);
        long bytes;
        long blockSize = stf.getBlockSize();
        long availableBlocks = stf.getAvailableBlocks();
        availableBytes = availableBlocks * blockSize;
        bytes = availableBytes;

        return formatSize(context, bytes);
    }

    public static String getAvailablePercent(Context context) {
        getTotalStorage(context);
        String dir = Environment.getDataDirectory().getPath();
        StatFs stf = new StatFs(dir);
        long blockSize = stf.getBlockSize();
        long availableBlocks = stf.getAvailableBlocks();
        availableBytes = availableBlocks * blockSize;
        double ava = availableBytes;
        // Truncates: 8 GB free of 64 GB gives 12.5, returned as "12".
        return String.valueOf((int) ((ava / totalBytes) * 100));
    }
}
