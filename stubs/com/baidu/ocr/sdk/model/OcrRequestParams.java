package com.baidu.ocr.sdk.model;

import java.io.File;

/**
 * 替身：百度 OCR SDK 的 OcrRequestParams（未在此提供）：证照识别的图片。
 */
public class OcrRequestParams {

    private File imageFile;

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    /** 附加参数（如方向检测）只关百度服务本身，这里不起作用 */
    public void putParam(String key, boolean value) {
    }
}
