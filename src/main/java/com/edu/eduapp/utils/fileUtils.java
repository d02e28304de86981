package com.edu.eduapp.utils;

import java.io.File;

/**
 * 文件工具.
 */
public class fileUtils {

    /**
     * Deletes everything inside the folder, sub-folders included; the folder itself stays.
     */
    public static void deleteAllFiles(File root) {
        // listFiles gives null when root is not a folder or cannot be read.
        File[] files = root.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Emptied first, because File.delete fails on a folder that is not empty.
                deleteAllFiles(file);
            }
            file.delete();
        }
    }
}
