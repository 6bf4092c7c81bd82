package fileutil;

import java.io.File;

/**
 * Deletes a directory tree, such as the app's cache directories.
 */
public class DirCleaner {

    /**
     * Deletes the folder with everything under it. A null folder (getExternalCacheDir() may give
     * null) or one that does not exist counts as nothing to delete. Returns true if it is gone.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        }
        return dir.delete();
    }
}
