/*
 * Turns a picked image into a downscaled JPEG copy in the external cache, draws multi-line
 * watermark text onto a copy of a bitmap, and writes base64 data to a temporary JPEG file.
 * getBitmapFormUri opens the source twice through open. The first pass reads only the image size,
 * and the second decodes the pixels at the chosen sample size.
 */
package com.jalrotor.jyyh.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片处理：压缩副本、水印、base64 图片
 */
public class ImageUtils {

    /** 长边最大像素 */
    private static final int MAX_SIDE = 1280;

    /** 读取 uri（为 null 时读 path）的图片，返回压缩后的副本文件 */
    public static File getBitmapFormUri(Context context, Uri uri, String path) throws IOException {
        // With inJustDecodeBounds set, the first pass fills outWidth and outHeight without
        // allocating pixels. The stream is reopened for the second pass because the first one has
        // consumed it.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = open(context, uri, path)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        // Doubles the sample size until the long side fits within 1280, since BitmapFactory rounds
        // the sample size to powers of two. For a 4000x3000 image, 4000/2 gives 2000 and 4000/4
        // gives 1000, so inSampleSize ends at 4 and the bitmap is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream in = open(context, uri, path)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // A source that can't be decoded ends here as an IOException. Its bounds were -1, so the
        // sampling loop never ran.
        if (bitmap == null) {
            throw new IOException("not a picture: " + (uri != null ? uri : path));
        }
        // nanoTime names keep successive copies from replacing each other. compress at quality 80
        // re-encodes the image as JPEG whatever the source format was.
        File file = new File(context.getExternalCacheDir(), System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }

    /** 同 getBitmapFormUri */
    public static File getBitmapFormUri11(Context context, Uri uri, String path) throws IOException {
        return getBitmapFormUri(context, uri, path);
    }

    private static InputStream open(Context context, Uri uri, String path) throws IOException {
        // A null uri falls back to the file path. openInputStream can return null for some
        // providers, and that case is turned into an IOException.
        InputStream in = uri != null ? context.getContentResolver().openInputStream(uri) : new FileInputStream(path);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }

    /** 在图片左下角画上水印文字（可多行），返回新图片 */
    public static Bitmap createWatermark(Context context, Bitmap src, String text) {
        // Draws on a mutable ARGB copy, so src itself is left unchanged.
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Text size scales with the width: a 1200-pixel-wide image gives 50, and narrow images get
        // at least 12.
        paint.setTextSize(Math.max(12, result.getWidth() / 24f));
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        String[] lines = text.split("\n");
        float lineHeight = paint.getTextSize() * 1.3f;
        // y is the baseline of the first line, placed so that the last line's baseline sits half a
        // text size above the bottom edge. With size 50 and three lines, lineHeight is 65, so y
        // starts at the height minus 130 minus 25.
        float y = result.getHeight() - lineHeight * (lines.length - 1) - paint.getTextSize() / 2;
        for (String line : lines) {
            canvas.drawText(line, paint.getTextSize() / 2, y, paint);
            y += lineHeight;
        }
        return result;
    }

    /** 把 base64 图片写成文件，返回文件路径 */
    public static String decoderBase64File(String base64) throws IOException {
        // createTempFile adds a unique part after the face prefix, so each call makes a new file
        // in the default temporary directory. Malformed base64 makes Base64.decode throw
        // IllegalArgumentException.
        File file = File.createTempFile("face", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(base64, Base64.DEFAULT));
        }
        return file.getAbsolutePath();
    }
}
