/*
 * Holds the two password entries, the code and the return address taken from the web page's JSON.
 * The class itself does not check that the two entries match.
 */
package com.jalrotor.jyyh.bean;

/**
 * 忘记支付密码：网页传来的新密码、验证码和完成后返回的地址
 */
public class ForgetPwdBean {

    private String pwd1;
    private String pwd2;
    private String code;
    private String url;

    public String getPwd1() {
        return pwd1;
    }

    public String getPwd2() {
        return pwd2;
    }

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }
}
