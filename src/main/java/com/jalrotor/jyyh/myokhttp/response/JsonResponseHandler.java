package com.jalrotor.jyyh.myokhttp.response;

import org.json.JSONObject;

/**
 * 返回 JSON 的请求回调，在主线程执行
 */
public abstract class JsonResponseHandler {

    /** 请求成功；返回内容不是 JSON 时 response 为 null */
    public abstract void onSuccess(int statusCode, JSONObject response);

    /** 网络错误或服务器返回错误码 */
    public abstract void onFailure(int statusCode, String error_msg);
}
