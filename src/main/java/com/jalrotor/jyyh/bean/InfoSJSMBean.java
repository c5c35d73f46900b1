/*
 * Parses a reply carrying a status code, a message and a nested record with a declaration address,
 * its oss_ counterpart and a remark.
 */
package com.jalrotor.jyyh.bean;

/**
 * 接受返回的司机声明信息
 */
public class InfoSJSMBean {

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
         * Both address fields are read as stored, and either is null when its key is missing.
         */
        private String declaration_url;
        private String oss_declaration_url;
        private String remark;

        public String getDeclaration_url() {
            return declaration_url;
        }

        public String getOss_declaration_url() {
            return oss_declaration_url;
        }

        public String getRemark() {
            return remark;
        }
    }
}
