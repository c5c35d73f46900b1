/*
 * Robolectric tests for the electronic signature screen. Signing happens on AutographActivity's
 * pad shown in a popup window. The signature is uploaded with credentials requested from
 * "oss/stsupload", shown in iv_autograph, and submitted as a "sign" record. setUp stores member
 * "m7" and user id "42", and the uploaded key is expected to start with "upload/1/42_". open()
 * waits for the credentials request and settles before returning, so later saves have credentials
 * unless a test builds the screen while the server is unreachable.
 */
package com.jalrotor.jyyh.activity.myvehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class InputAutographActivityTest {

    @Before
    public void setUp() {
        TestServer.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("UserDatabase", Context.MODE_PRIVATE).edit()
                .putString("mid", "m7").putString("user_id", "42").apply();
    }

    /** Opens the screen from the launcher's entry and lets the STS answer arrive. */
    private static InputAutographActivity open() {
        Intent next = TestServer.fromLauncher(new Intent(), R.id.btn_input_autograph);
        InputAutographActivity a = Robolectric.buildActivity(InputAutographActivity.class, next).setup().get();
        // The wait ends once the credentials request has been sent; settle() then lets its answer
        // be handled.
        TestServer.await(() -> TestServer.last("oss/stsupload") != null);
        TestServer.settle();
        return a;
    }

    private static View popup() {
        // Looked up each time, because the latest popup window is the one holding the pad.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @After
    public void tearDown() {
        // ButterKnife's click debouncing is static: let its re-enabling run before the looper is reset
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawnSignatureIsUploadedShownAndRecorded() {
        InputAutographActivity a = open();
        assertEquals("电子签名", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // settle() lets the popup appear before its pad is drawn on.
        a.findViewById(R.id.rl_card_autograph).performClick();
        TestServer.settle();
        AutographActivityTest.sign(popup().findViewById(R.id.path_view));
        popup().findViewById(R.id.tv_save).performClick();
        ImageView shown = a.findViewById(R.id.iv_autograph);
        assertTrue(TestServer.await(() -> shown.getVisibility() == View.VISIBLE));
        assertNotNull(shown.getDrawable());
        a.findViewById(R.id.bt_submit).performClick();
        assertTrue(TestServer.await(a::isFinishing));

        JsonObject sign = TestServer.records("m7", "sign").entrySet().iterator().next().getValue().getAsJsonObject();
        String key = sign.get("sign_pic").getAsString();
        // The stored key contains the user id from setUp, and that object must exist on the
        // server.
        assertTrue(key, key.startsWith("upload/1/42_"));
        assertTrue(TestServer.objects().has(key));
    }

    @Test
    public void aSignatureBeforeTheCredentialsIsNotUploadedAndTheyAreAskedForAgain() throws Exception {
        // Built directly inside unreachable, so the first credentials request fails.
        InputAutographActivity a = TestServer.unreachable(() -> Robolectric.buildActivity(InputAutographActivity.class).setup().get());
        a.findViewById(R.id.rl_card_autograph).performClick();
        TestServer.settle();
        AutographActivityTest.sign(popup().findViewById(R.id.path_view));
        popup().findViewById(R.id.tv_save).performClick();
        // Saving without credentials gives the retry toast, and the credentials request is sent
        // again, which is awaited next.
        assertEquals("当前网络状况不佳，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(TestServer.await(() -> TestServer.last("oss/stsupload") != null));
        TestServer.settle();
        a.findViewById(R.id.rl_card_autograph).performClick();
        TestServer.settle();
        // Saving again with no new stroke must still upload exactly one object.
        popup().findViewById(R.id.tv_save).performClick();
        assertTrue(TestServer.await(() -> TestServer.objects().size() == 1));
    }

    @Test
    public void aSignatureThatCannotBeWrittenIsToldAndNotUploaded() {
        InputAutographActivity a = open();
        // 签名图的位置被一个不空的目录占着，写不进去
        assertTrue(new File(a.getExternalFilesDir(null), "signature.png/x").mkdirs());
        a.findViewById(R.id.rl_card_autograph).performClick();
        TestServer.settle();
        AutographActivityTest.sign(popup().findViewById(R.id.path_view));
        popup().findViewById(R.id.tv_save).performClick();
        assertEquals("签名保存失败", ShadowToast.getTextOfLatestToast());
        // Settling before counting means a late upload would be seen here.
        TestServer.settle();
        assertEquals(0, TestServer.objects().size());
    }

    @Test
    public void submitBeforeSigningAndSavingAnEmptyPadAreRefused() {
        InputAutographActivity a = open();
        a.findViewById(R.id.bt_submit).performClick();
        assertEquals("请录入电子签名图片", ShadowToast.getTextOfLatestToast());

        // Idles so the submit click's debounce ends before the pad is opened.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.rl_card_autograph).performClick();
        TestServer.settle();
        popup().findViewById(R.id.tv_save).performClick();
        assertEquals("您没有签名", ShadowToast.getTextOfLatestToast());
        // An empty pad keeps the popup open, and no signature record is sent.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertNull(TestServer.last("member/editelectronicsign"));
    }
}
