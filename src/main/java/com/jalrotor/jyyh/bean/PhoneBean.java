/*
 * Holds a parsed reply that lists support phone numbers. code and msg carry the status, and each
 * ListBean pairs a display name with its number as a string. The fields are read only through
 * getters.
 */
package com.jalrotor.jyyh.bean;

import java.util.List;

/**
 * 客服电话
 */
public class PhoneBean {

    private int code;
    private String msg;
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * 名称
         */
        private String name;
        /**
         * 电话
         */
        private String val;

        public String getName() {
            return name;
        }

        public String getVal() {
            return val;
        }
    }
}
