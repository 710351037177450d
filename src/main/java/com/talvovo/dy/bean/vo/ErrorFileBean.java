/*
 * Holds the path and the name of one error log file as two independent strings. Nothing ties
 * fileName to the end of filePath, so each must be set on its own.
 */
package com.talvovo.dy.bean.vo;

/**
 * One error log file waiting for upload.
 */
public class ErrorFileBean {
    private String filePath;
    private String fileName;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
