/*
 * Sets an access token on the OCR singleton for the given context; the private constructor leaves
 * only the static grant method.
 */
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.model.AccessToken;

/**
 * 只在测试里：给 OCR 替身一个 token，就像授权服务发了一样（app 代码过不了授权）。
 * token 随应用实例，每个测试重新开始。
 */
public final class OcrTestToken {

    private OcrTestToken() {
    }

    public static void grant(Context context) {
        OCR.getInstance(context).setAccessToken(new AccessToken("test-token"));
    }
}
