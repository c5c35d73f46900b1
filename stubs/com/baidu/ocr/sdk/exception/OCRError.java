package com.baidu.ocr.sdk.exception;

/**
 * 替身：百度 OCR SDK 的 OCRError（未在此提供）。错误码是替身自己的（见各常量）。
 */
public class OCRError extends Exception {

    /** 授权服务拒绝发 token */
    public static final int TOKEN_REFUSED = 110;
    /** 还没有 token 就请求识别 */
    public static final int NO_TOKEN = 111;
    /** 图片文件不存在 */
    public static final int IMAGE_MISSING = 216201;
    /** 没有识别出文字 */
    public static final int NOT_RECOGNIZED = 216630;

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
