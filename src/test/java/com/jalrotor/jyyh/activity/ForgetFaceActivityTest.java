/*
 * Checks ForgetFaceActivity, which takes a JSON "content" extra holding two passwords, a code and
 * a url. A face capture reported through onLivenessCompletion makes it attempt a pay-password
 * reset. On success it shows a toast, writes the new pwd to the member's "pay" record and returns
 * RESULT_OK with isSuccess and the url. When the server refuses, its message is shown and no
 * result is set. Both cases share the reset() helper, which waits for the screen to close and for
 * a toast.
 */
package com.jalrotor.jyyh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForgetFaceActivityTest {

    @Before
    public void setUp() {
        TestServer.reset();
        // Only "mid" is needed: the pay record is looked up under member "7".
        RuntimeEnvironment.getApplication().getSharedPreferences("UserDatabase", 0).edit().putString("mid", "7").commit();
    }

    @Test
    public void launcherEntryHandsOnContentAndTheResetReturnsSuccessAndUrl() throws Exception {
        String content = "{\"pwd1\":\"135790\",\"pwd2\":\"135790\",\"code\":\"8888\",\"url\":\"https://app.example/wallet\"}";
        // Reached through the launcher button, which must hand the content extra on unchanged.
        ForgetFaceActivity face = reset(TestServer.fromLauncher(new Intent().putExtra("content", content), R.id.btn_forget_face));

        assertEquals("修改支付密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(face).getResultCode());
        assertTrue(shadowOf(face).getResultIntent().getBooleanExtra("isSuccess", false));
        assertEquals("https://app.example/wallet", shadowOf(face).getResultIntent().getStringExtra("url"));
        FaceActivityTest.noFaceInLog();
        assertEquals("135790", TestServer.records("7", "pay").entrySet().iterator().next().getValue().getAsJsonObject()
                .get("pwd").getAsString());
    }

    @Test
    public void aRefusalShowsTheServersMessageAndReturnsNoResult() throws Exception {
        // The two passwords differ, so the server refuses the reset.
        String content = "{\"pwd1\":\"135790\",\"pwd2\":\"246800\",\"code\":\"8888\",\"url\":\"https://app.example/wallet\"}";
        ForgetFaceActivity face = reset(new Intent(RuntimeEnvironment.getApplication(), ForgetFaceActivity.class).putExtra("content", content));

        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(face).getResultCode());
        assertNull(shadowOf(face).getResultIntent());
    }

    /** Opens the screen and reports a capture as the SDK does; waits until it closes. */
    private static ForgetFaceActivity reset(Intent intent) throws Exception {
        ForgetFaceActivity face = Robolectric.buildActivity(ForgetFaceActivity.class, intent).setup().get();
        face.onLivenessCompletion(FaceStatusEnum.OK, "", FaceActivityTest.faceImages());
        assertTrue(TestServer.await(face::isFinishing));
        // The screen can finish before its toast is shown, so the toast gets a separate wait.
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return face;
    }
}
