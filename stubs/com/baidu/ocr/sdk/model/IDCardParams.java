package com.baidu.ocr.sdk.model;

import java.io.File;

/**
 * 替身：百度 OCR SDK 的 IDCardParams（未在此提供）：身份证识别的参数（图片、正反面 "front"/"back"）。
 */
public class IDCardParams {

    private File imageFile;
    private String idCardSide;

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public String getIdCardSide() {
        return idCardSide;
    }

    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }

    /** 是否检测图片朝向：替身按文件给文字，朝向无关 */
    public void setDetectDirection(boolean detectDirection) {
    }

    /** 上传前的压缩质量：替身不上传，无关 */
    public void setImageQuality(int imageQuality) {
    }
}
