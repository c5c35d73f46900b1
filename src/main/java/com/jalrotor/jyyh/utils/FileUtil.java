/*
 * Gives the fixed camera output file in app-private storage, and wraps a file's name and absolute
 * path into a FileInfo.
 */
package com.jalrotor.jyyh.utils;

import android.content.Context;

import com.jalrotor.jyyh.bean.FileInfo;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /** 识别相机拍照保存的文件 */
    public static File getSaveFile(Context context) {
        // Every call returns the same path, so each new capture replaces the previous pic.jpg.
        return new File(context.getFilesDir(), "pic.jpg");
    }

    /** 同 getSaveFile */
    public static File SaveFile(Context context) {
        return getSaveFile(context);
    }

    public static FileInfo getFileInfoFromFile(File file) {
        FileInfo info = new FileInfo();
        info.setFileName(file.getName());
        info.setFilePath(file.getAbsolutePath());
        return info;
    }
}
