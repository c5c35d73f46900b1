/*
 * Every setter here has an empty body and keeps nothing, whereas the SDK's FaceConfig stores each
 * parameter.
 */
package com.baidu.idl.face.platform;

import java.util.List;

/**
 * 替身：百度人脸识别 SDK 的 FaceConfig（未在此提供）：活体检测与质量控制的参数。
 * 没有有效授权就不会采集，所以替身不用这些参数。
 */
public class FaceConfig {

    public void setLivenessTypeList(List<LivenessTypeEnum> livenessTypeList) {
    }

    public void setLivenessRandom(boolean livenessRandom) {
    }

    public void setBlurnessValue(float blurnessValue) {
    }

    public void setBrightnessValue(float brightnessValue) {
    }

    public void setCropFaceValue(int cropFaceValue) {
    }

    public void setHeadPitchValue(int headPitchValue) {
    }

    public void setHeadRollValue(int headRollValue) {
    }

    public void setHeadYawValue(int headYawValue) {
    }

    public void setMinFaceSize(int minFaceSize) {
    }

    public void setNotFaceValue(float notFaceValue) {
    }

    public void setOcclusionValue(float occlusionValue) {
    }

    public void setCheckFaceQuality(boolean checkFaceQuality) {
    }

    public void setFaceDecodeNumberOfThreads(int faceDecodeNumberOfThreads) {
    }
}
