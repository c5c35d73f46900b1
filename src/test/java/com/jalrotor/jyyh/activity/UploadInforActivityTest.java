/*
 * Robolectric tests for the real-name upload screen: ID card front and back, a business licence, a
 * signature, text fields, an address picked from a three-wheel popup, and the hand-off to
 * FaceActivity. setUp resets TestServer, grants the camera permission and stores member and user
 * id 7, which appears in uploaded keys such as upload/1/7_ and img/5/7_. Tests wait for the
 * object-store credentials before picking pictures, except those about missing credentials or a
 * denied camera. The refused() calls follow the screen's own validation order, since each one
 * asserts the toast for the first missing item.
 */
package com.jalrotor.jyyh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.TestServer;
import com.jalrotor.jyyh.activity.myvehicle.AutographActivity;
import com.jalrotor.jyyh.activity.myvehicle.AutographActivityTest;
import com.jalrotor.jyyh.activity.myvehicle.OwnerInfoActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadInforActivityTest {

    private UploadInforActivity screen;

    @Before
    public void setUp() {
        TestServer.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RuntimeEnvironment.getApplication().getSharedPreferences("UserDatabase", 0).edit()
                .putString("mid", "7").putString("user_id", "7").commit();
    }

    @Test
    public void realNameDataIsCheckedFieldByFieldThenOpensTheFaceCheck() throws Exception {
        screen = Robolectric.buildActivity(UploadInforActivity.class).setup().get();
        // the object store's credentials arrive first
        assertTrue(TestServer.await(() -> TestServer.last("oss/stsupload") != null));
        TestServer.settle();

        // Nothing is filled in yet, so the first refusal names the ID card front.
        refused("请上传身份证正面");
        screen.findViewById(R.id.rl_id_card_front).performClick();
        DriverInforActivityTest.answer(screen, DriverInforActivityTest.ALBUM, DriverInforActivityTest.picture());
        // The front is stored under a key starting upload/1/7_, where 7 is the member id from
        // setUp.
        assertTrue(TestServer.await(() -> TestServer.objects().keySet().stream().anyMatch(k -> k.startsWith("upload/1/7_"))));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_upload_front).getVisibility());
        assertNotNull(((ImageView) screen.findViewById(R.id.img_id_card_front)).getDrawable());
        TestServer.nextSecond();

        // the business licence: uploaded to the server's pictures as type 5 and shown
        screen.findViewById(R.id.rl_business_license).performClick();
        DriverInforActivityTest.answer(screen, DriverInforActivityTest.ALBUM, DriverInforActivityTest.picture());
        ImageView licence = screen.findViewById(R.id.img_business_license);
        assertTrue(TestServer.await(() -> licence.getDrawable() != null));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_upload_business_license).getVisibility());
        // The licence goes to the img/5/ prefix rather than upload/.
        assertTrue(TestServer.objects().keySet().stream().anyMatch(k -> k.startsWith("img/5/7_")));

        refused("请填写姓名");
        type(R.id.edt_name, "张三");
        refused("请填写身份证号");
        type(R.id.edt_card_id, "110101199001011234");
        refused("请填写身份证有效期开始时间");
        // The start date uses dots; below, a plain year end of 2035 is refused as incorrect, and
        // the long-term value is accepted.
        type(R.id.edt_card_validity, "2015.03.01");
        refused("请填写身份证有效期到期时间");
        type(R.id.edt_card_over_year, "2035");
        refused("身份证有效期不正确");
        type(R.id.edt_card_over_year, "长期");
        refused("请上传身份证反面");

        screen.findViewById(R.id.rl_id_card_reverse).performClick();
        DriverInforActivityTest.answer(screen, DriverInforActivityTest.ALBUM, DriverInforActivityTest.picture());
        ImageView reverse = screen.findViewById(R.id.img_id_card_reverse);
        assertTrue(TestServer.await(() -> reverse.getDrawable() != null));
        refused("请选择地址");

        // 河北省 on the first wheel, then the second county on the third
        screen.findViewById(R.id.tv_address).performClick();
        assertTrue(TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // The popup never gets a real window, so its content is measured 1080 wide and laid out by
        // hand to give the wheels a height for tapRowBelow.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 1080, content.getMeasuredHeight());
        // lastPid first shows 110100 for the default province; after the next province row is
        // tapped it must show 130100 before the county wheel is used.
        assertTrue(TestServer.await(() -> "110100".equals(OwnerInfoActivityTest.lastPid())));
        TestServer.settle();
        tapRowBelow(content.findViewById(R.id.wheelview1));
        assertTrue(TestServer.await(() -> "130100".equals(OwnerInfoActivityTest.lastPid())));
        TestServer.settle();
        // The row below the middle on the third wheel gives county 130104, checked in the face
        // extras.
        tapRowBelow(content.findViewById(R.id.wheelview3));
        content.findViewById(R.id.confirm_button).performClick();
        assertEquals("河北省-石家庄市-桥西区", ((TextView) screen.findViewById(R.id.tv_address)).getText().toString());
        refused("请录入电子签名");

        screen.findViewById(R.id.rl_card_autograph).performClick();
        Intent asked = shadowOf(screen).getNextStartedActivity();
        // The signature screen is run for real from the started intent, and its code and result
        // intent are fed back as the answer.
        AutographActivity sign = Robolectric.buildActivity(AutographActivity.class, asked).setup().get();
        AutographActivityTest.sign(sign.findViewById(R.id.path_view));
        sign.findViewById(R.id.tv_save).performClick();
        TestServer.nextSecond();
        shadowOf(screen).receiveResult(asked, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        ImageView autograph = screen.findViewById(R.id.iv_autograph);
        assertTrue(TestServer.await(() -> autograph.getDrawable() != null));
        TestServer.nextSecond();

        // the reverse side goes up now, then the face check opens with the data
        screen.findViewById(R.id.btn_ok).performClick();
        // OK uploads the reverse side first, so the test waits until an activity has been started.
        assertTrue(TestServer.await(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent face = shadowOf(screen).getNextStartedActivity();
        assertEquals(FaceActivity.class.getName(), face.getComponent().getClassName());
        assertEquals("张三", face.getStringExtra("name"));
        assertEquals("110101199001011234", face.getStringExtra("card_id"));
        // The start 2015.03.01 becomes 20150301, and the long-term end becomes 21210101.
        assertEquals("20150301-21210101", face.getStringExtra("card_yxq"));
        assertEquals("130000", face.getStringExtra("province"));
        assertEquals("130100", face.getStringExtra("city"));
        assertEquals("130104", face.getStringExtra("county"));
        JsonObject objects = TestServer.objects();
        // Each URL extra must name a stored object, and the set below must hold three distinct
        // keys.
        for (String extra : new String[]{"cardFrontUrl", "cardReverseUrl", "autographUrl"}) {
            assertNotNull(extra, objects.get(face.getStringExtra(extra)));
        }
        assertEquals(3, new java.util.HashSet<>(java.util.List.of(face.getStringExtra("cardFrontUrl"),
                face.getStringExtra("cardReverseUrl"), face.getStringExtra("autographUrl"))).size());
    }

    @Test
    public void aPictureBeforeTheCredentialsIsNotUploadedAndTheyAreAskedForAgain() throws Exception {
        // The screen is built while the server is unreachable, so a picture chosen now is refused
        // with the network toast instead of being uploaded.
        screen = TestServer.unreachable(() -> Robolectric.buildActivity(UploadInforActivity.class).setup().get());
        screen.findViewById(R.id.rl_id_card_front).performClick();
        DriverInforActivityTest.answer(screen, DriverInforActivityTest.ALBUM, DriverInforActivityTest.picture());
        assertEquals("当前网络状况不佳，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(TestServer.await(() -> TestServer.last("oss/stsupload") != null));
        TestServer.settle();
        screen.findViewById(R.id.rl_id_card_front).performClick();
        DriverInforActivityTest.answer(screen, DriverInforActivityTest.ALBUM, DriverInforActivityTest.picture());
        // After the credentials are asked for again, the second pick is the only object stored.
        assertTrue(TestServer.await(() -> TestServer.objects().size() == 1));
    }

    @Test
    public void aSignatureWhileTheFrontIsUploadingKeepsEachItsOwnKey() throws Exception {
        screen = Robolectric.buildActivity(UploadInforActivity.class).setup().get();
        assertTrue(TestServer.await(() -> TestServer.last("oss/stsupload") != null));
        TestServer.settle();
        screen.findViewById(R.id.rl_id_card_front).performClick();
        DriverInforActivityTest.answer(screen, DriverInforActivityTest.ALBUM, DriverInforActivityTest.picture());
        screen.findViewById(R.id.rl_card_autograph).performClick();
        Intent asked = shadowOf(screen).getNextStartedActivity();
        // The signature result arrives while the front upload may still be running; both must end
        // up stored under different keys.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra("resultFile", DriverInforActivityTest.picture().getPath()));
        assertTrue(TestServer.await(() -> ((ImageView) screen.findViewById(R.id.iv_autograph)).getDrawable() != null
                && TestServer.objects().size() == 2));
        // Reflection reads the two key fields the screen keeps for the front and the signature.
        String front = ReflectionHelpers.getField(screen, "cardFrontUrl");
        String autograph = ReflectionHelpers.getField(screen, "mAutographUrl");
        assertTrue(TestServer.objects().has(front) && TestServer.objects().has(autograph) && !front.equals(autograph));
    }

    @Test
    public void aDeniedCameraIsToldAndNotAskedForAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        screen = Robolectric.buildActivity(UploadInforActivity.class).setup().get();
        Object asked = shadowOf(screen).getLastRequestedPermission();
        // The permission callback is called directly with a denial; the same last request object
        // afterwards shows the screen did not ask again.
        screen.onRequestPermissionsResult(99, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());
        assertEquals("请允许相机权限", ShadowToast.getTextOfLatestToast());
    }

    private void refused(String message) {
        // Presses OK and expects exactly this toast as the latest.
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps the row under the wheel's middle one, as a finger picks the next item. */
    private static void tapRowBelow(View wheel) {
        // The tap lands one fifth of the height below the middle, e.g. height 500 gives 250 + 100
        // = 350, which is where the next row sits.
        float y = wheel.getHeight() / 2f + wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 10 ms apart read as a tap, not a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
    }
}
