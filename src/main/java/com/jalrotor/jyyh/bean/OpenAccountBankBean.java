/*
 * Parses a bank list reply whose entries carry only a name. toString returns that name, so
 * BankTypeAdapter shows it in the spinner.
 */
package com.jalrotor.jyyh.bean;

import java.util.List;

/**
 * 开户银行列表，code 为 0 表示成功
 */
public class OpenAccountBankBean {

    private int code;
    private String msg;
    /**
     * Null when the reply has no data key. An empty list leaves the spinner with no choices.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一家银行，选择器显示其名称
     */
    public static class DataBean {

        private String name;

        /**
         * Allows entries to be created directly by name, in addition to reflective parsing.
         */
        public DataBean(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /** 选择器显示的文字 */
        @Override
        public String toString() {
            return name;
        }
    }
}
