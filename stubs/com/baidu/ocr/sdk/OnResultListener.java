package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

/**
 * 替身：百度 OCR SDK 的 OnResultListener（未在此提供）：请求的结果或错误，在主线程回调。
 */
public interface OnResultListener<T> {

    void onResult(T result);

    void onError(OCRError error);
}
