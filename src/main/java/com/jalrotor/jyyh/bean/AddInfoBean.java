/*
 * Parses a server reply that carries a status code, a message and a nested data object holding the
 * new record's id as text.
 */
package com.jalrotor.jyyh.bean;

/**
 * 新增资料的结果，data.id 为新记录的 id
 */
public class AddInfoBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The id is kept as text, so a caller that needs a number has to parse it.
         */
        private String id;

        public String getId() {
            return id;
        }
    }
}
