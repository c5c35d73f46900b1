package com.baidu.ocr.ui.camera;

/**
 * 替身：本项目改过的百度 OCR 相机界面里的 CamerType（未在此提供）：相机页是否开着。
 * 调用方打开 CameraActivity 时置 true，CameraActivity 关闭时清掉。
 */
public class CamerType {

    public static boolean mCamerType;
}
