/*
 * Holds one String, read through getUrl and written through setUrl.
 */
package com.jalrotor.jyyh.bean;

public class DownLoadBean {
    /**
     * 下载路径
     */
    private String Url;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

}
