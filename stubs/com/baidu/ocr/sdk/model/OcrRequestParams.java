package com.baidu.ocr.sdk.model;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 替身：百度 OCR SDK 的 OcrRequestParams（未在此提供）：证照识别的图片和附加参数。
 */
public class OcrRequestParams {

    private File imageFile;
    private final Map<String, Object> params = new HashMap<>();

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public void putParam(String key, boolean value) {
        params.put(key, value);
    }
}
