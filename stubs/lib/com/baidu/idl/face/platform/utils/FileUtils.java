// Stand-in for the Baidu face SDK (face-platform, a local AAR from the vendor): file helpers.
package com.baidu.idl.face.platform.utils;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /** Deletes a directory and everything in it; true when nothing of it is left. */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }
}
