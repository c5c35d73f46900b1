package com.baidu.ocr.sdk.model;

/**
 * 替身：百度 OCR SDK 的 OcrResponseResult（未在此提供）：证照识别结果的 JSON 文本。
 */
public class OcrResponseResult {

    private final String jsonRes;

    public OcrResponseResult(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
