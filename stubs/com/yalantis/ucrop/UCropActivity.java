package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 替身：uCrop 的裁剪页（未在此提供）：从源图中间裁出给定宽高比的最大一块，超过最大尺寸时按比例缩小，
 * 以 JPEG 写到目标 Uri，返回 RESULT_OK 和目标 Uri；读不出源图或写不了目标时返回 RESULT_CANCELED。
 */
public class UCropActivity extends Activity {

    /**
     * No crop screen is shown: the centred region of the given ratio is cut out at once and the
     * activity finishes, whereas uCrop lets the user move and zoom the crop frame first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri destination = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (InputStream in = getContentResolver().openInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, bitmap.getWidth());
            float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, bitmap.getHeight());
            int width = bitmap.getWidth();
            int height = Math.round(width * ratioY / ratioX);
            if (height > bitmap.getHeight()) {
                height = bitmap.getHeight();
                width = Math.round(height * ratioX / ratioY);
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
            float scale = Math.min(1f, Math.min((float) intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, width) / width,
                    (float) intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, height) / height));
            if (scale < 1f) {
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
            }
            try (OutputStream out = "file".equals(destination.getScheme())
                    ? new FileOutputStream(destination.getPath()) : getContentResolver().openOutputStream(destination)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Only the output Uri is returned, without the size and aspect-ratio extras that uCrop
            // adds to its result.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        } catch (Exception e) {
            // A failure gives RESULT_CANCELED with no error, whereas uCrop answers
            // UCrop.RESULT_ERROR with the throwable as an extra.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
