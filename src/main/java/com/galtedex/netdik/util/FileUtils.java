/*
 * Classifies a path as image or video by the text after its last dot, lowercased and compared
 * against fixed extension lists, and checks whether a path names an existing regular file. Only
 * isFileExist touches the file system.
 */
package com.galtedex.netdik.util;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {

    // image file type
    private static String[] imageFileTypes = {"bmp", "gif", "jpeg",
            "jpg", "png"};
    // video file type
    private static String[] videoFileTypes = {"mp4","avi","wmv","mpeg","3gp"};

    public static boolean isImageFile(String path){
        // A path with no dot, such as "photo", returns false; "a.B.PNG" gives type "png" and
        // matches, while "clip." gives an empty type and does not.
        int pointIndex = path.lastIndexOf(".");
        if (pointIndex != -1){
            String type = path.substring(pointIndex + 1).toLowerCase();
            for (int i = 0; i < imageFileTypes.length; i ++) {
                if (type.equals(imageFileTypes[i])) return true;
            }
        }
        return false;
    }

    public static boolean isVideoFile(String path){
        int pointIndex = path.lastIndexOf(".");
        if (pointIndex != -1){
            String type = path.substring(pointIndex + 1).toLowerCase();
            for (int i = 0; i < videoFileTypes.length; i ++) {
                if (type.equals(videoFileTypes[i])) return true;
            }
        }
        return false;
    }
    /**
     * 断定指定的地址对应的文件是否存在
     */
    public static boolean isFileExist(String dir) {
        File file = new File(dir);
        // A directory at this path returns false because isFile is required as well as exists.
        return file != null && file.exists() && file.isFile();
    }
}
