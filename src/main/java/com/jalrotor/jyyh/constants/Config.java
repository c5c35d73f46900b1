/*
 * Holds the face-recognition license id and license file name as mutable static strings.
 */
package com.jalrotor.jyyh.constants;

/**
 * 百度人脸识别授权：授权 id 与授权文件名（授权文件不随应用提供）
 */
public class Config {

    public static String licenseID = "jyyh-face-android";

    public static String licenseFileName = "idl-license.face-android";
}
