/*
 * Holds four values, an int id and three Strings, with plain accessors and no checks.
 */
package com.jalrotor.jyyh.bean;

/**
 * 接受从h5传递过来的 值
 */
public class ModifyPriceBean  {

    private int id;
    /**
     * freight is a String, so a caller doing arithmetic on it must parse it and handle bad text.
     */
    private String freight;
    private String hyd_pic;
    private String oss_hyd_pic;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getHyd_pic() {
        return hyd_pic;
    }

    public void setHyd_pic(String hyd_pic) {
        this.hyd_pic = hyd_pic;
    }

    public String getOss_hyd_pic() {
        return oss_hyd_pic;
    }

    public void setOss_hyd_pic(String oss_hyd_pic) {
        this.oss_hyd_pic = oss_hyd_pic;
    }
}
