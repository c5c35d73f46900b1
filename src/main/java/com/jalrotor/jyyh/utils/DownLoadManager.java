/*
 * Downloads a URL to the external storage root, streaming it in 1 KB chunks while setting a
 * ProgressDialog's maximum and progress.
 */
package com.jalrotor.jyyh.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载
 */
public class DownLoadManager {

    /**
     * 下载模板到SD卡根目录，文件名取链接的最后一段；进度显示在传入的对话框里。在子线程调用。
     */
    public static File getFileSM(Context context, String path, ProgressDialog pd) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        conn.setConnectTimeout(15 * 1000);
        // Any final status other than 200 aborts with an exception that carries the code.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new Exception("下载失败：" + conn.getResponseCode());
        }
        // 获取到文件的大小
        pd.setMax(conn.getContentLength());
        // The file name is the URL's last path segment. A URL ending in /tpl/form.docx lands as
        // form.docx and replaces any file of the same name.
        File file = new File(Environment.getExternalStorageDirectory(), Uri.parse(path).getLastPathSegment());
        InputStream is = conn.getInputStream();
        FileOutputStream fos = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int len;
        int total = 0;
        // read returns -1 at the end of the stream, and only the len bytes actually read are
        // written and counted.
        while ((len = is.read(buffer)) != -1) {
            fos.write(buffer, 0, len);
            total += len;
            // 获取当前下载量
            pd.setProgress(total);
        }
        fos.close();
        is.close();
        return file;
    }
}
