/*
 * Sends form posts and multipart uploads through one shared OkHttp client and hands the outcome to
 * a JsonResponseHandler on the main thread. post and upload each build a request body, pass the
 * URL through target, and give the request to send, which enqueues it asynchronously. In send, a
 * transport error becomes onFailure with code 0, and a non-2xx reply becomes onFailure with the
 * status and the raw body. A 2xx reply becomes onSuccess with a parsed JSONObject, or with null
 * when the body isn't a JSON object. getInstance lazily creates the one shared instance.
 */
package com.jalrotor.jyyh.myokhttp;

import android.os.Handler;
import android.os.Looper;

import com.jalrotor.jyyh.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：表单 post 与文件上传，回调在主线程。
 * 设置 jyyh.server（如 http://127.0.0.1:8090）时，请求发往该地址，路径与参数不变。
 */
public class MyOkHttp {

    private static MyOkHttp instance;
    /**
     * One client is reused for every call, so OkHttp can pool connections and threads across
     * requests.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so Runnables posted through it run on the UI thread, whichever
     * OkHttp worker thread received the reply.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * synchronized stops two threads that call at the same time from each creating an instance.
     */
    public static synchronized MyOkHttp getInstance() {
        if (instance == null) {
            instance = new MyOkHttp();
        }
        return instance;
    }

    /** 表单 post，值为 null 的参数不发送 */
    public void post(String url, Map<String, Object> params, JsonResponseHandler handler) {
        FormBody.Builder body = new FormBody.Builder();
        // Values are sent as String.valueOf text, so an Integer 5 becomes "5". Null entries are
        // skipped rather than sent as the text null.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                body.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        send(new Request.Builder().url(target(url)).post(body.build()).build(), handler);
    }

    /** multipart 上传，文件的表单名为 files 的键 */
    public void upload(String url, Map<String, String> params, Map<String, File> files, JsonResponseHandler handler) {
        // The FORM type makes this a multipart/form-data body.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                body.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        // Each file becomes a part named by its map key, with the file's own name as the filename
        // and a generic binary media type. Null files are skipped.
        for (Map.Entry<String, File> entry : files.entrySet()) {
            if (entry.getValue() != null) {
                body.addFormDataPart(entry.getKey(), entry.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), entry.getValue()));
            }
        }
        send(new Request.Builder().url(target(url)).post(body.build()).build(), handler);
    }

    /**
     * Keeps the path, query and fragment of url and swaps only the scheme, host and port when the
     * jyyh.server system property is set. HttpUrl.get throws IllegalArgumentException on a
     * malformed url or property value.
     */
    private static HttpUrl target(String url) {
        HttpUrl httpUrl = HttpUrl.get(url);
        String server = System.getProperty("jyyh.server");
        if (server == null || server.isEmpty()) {
            return httpUrl;
        }
        HttpUrl base = HttpUrl.get(server);
        // For example, with the property set to a local http server on port 8090, an https request
        // for /a/b?x=1 becomes an http request to that local host and port, still for /a/b?x=1.
        return httpUrl.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    /**
     * The call runs on OkHttp's background threads. Each result is re-posted through mainHandler,
     * so handler methods touch UI state only from the main thread.
     */
    private void send(Request request, final JsonResponseHandler handler) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Status 0 marks a transport failure, such as no connection or a timeout,
                        // and is distinct from any HTTP status.
                        handler.onFailure(0, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read fully on the worker thread, so only a plain String crosses to
                // the main thread. A missing body becomes the empty string.
                final String body = response.body() != null ? response.body().string() : "";
                // Statuses outside 200–299, such as 404 or 500, go to onFailure with the raw body
                // as the message.
                if (!response.isSuccessful()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onFailure(code, body);
                        }
                    });
                    return;
                }
                JSONObject json;
                // A body that isn't a JSON object, such as plain text, a JSON array or the empty
                // string, leaves result null. Receivers of onSuccess must check for null.
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    json = null;
                }
                // Copied into a final local so the anonymous Runnable can capture it.
                final JSONObject result = json;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onSuccess(code, result);
                    }
                });
            }
        });
    }
}
