package com.baidu.idl.face.platform;

import android.content.Context;

/**
 * 替身：百度人脸识别 SDK 的 FaceSDKManager（未在此提供）。
 * initialize 是厂商的授权校验：本项目不带也不造授权文件，替身也验不了厂商的授权，所以授权总是无效，
 * getLicenseError 说明原因；FaceLivenessActivity 据此不采集。
 */
public class FaceSDKManager {

    private static final FaceSDKManager instance = new FaceSDKManager();

    private FaceConfig faceConfig = new FaceConfig();
    private String licenseError = "人脸识别未初始化，没有授权";

    public static FaceSDKManager getInstance() {
        return instance;
    }

    /**
     * Unlike the SDK's initialize, which verifies the license, this one only stores an error
     * message.
     */
    public void initialize(Context context, String licenseID, String licenseFileName) {
        licenseError = "授权无效：找不到有效的授权文件 " + licenseFileName;
    }

    /** 替身的：授权无效的原因（授权从不有效） */
    public String getLicenseError() {
        return licenseError;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }
}
