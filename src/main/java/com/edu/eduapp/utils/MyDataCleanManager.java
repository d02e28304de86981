package com.edu.eduapp.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存清理：the size of the app's cache folders (internal and external) and their clearing. The
 * chat records are kept in the databases, not in the cache, so clearing leaves them.
 */
public class MyDataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        // getExternalCacheDir is null when external storage is unavailable; that folder then
        // counts as 0.
        cacheSize += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // A plain file or a missing folder lists null, which ends the recursion.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Contents go first: File.delete fails on a folder that is not empty.
            deleteContents(child);
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            // A plain file lists null, so its own length is counted.
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    /**
     * 格式化单位：B below 1 KB, then KB, MB, GB with two decimals.
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // e.g. 800 gives "800B"; 1536 gives "1.50KB".
            return (long) size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = kiloByte;
        int unit = 0;
        // Stops at GB: 2048 GB shows as "2048.00GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
