package com.solrono.ck.util;

import com.solrono.ck.activity.CkApp;

import java.io.File;

/**
 * The app's own log folder, filesDir/log.
 */
public class LogDirManager {
    private static final long KEEP_MILLIS = 7L * 24 * 60 * 60 * 1000;

    /**
     * Deletes the log files last modified more than seven days ago.
     */
    public static void cleanOldLogs() {
        File[] files = new File(CkApp.getInstance().getFilesDir(), "log").listFiles();
        if (files == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - KEEP_MILLIS;
        for (File file : files) {
            if (file.isFile() && file.lastModified() < oldest) {
                file.delete();
            }
        }
    }
}
