/*
 * Holds two Strings, subPolicyCode and ePolicyUrl, with no checks on either.
 */
package com.jalrotor.jyyh.bean;

/**
 * 下载保险保单Bean
 */
public class DownloadImgBean {

    private String subPolicyCode;
    private String ePolicyUrl;

    /**
     * The accessor capitalizes the E, as in getEPolicyUrl, though the field starts with a
     * lower-case e.
     */
    public String getEPolicyUrl() {
        return ePolicyUrl;
    }

    public void setEPolicyUrl(String ePolicyUrl) {
        this.ePolicyUrl = ePolicyUrl;
    }

    public String getSubPolicyCode() {
        return subPolicyCode;
    }

    public void setSubPolicyCode(String subPolicyCode) {
        this.subPolicyCode = subPolicyCode;
    }
}
