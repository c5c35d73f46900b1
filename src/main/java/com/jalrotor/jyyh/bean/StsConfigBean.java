/*
 * Holds the parsed reply of the STS upload request. DataBean carries the temporary key id, the
 * secret, the security token and the expiry string. endpoint and path sit at the top level and
 * give the upload address and the prefix for stored file paths.
 */
package com.jalrotor.jyyh.bean;

/**
 * Oss/stsUpload 返回：临时凭证、上传地址与文件路径前缀
 */
public class StsConfigBean {

    private DataBean data;
    private String endpoint;
    private String path;

    public DataBean getData() {
        return data;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getPath() {
        return path;
    }

    public static class DataBean {
        private String AccessKeyId;
        private String AccessKeySecret;
        private String SecurityToken;
        /** 过期时间，如 2016-10-28T20:00:00+08:00 */
        private String Expiration;

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public String getExpiration() {
            return Expiration;
        }
    }
}
