/*
 * No native library or model is loaded, so codes 10 and 12 never occur here.
 */
package com.baidu.ocr.ui.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 替身：百度 OCR 相机界面的 CameraNativeHelper（未在此提供）：初始化本地质量控制模型前先校验授权。
 * 没有有效授权（本项目不带授权），init 一律在主线程经回调报 11（授权校验失败）。
 */
public class CameraNativeHelper {

    public interface CameraNativeInitCallback {
        /** errorCode：10 本地库加载失败，11 授权校验失败，12 模型初始化失败 */
        void onError(int errorCode, Throwable e);
    }

    public static void init(Context context, final String license, final CameraNativeInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(11, new IllegalStateException(license == null ? "没有授权" : "授权无效"));
            }
        });
    }
}
