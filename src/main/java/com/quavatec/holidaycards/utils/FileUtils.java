/*
 * Helpers that build and read paths under the app's external files folder. One makes a folder
 * there, two split a slash-separated path into its folder and its file name, and one walks a
 * folder tree into relative paths.
 */
package com.quavatec.holidaycards.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Folders and paths under the app's external files folder.
 */
public class FileUtils {

    /**
     * Gives the folder at path under the app's external files folder, made when missing, or null
     * when external storage is not mounted.
     */
    public static File createExternalDir(Context context, String path) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = new File(context.getExternalFilesDir(null), path);
        // A folder that already exists is kept as it is, and missing parent folders are made too.
        dir.mkdirs();
        return dir;
    }

    /**
     * The last part of a path: "birthday/brother/brother_1.jpg" gives "brother_1.jpg".
     */
    public static String nameFile(String path) {
        // With no slash, lastIndexOf gives -1 and the whole path comes back: "card.jpg" gives
        // "card.jpg".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The folders before the last part: "birthday/brother/brother_1.jpg" gives "birthday/brother".
     */
    public static String pathDir(String path) {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? "" : path.substring(0, slash);
    }

    /**
     * The files below folder, at any depth, as paths relative to it joined with '/'. A missing
     * folder gives an empty list.
     */
    public static List<String> listArray(String folder) {
        List<String> list = new ArrayList<String>();
        addFiles(new File(folder), "", list);
        return list;
    }

    private static void addFiles(File dir, String prefix, List<String> list) {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is missing or is not a folder, which is how a missing
        // folder ends as an empty list.
        if (files == null) {
            return;
        }
        // Entries come in the order listFiles gives, which File does not define.
        for (File file : files) {
            if (file.isDirectory()) {
                addFiles(file, prefix + file.getName() + "/", list);
            } else {
                list.add(prefix + file.getName());
            }
        }
    }
}
