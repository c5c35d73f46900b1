package com.jalrotor.jyyh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.jalrotor.jyyh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ActivityZoomImageTest {

    @Test
    public void mainEntryShowsThePictureGivenAsUrl() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent launch = new Intent().putExtra("url", picture.getPath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        main.findViewById(R.id.btn_zoom_image).performClick();

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityZoomImage.class.getName(), opened.getComponent().getClassName());
        ActivityZoomImage zoom = Robolectric.buildActivity(ActivityZoomImage.class, opened).setup().get();
        ImageView image = zoom.findViewById(R.id.zoom_img);
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
        // Glide fits the 40 x 30 picture to the view, keeping its shape
        assertEquals(3 * image.getDrawable().getIntrinsicWidth() / 4, image.getDrawable().getIntrinsicHeight(), 1);
    }
}
