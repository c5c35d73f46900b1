package com.baidu.idl.face.platform;

/**
 * 替身：百度人脸识别 SDK 的 LivenessTypeEnum（未在此提供）：活体检测要用户做的动作。
 */
public enum LivenessTypeEnum {
    Eye,
    Mouth
}
