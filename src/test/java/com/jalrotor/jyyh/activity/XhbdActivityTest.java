/*
 * Robolectric tests for the screen that photographs an order's unloading documents. They reuse the
 * phone setup, launcher entry, tile-clicking and assertion helpers from ZhbdActivityTest, so both
 * screens are checked the same way. Each test starts from a reset TestServer and a freshly
 * prepared phone. Records here are of kind "unload", with picture keys real_pic, unload_pic and
 * unload_driver_img. Unlike the loading screen, save succeeds with no checkboxes once all three
 * pictures are present.
 */
package com.jalrotor.jyyh.activity;

import static com.jalrotor.jyyh.activity.ZhbdActivityTest.MID;
import static com.jalrotor.jyyh.activity.ZhbdActivityTest.assertShown;
import static com.jalrotor.jyyh.activity.ZhbdActivityTest.assertStored;
import static com.jalrotor.jyyh.activity.ZhbdActivityTest.assertWatermarks;
import static com.jalrotor.jyyh.activity.ZhbdActivityTest.now;
import static com.jalrotor.jyyh.activity.ZhbdActivityTest.open;
import static com.jalrotor.jyyh.activity.ZhbdActivityTest.save;
import static com.jalrotor.jyyh.activity.ZhbdActivityTest.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.Start;
import com.jalrotor.jyyh.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** 卸货拍单：手机与用户的动作见 ZhbdActivityTest */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ZhbdActivityTest.WatermarkCanvas.class, Start.Places.class})
public class XhbdActivityTest {

    // Each test gets an empty server, then the member id, location, gallery and cleared watermark
    // log that phone() sets up.
    @Before
    public void setUp() {
        TestServer.reset();
        ZhbdActivityTest.phone();
    }

    @Test
    public void opensTheOrdersSavedPicturesAndNoticeAndHonoursClosedUpload() {
        // The order's upload flag is "0", so the screen must show the saved pictures while
        // disabling save and every tile.
        TestServer.put(MID, "unload", "{\"id\":\"72\",\"real_pic\":\"a/1.png\",\"unload_pic\":\"a/2.png\",\"unload_driver_img\":\"a/3.png\"}");
        TestServer.put(MID, "order", "{\"id\":\"72\",\"upload\":\"0\"}");
        XhbdActivity a = open(XhbdActivity.class, "72");
        TextView tips = a.findViewById(R.id.tv_tips);
        // These three conditions appear only after the server answers, so they are awaited
        // together rather than read straight after open().
        assertTrue(TestServer.await(() -> tips.length() > 0 && !a.findViewById(R.id.btn_ok).isEnabled()
                && a.findViewById(R.id.rl_upload_driver_pic).getVisibility() == View.GONE));

        assertTrue(tips.getText().toString().startsWith("请上传卸货磅单"));
        // The watermark address request must carry the coordinates that phone() located.
        ZhbdActivityTest.assertSentPlace();
        // A hidden overlay means that tile's saved picture is on display.
        for (int id : new int[]{R.id.rl_upload_xhbd, R.id.rl_upload_xhtp, R.id.rl_upload_driver_pic}) {
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }
        for (int id : new int[]{R.id.rl_xhbd, R.id.rl_xhtp, R.id.rl_driver_pic}) {
            assertFalse(a.findViewById(id).isEnabled());
        }
    }

    @Test
    public void eachPictureIsWatermarkedAndUploadedThenSaveRefusesWhatIsMissingAndStoresTheSet() {
        // Taken before any picture, so assertWatermarks can require every watermark time to fall
        // between this moment and the check.
        String from = now();
        XhbdActivity a = open(XhbdActivity.class, "89");
        assertTrue(TestServer.await(() -> ((TextView) a.findViewById(R.id.tv_tips)).length() > 0));
        assertTrue(a.findViewById(R.id.rl_xhbd).isEnabled());

        // Save is pressed before each picture, so each refusal names the next missing one in
        // order: board, then picture, then driver photo.
        save(a, "请上传卸货磅单");
        // Item 1 picks from the gallery and 0 uses the camera, so both ways of supplying a picture
        // are exercised on this screen.
        take(a, R.id.rl_xhbd, 1, R.id.rl_upload_xhbd, R.id.img_xhbd);
        save(a, "请上传卸货图片");
        take(a, R.id.rl_xhtp, 0, R.id.rl_upload_xhtp, R.id.img_xhtp);
        save(a, "请上传司机照片");
        take(a, R.id.rl_driver_pic, 1, R.id.rl_upload_driver_pic, R.id.img_driver_pic);
        // Three pictures give six drawn lines, a time and a place for each.
        assertWatermarks(3, from);
        a.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestServer.await(a::isFinishing));

        // Records are keyed by order id. Reopening "89" must show all three stored pictures again.
        JsonObject saved = TestServer.records(MID, "unload").getAsJsonObject("89");
        assertStored(saved, "real_pic", "unload_pic", "unload_driver_img");
        XhbdActivity again = open(XhbdActivity.class, "89");
        assertShown(again, R.id.rl_upload_xhbd, R.id.img_xhbd, R.id.rl_upload_xhtp, R.id.img_xhtp,
                R.id.rl_upload_driver_pic, R.id.img_driver_pic);
    }

    @Test
    public void noCredentialsOrAnUnreadableGalleryTellTheUserAndTheNextTryUploads() throws Exception {
        // Uses the second tile (rl_xhtp); the loading test uses its first.
        ZhbdActivityTest.failuresAreTold(XhbdActivity.class, R.id.rl_xhtp, R.id.rl_upload_xhtp, R.id.img_xhtp);
    }

    @Test
    public void credentialsExpireAtTheirInstantInChinasZone() {
        ZhbdActivityTest.expiryInChinasZone(XhbdActivity.class);
    }

    @Test
    public void closingTheScreenStopsLocating() {
        // After the screen is destroyed, a new location and 31 seconds of main-looper time must
        // leave its latitude at the first reading, 30.37, not 31.5.
        XhbdActivity a = ZhbdActivityTest.closedAfterFirstFix(XhbdActivity.class);
        Start.locate("31.5,115.5,湖北省,黄冈市,黄州区,东门路");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(30.37, ReflectionHelpers.<Double>getField(a, "latitude"), 0);
    }
}
