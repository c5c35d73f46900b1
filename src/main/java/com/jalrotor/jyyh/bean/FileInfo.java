/*
 * Holds a mutable file name and path, set through setters. FolderDataRecycleAdapter shows one
 * instance per row.
 */
package com.jalrotor.jyyh.bean;

/**
 * 本地文件信息
 */
public class FileInfo {

    private String fileName;
    private String filePath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
