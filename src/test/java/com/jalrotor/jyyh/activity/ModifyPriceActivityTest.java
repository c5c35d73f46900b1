/*
 * Checks ModifyPriceActivity, which edits an order's freight price and receipt picture. The screen
 * is opened through the launcher with string extras "id", "freight" and "hyd_pic". It asks for
 * object-store upload credentials at once. A picture picked from the album is uploaded with those
 * credentials and previewed. OK then submits the price together with the picture's key. Further
 * cases cover a refused upload, a missing credential that is fetched again, an empty or unanswered
 * submit, and a destroyed screen that must ignore later location updates.
 */
package com.jalrotor.jyyh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.Start;
import com.jalrotor.jyyh.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ModifyPriceActivityTest {

    @Before
    public void setUp() {
        // start() comes before reset() so the server runs and begins each test empty.
        TestServer.start();
        TestServer.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("UserDatabase", Context.MODE_PRIVATE)
                .edit().putString("mid", "7").commit();
    }

    /** Opens the screen from the launcher, as the web page did, and waits for the object-store credentials. */
    private ModifyPriceActivity open() {
        Intent launch = new Intent().putExtra("id", "12").putExtra("freight", "300").putExtra("hyd_pic", "old/key.png");
        Intent intent = TestServer.fromLauncher(launch, R.id.btn_modify_price);
        // The launcher passes the id on as the int 12, not the string "12".
        assertEquals(12, intent.getIntExtra("id", 0));
        ModifyPriceActivity screen = Robolectric.buildActivity(ModifyPriceActivity.class, intent).setup().get();
        assertEquals("300", ((EditText) screen.findViewById(R.id.et_money)).getText().toString());
        assertTrue(TestServer.await(() -> TestServer.last("oss/stsupload") != null));
        return screen;
    }

    /** Picks a picture from the album, as the phone's gallery answers. */
    private static void pickPicture(Activity screen) throws Exception {
        screen.findViewById(R.id.rl_upload_zhbd).performClick();
        DriverInforActivityTest.answer(screen, DriverInforActivityTest.ALBUM, DriverInforActivityTest.picture());
    }

    @Test
    public void replacesThePictureAndSubmitsTheNewPrice() throws Exception {
        ModifyPriceActivity screen = open();
        pickPicture(screen);
        // Exactly one object must be stored and the upload dialog must be gone before the preview
        // is checked.
        assertTrue(TestServer.await(() -> TestServer.objects().size() == 1 && !ShadowDialog.getLatestDialog().isShowing()));
        TestServer.settle(); // the upload's answer reaches the screen
        ImageView preview = screen.findViewById(R.id.img_zhbd);
        assertTrue(TestServer.await(() -> preview.getDrawable() != null));

        ((EditText) screen.findViewById(R.id.et_money)).setText("350");
        screen.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestServer.await(screen::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The price record is keyed by the order id "12".
        JsonObject order = TestServer.records("7", "price").getAsJsonObject("12");
        assertEquals("350", order.get("price").getAsString());
        String key = order.get("pic").getAsString();
        // The submitted key must be a newly stored object under "upload/0/", not the old
        // "old/key.png" passed in.
        assertTrue(key, key.startsWith("upload/0/") && TestServer.objects().has(key));
    }

    @Test
    public void anUploadTheStoreRefusesShowsItsMessage() throws Exception {
        ModifyPriceActivity screen = open();
        // Resetting makes the server forget the credentials the screen holds, so the upload is
        // refused.
        TestServer.reset(); // the store forgets the credentials the screen holds
        pickPicture(screen);
        assertTrue(TestServer.await(() -> "上传图片失败！".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aPictureWithoutCredentialsSaysSoAndTheNextTryUploads() throws Exception {
        // Opened while unreachable, so the credential request fails and the screen holds none.
        ModifyPriceActivity screen = TestServer.unreachable(() -> {
            ModifyPriceActivity opened = Robolectric.buildActivity(ModifyPriceActivity.class, new Intent()).setup().get();
            TestServer.settle(); // the credential request fails
            return opened;
        });
        pickPicture(screen);
        assertTrue(TestServer.await(() -> "当前网络状况不佳，请重试".equals(ShadowToast.getTextOfLatestToast())));
        // The failed pick is expected to request credentials again. Once that reply settles, the
        // second pick uploads.
        assertTrue(TestServer.await(() -> TestServer.last("oss/stsupload") != null));
        TestServer.settle();
        pickPicture(screen);
        assertTrue(TestServer.await(() -> TestServer.objects().size() == 1));
    }

    @Test
    public void closingStopsLocating() {
        // Opened without open(), since this test needs no credentials.
        ActivityController<ModifyPriceActivity> c = Robolectric.buildActivity(ModifyPriceActivity.class, new Intent()).setup();
        c.pause().stop().destroy();
        // A location arriving after destroy, followed by 31 seconds of main-looper time, must
        // still leave the "address" field null.
        Start.locate("30.37,114.32,湖北省,武汉市,江夏区,文化大道");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertNull(ReflectionHelpers.getField(c.get(), "address"));
    }

    @Test
    public void aRefusedOrUnansweredSubmitKeepsTheScreen() throws Exception {
        ModifyPriceActivity screen = open();
        ((EditText) screen.findViewById(R.id.et_money)).setText("");
        screen.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestServer.await(() -> "请输入正确的运费".equals(ShadowToast.getTextOfLatestToast())));

        // A valid price whose submit goes unanswered brings the network toast, and the screen must
        // not close.
        TestServer.unreachable(() -> {
            ((EditText) screen.findViewById(R.id.et_money)).setText("320");
            screen.findViewById(R.id.btn_ok).performClick();
            assertTrue(TestServer.await(() -> "当前网络状况不佳，请重试".equals(ShadowToast.getTextOfLatestToast())));
            return null;
        });
        assertFalse(screen.isFinishing());
    }
}
