package com.baidu.idl.face.platform;

/**
 * 替身：百度人脸识别 SDK 的 FaceStatusEnum（未在此提供）：活体检测的结果。
 * Error_LicenseInvalid 是替身的：没有有效授权，没有采集。
 */
public enum FaceStatusEnum {
    OK,
    Error_DetectTimeout,
    Error_LivenessTimeout,
    Error_Timeout,
    Error_LicenseInvalid
}
