package com.baidu.ocr.sdk.model;

/**
 * 替身：百度 OCR SDK 的 AccessToken（未在此提供）：授权服务发的 token。
 */
public class AccessToken {

    private final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
