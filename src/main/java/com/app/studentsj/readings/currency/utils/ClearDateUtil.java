/*
 * getTotalCacheSize and clearAllCache walk the same roots: the internal cache dir every time, and
 * the external cache dir only while external storage reports MEDIA_MOUNTED. Sizes are added up
 * recursively from file lengths and then turned into one display string.
 */
package com.app.studentsj.readings.currency.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Size and removal of the app's internal and external cache directories.
 */
public class ClearDateUtil {

    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes the contents of dir, keeping dir itself.
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                // Emptying a subdirectory first is required because File.delete fails on a
                // directory that still has entries.
                deleteDir(file);
            }
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return size;
        }
        for (File child : file.listFiles()) {
            // A directory adds only the sizes of the files inside it, not a length of its own
            // entry.
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    /**
     * "0K" under 1 KB, else KB/MB/GB/TB with two decimals.
     */
    private static String getFormatSize(long size) {
        if (size < 1024) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        // Example: 3,145,728 bytes gives 3072.0 KB, one division by 1024 gives 3.0, and the result
        // is "3.00MB".
        double value = size / 1024.0;
        int i = 0;
        // The bound on i stops the loop at TB, so larger sizes are shown as TB values above 1024.
        while (value >= 1024 && i < units.length - 1) {
            value = value / 1024;
            i++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[i]);
    }
}
