/*
 * Parses a region list reply into an int status and a list of entries, each with a numeric id and
 * a name.
 */
package com.jalrotor.jyyh.bean;

import java.util.List;

/**
 * 省市县地区列表，res 为 1 表示成功
 */
public class AddressBean {

    private int res;
    /**
     * Null when the reply has no info key.
     */
    private List<InfoBean> info;

    public int getRes() {
        return res;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * 一个地区：id 和名称
     */
    public static class InfoBean {

        /**
         * An absent id reads as 0.
         */
        private int id;
        private String kindname;

        public int getId() {
            return id;
        }

        public String getKindname() {
            return kindname;
        }
    }
}
