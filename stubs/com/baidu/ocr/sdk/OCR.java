/*
 * Each request posts one main-thread task that checks the token, then the image file, then the
 * words file, and answers with the first failure or with the matching entry; the image content is
 * never read, unlike the Baidu SDK, which uploads the image for recognition.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 替身：百度 OCR SDK 的 OCR（未在此提供）。每个应用一个实例，回调都在主线程。
 * <p>
 * initAccessToken 是厂商的授权校验：替身的授权服务一律拒绝（onError，OCRError.TOKEN_REFUSED），
 * 没有授权文件，getLicense 为 null。没有 token 时识别一律失败（OCRError.NO_TOKEN）。
 * token 只能由测试代码给：同包的 setAccessToken，app 代码不调用它。
 * <p>
 * 有 token 时，证件上的文字取自系统属性 jyyh.words 指定的 JSON 文件，按种类取一项：
 * <pre>
 * {"idcard_front":     {"words_result": {"姓名": {"words": "张三"}, "性别": {...}, "民族": {...}, "公民身份号码": {...}, "住址": {...}}},
 *  "idcard_back":      {"words_result": {"签发机关": {...}, "签发日期": {"words": "2015.03.01"}, "失效日期": {...}}},
 *  "driving_license":  {"words_result": {"姓名": {...}, "证号": {...}, ...}},
 *  "vehicle_license":  {"words_result": {"号牌号码": {...}, "所有人": {...}, ...}},
 *  "business_license": {"words_result": {"单位名称": {...}, "社会信用代码": {...}}}}
 * </pre>
 * 证照识别的 getJsonRes 就是该项的 JSON 文本。图片文件不存在（IMAGE_MISSING），或没有该文件、没有该项
 * （NOT_RECOGNIZED）时识别失败。
 */
public class OCR {

    private static OCR instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AccessToken accessToken;

    private OCR(Context context) {
        this.context = context;
    }

    public static synchronized OCR getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new OCR(app);
        }
        return instance;
    }

    /** 只供测试：给一个 token，就像授权服务发了一样 */
    void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void initAccessToken(final OnResultListener<AccessToken> listener, Context context) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new OCRError(OCRError.TOKEN_REFUSED, "授权服务拒绝：没有有效的授权文件"));
            }
        });
    }

    /** 授权文件的内容：没有授权文件 */
    public String getLicense() {
        return null;
    }

    public void recognizeIDCard(IDCardParams params, final OnResultListener<IDCardResult> listener) {
        final String kind = "back".equals(params.getIdCardSide()) ? "idcard_back" : "idcard_front";
        recognize(params.getImageFile(), kind, new Answer() {
            @Override
            public void give(JSONObject entry) {
                listener.onResult(new IDCardResult(entry));
            }
        }, listener);
    }

    public void recognizeDrivingLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognizeDocument(params, "driving_license", listener);
    }

    public void recognizeVehicleLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognizeDocument(params, "vehicle_license", listener);
    }

    public void recognizeBusinessLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognizeDocument(params, "business_license", listener);
    }

    private void recognizeDocument(OcrRequestParams params, String kind, final OnResultListener<OcrResponseResult> listener) {
        recognize(params.getImageFile(), kind, new Answer() {
            @Override
            public void give(JSONObject entry) {
                listener.onResult(new OcrResponseResult(entry.toString()));
            }
        }, listener);
    }

    private interface Answer {
        void give(JSONObject entry);
    }

    private void recognize(final File image, final String kind, final Answer answer, final OnResultListener<?> listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (accessToken == null) {
                    listener.onError(new OCRError(OCRError.NO_TOKEN, "没有 token，请先通过授权"));
                    return;
                }
                if (image == null || !image.isFile()) {
                    listener.onError(new OCRError(OCRError.IMAGE_MISSING, "图片不存在"));
                    return;
                }
                JSONObject entry = null;
                String words = System.getProperty("jyyh.words");
                try {
                    if (words != null && new File(words).isFile()) {
                        entry = new JSONObject(new String(Files.readAllBytes(new File(words).toPath()), StandardCharsets.UTF_8)).optJSONObject(kind);
                    }
                } catch (Exception e) {
                    entry = null;
                }
                if (entry == null) {
                    listener.onError(new OCRError(OCRError.NOT_RECOGNIZED, "未识别到文字"));
                    return;
                }
                answer.give(entry);
            }
        });
    }
}
