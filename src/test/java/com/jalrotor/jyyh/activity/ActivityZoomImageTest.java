/*
 * Checks that the launcher's zoom-image entry opens ActivityZoomImage with the url extra it was
 * given, and that this screen loads the local file into its image view. The test writes a 40 x 30
 * PNG to the cache directory, launches through TestServer.fromLauncher, builds the opened screen
 * and waits for a drawable.
 */
package com.jalrotor.jyyh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.TestServer;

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
        Intent opened = TestServer.fromLauncher(new Intent().putExtra("url", picture.getPath()), R.id.btn_zoom_image);
        assertEquals(ActivityZoomImage.class.getName(), opened.getComponent().getClassName());
        ActivityZoomImage zoom = Robolectric.buildActivity(ActivityZoomImage.class, opened).setup().get();
        ImageView image = zoom.findViewById(R.id.zoom_img);
        // The drawable is set only after an asynchronous load, so the looper runs until it
        // appears. The height check allows 1 pixel for integer division: for example, a width of
        // 1081 gives 3 * 1081 / 4 = 810.
        assertTrue(TestServer.await(() -> image.getDrawable() != null));
        // Glide fits the 40 x 30 picture to the view, keeping its shape
        assertEquals(3 * image.getDrawable().getIntrinsicWidth() / 4, image.getDrawable().getIntrinsicHeight(), 1);
    }
}
