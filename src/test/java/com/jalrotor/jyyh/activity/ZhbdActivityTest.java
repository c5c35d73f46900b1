/*
 * Robolectric tests for the loading-document photo screen, plus the phone and user helpers that
 * XhbdActivityTest imports. phone() stores the member id, sets a location, installs the in-memory
 * Gallery provider and clears the watermark log. open() goes through the launcher, so each screen
 * gets the intent the app builds. take() and answer() click a tile, choose camera or gallery, and
 * hand a picture back as the other app would. WatermarkCanvas shadows Canvas and appends drawn
 * text to a static list that assertWatermarks reads. failuresAreTold swaps in UnreadableGallery
 * and then restores Gallery.
 */
package com.jalrotor.jyyh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.Start;
import com.jalrotor.jyyh.TestServer;
import com.jalrotor.jyyh.utils.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ZhbdActivityTest.WatermarkCanvas.class, Start.Places.class})
public class ZhbdActivityTest {

    // Member id that phone() stores and that the server records are looked up under.
    static final String MID = "8";
    // Expected second watermark line: the province, city, district and road parts of the location
    // set in phone(), joined without separators.
    static final String PLACE = "湖北省武汉市江夏区文化大道";

    @Before
    public void setUp() {
        TestServer.reset();
        phone();
    }

    @Test
    public void opensTheOrdersSavedPicturesAndNoticeAndHonoursClosedUpload() {
        // The saved load record holds three object keys, and the order's upload flag is "0".
        TestServer.put(MID, "load", "{\"id\":\"71\",\"pre_pic\":\"a/1.png\",\"load_pic\":\"a/2.png\",\"load_driver_img\":\"a/3.png\"}");
        TestServer.put(MID, "order", "{\"id\":\"71\",\"upload\":\"0\"}");
        ZhbdActivity a = open(ZhbdActivity.class, "71");
        TextView tips = a.findViewById(R.id.tv_tips);
        assertTrue(TestServer.await(() -> tips.length() > 0 && !a.findViewById(R.id.btn_ok).isEnabled()
                && a.findViewById(R.id.rl_upload_driver_pic).getVisibility() == View.GONE));

        assertTrue(tips.getText().toString().startsWith("请上传装货磅单"));
        assertSentPlace();
        for (int id : new int[]{R.id.rl_upload_zhbd, R.id.rl_upload_zhtp, R.id.rl_upload_driver_pic}) {
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }
        for (int id : new int[]{R.id.rl_zhbd, R.id.rl_zhtp, R.id.rl_driver_pic}) {
            assertFalse(a.findViewById(id).isEnabled());
        }
    }

    @Test
    public void eachPictureIsWatermarkedAndUploadedThenSaveRefusesWhatIsMissingAndStoresTheSet() {
        String from = now();
        ZhbdActivity a = open(ZhbdActivity.class, "88");
        assertTrue(TestServer.await(() -> ((TextView) a.findViewById(R.id.tv_tips)).length() > 0));
        assertTrue(a.findViewById(R.id.rl_zhbd).isEnabled());

        // Refusals come in a fixed order: the three pictures, then the contraband checkbox, then
        // the positioning checkbox. Only after both boxes are ticked does save finish the screen.
        save(a, "请上传装货磅单");
        take(a, R.id.rl_zhbd, 0, R.id.rl_upload_zhbd, R.id.img_zhbd);
        save(a, "请上传装货图片");
        take(a, R.id.rl_zhtp, 1, R.id.rl_upload_zhtp, R.id.img_zhtp);
        save(a, "请上传司机照片");
        take(a, R.id.rl_driver_pic, 0, R.id.rl_upload_driver_pic, R.id.img_driver_pic);
        assertWatermarks(3, from);
        save(a, "请确认货物未发现违禁物品");
        a.findViewById(R.id.cb_contraband).performClick();
        save(a, "请确认已打开车载卫星定位装置");
        a.findViewById(R.id.cb_position).performClick();
        a.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestServer.await(a::isFinishing));

        // Records are keyed by order id. Reopening "88" must show the three stored pictures.
        JsonObject saved = TestServer.records(MID, "load").getAsJsonObject("88");
        assertStored(saved, "pre_pic", "load_pic", "load_driver_img");
        ZhbdActivity again = open(ZhbdActivity.class, "88");
        assertShown(again, R.id.rl_upload_zhbd, R.id.img_zhbd, R.id.rl_upload_zhtp, R.id.img_zhtp,
                R.id.rl_upload_driver_pic, R.id.img_driver_pic);
    }

    @Test
    public void noCredentialsOrAnUnreadableGalleryTellTheUserAndTheNextTryUploads() throws Exception {
        failuresAreTold(ZhbdActivity.class, R.id.rl_zhbd, R.id.rl_upload_zhbd, R.id.img_zhbd);
    }

    @Test
    public void credentialsExpireAtTheirInstantInChinasZone() {
        expiryInChinasZone(ZhbdActivity.class);
    }

    @Test
    public void closingTheLauncherAndTheScreenStopsLocating() {
        // MainActivity is set up and destroyed as well, so closing the launcher too must not let
        // the later location through.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ZhbdActivity a = closedAfterFirstFix(ZhbdActivity.class);
        main.pause().stop().destroy();
        Start.locate("31.5,115.5,湖北省,黄冈市,黄州区,东门路");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // The first reading persists in ShareUtils as the string "30.37", and the screen's own
        // field keeps it.
        assertEquals("30.37", ShareUtils.getString(a, "latitude", ""));
        assertEquals(30.37, ReflectionHelpers.<Double>getField(a, "latitude"), 0);
    }

    // ------------------------------------------ 手机与用户的动作（两屏共用） ------------------------------------------

    /** 登录的会员、定位到的地点、手机的图片库，清掉上次记下的水印 */
    static void phone() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the id is stored before the first screen is built.
        context.getSharedPreferences("UserDatabase", Context.MODE_PRIVATE).edit().putString("mid", MID).commit();
        // The string reads latitude, longitude, then place parts. assertSentPlace expects lat
        // 30.37 and lon 114.32, and PLACE joins the last four parts.
        Start.locate("30.37,114.32,湖北省,武汉市,江夏区,文化大道");
        // A new Gallery instance each test, so its row map and URIs start empty.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // texts is static and outlives a test; without clearing it, assertWatermarks' count of 2
        // per picture would include earlier drawings.
        WatermarkCanvas.texts.clear();
    }

    /** 从首页的入口打开订单的页面（首页的启动参数带 order_id） */
    static <T extends Activity> T open(Class<T> screen, String orderId) {
        // Only ZhbdActivity uses btn_zhbd; any other class is reached through btn_xhbd. The
        // launcher's intent must then name the requested class.
        Intent opened = TestServer.fromLauncher(new Intent().putExtra("order_id", orderId),
                screen == ZhbdActivity.class ? R.id.btn_zhbd : R.id.btn_xhbd);
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        // setup() creates, starts and resumes the screen, so its server requests begin before the
        // caller's first assertion.
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    static String now() {
        // Fixed-width, second-resolution text, so string comparison in assertWatermarks orders
        // times chronologically.
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** 点提交，看到 message 的提示 */
    static void save(Activity a, String message) {
        a.findViewById(R.id.btn_ok).performClick();
        // The refusal toast must already be there right after the click, with no looper idling.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** 点图块，选拍照(0)或相册(1)，像手机一样交回一张图，等它上传并显示在图块里 */
    static void take(Activity a, int tile, int item, int overlay, int image) {
        answer(a, tile, item);
        // The wait ends when the overlay is gone and the image holds a drawable, which happens
        // only after the upload completes.
        assertShown(a, overlay, image);
    }

    /** 点图块，选拍照(0)或相册(1)，像手机一样交回一张图 */
    static void answer(Activity a, int tile, int item) {
        // 对象键按秒取名：让时间走过一秒（这里 System.currentTimeMillis 跟着真实时钟走）
        TestServer.nextSecond();
        // The tile click opens an item dialog; clickOnItem chooses entry 0 for the camera or 1 for
        // the gallery.
        a.findViewById(tile).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Robolectric records startActivityForResult instead of launching anything, so the test
        // plays the camera or gallery app.
        Intent asked = shadowOf(a).getNextStartedActivity();
        try {
            if (item == 0) {
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
                // The camera must write to the EXTRA_OUTPUT URI the screen made. That URI resolves
                // through Gallery.openFile to a real file, so the JPEG lands where the screen
                // reads it.
                try (OutputStream out = a.getContentResolver().openOutputStream(asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                    picture().compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                // Like a camera, the answer carries no data; the screen must use its own output
                // URI.
                shadowOf(a).receiveResult(asked, Activity.RESULT_OK, null);
            } else {
                assertEquals(Intent.ACTION_PICK, asked.getAction());
                // The gallery answer is a file URI to a PNG in the cache directory, rewritten on
                // every pick.
                File chosen = new File(a.getCacheDir(), "chosen.png");
                try (OutputStream out = new FileOutputStream(chosen)) {
                    picture().compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
            }
        } catch (Exception e) {
            // IO exceptions become assertion failures, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** 水印地址请求送的是手机的经度和纬度 */
    static void assertSentPlace() {
        // last() gives the most recent body sent to that path.
        JsonObject sent = TestServer.last("Order/waterAddress");
        assertEquals("114.32", sent.get("lon").getAsString());
        assertEquals("30.37", sent.get("lat").getAsString());
    }

    /** 取不到凭证时、图片库读不回水印图时，上传框关上并提示；再选一张就上传 */
    static void failuresAreTold(Class<? extends Activity> screen, int tile, int overlay, int image) throws Exception {
        // The first pick happens inside TestServer.unreachable. The screen must show the retry
        // toast and close its dialog, and the activity is passed out of the block for the later
        // steps.
        Activity a = TestServer.unreachable(() -> {
            Activity opened = open(screen, "90");
            answer(opened, tile, 1);
            assertTold("当前网络状况不佳，请重试");
            return opened;
        });
        // With this provider the watermarked file can be written but not read back, which must
        // produce the upload-failure toast.
        Robolectric.setupContentProvider(UnreadableGallery.class, MediaStore.AUTHORITY);
        answer(a, tile, 1);
        assertTold("上传图片失败！");
        // Restores the readable gallery, then waits for the screen's oss field to be set again
        // before a normal pick is expected to upload.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        assertTrue(TestServer.await(() -> ReflectionHelpers.getField(a, "oss") != null));
        take(a, tile, 1, overlay, image);
    }

    static void assertTold(String message) {
        // Both must hold in one check: the expected toast text and the latest dialog no longer
        // showing.
        assertTrue(TestServer.await(() -> message.equals(ShadowToast.getTextOfLatestToast())
                && !ShadowDialog.getLatestDialog().isShowing()));
    }

    /** 手机在中国的时区（Date.toString 写作 CST）：凭证按服务端给的时刻（一小时后）提前 10 秒过期 */
    static void expiryInChinasZone(Class<? extends Activity> screen) {
        // The default zone is JVM-wide, so it is restored in finally and does not leak into later
        // tests.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            Activity a = open(screen, "91");
            // overtime becomes positive only once the credentials answer has been handled.
            assertTrue(TestServer.await(() -> ReflectionHelpers.<Long>getField(a, "overtime") > 0));
            // hour is now plus 3 600 000 ms, and overtime must satisfy hour − 60 000 < overtime ≤
            // hour. Expiring 10 s early gives about hour − 10 000, which fits; reading the time in
            // the wrong zone would be off by whole hours and fail.
            long hour = System.currentTimeMillis() + 3600_000;
            long overtime = ReflectionHelpers.getField(a, "overtime");
            assertTrue(overtime + " " + hour, overtime > hour - 60_000 && overtime <= hour);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** 打开页面，收到第一次定位和服务端的回答后关上它 */
    static <T extends Activity> T closedAfterFirstFix(Class<T> screen) {
        // Built directly with order "92", not through the launcher.
        ActivityController<T> c = Robolectric.buildActivity(screen, new Intent().putExtra("order_id", "92")).setup();
        // The wait ends when the latest dialog closes. settle() then lets pending server answers
        // land before pause, stop and destroy.
        assertTrue(TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
        TestServer.settle();
        c.pause().stop().destroy();
        // The destroyed activity is returned so callers can read its fields after a later
        // location.
        return c.get();
    }

    static Bitmap picture() {
        // Only the bitmap's presence matters; 64×48 with one colour keeps encoding quick.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        return bitmap;
    }

    /** 每对 (遮罩, 图片)：遮罩已隐藏，图片已显示 */
    static void assertShown(Activity a, int... overlaysAndImages) {
        assertTrue(TestServer.await(() -> {
            // Steps by two through (overlay, image) pairs. Every pair must pass in the same check
            // for the await to end.
            for (int i = 0; i < overlaysAndImages.length; i += 2) {
                if (a.findViewById(overlaysAndImages[i]).getVisibility() != View.GONE
                        || ((ImageView) a.findViewById(overlaysAndImages[i + 1])).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        }));
    }

    /** 画上的水印：每张图两行，服务端给的时间（在 from 与现在之间）和地点 */
    static void assertWatermarks(int pictures, String from) {
        String to = now();
        // Lines alternate, time then place, so even indexes are times and odd indexes places.
        assertEquals(2 * pictures, WatermarkCanvas.texts.size());
        for (int i = 0; i < WatermarkCanvas.texts.size(); i += 2) {
            String time = WatermarkCanvas.texts.get(i).replace("时间：", "");
            // Each time must carry the "时间：" prefix and fall between from and to; the fixed-width
            // pattern makes string order match time order.
            assertTrue(time, WatermarkCanvas.texts.get(i).startsWith("时间：") && time.compareTo(from) >= 0 && time.compareTo(to) <= 0);
            assertEquals("地点：" + PLACE, WatermarkCanvas.texts.get(i + 1));
        }
    }

    /** 服务端为订单存下三张图的键，每个键都是已上传的对象，且各不相同 */
    static void assertStored(JsonObject saved, String... keys) {
        assertNotNull(saved);
        // The server must hold exactly as many objects as keys, and each stored key must name one
        // of them.
        JsonObject objects = TestServer.objects();
        assertEquals(keys.length, objects.size());
        for (String key : keys) {
            assertTrue(key, objects.has(saved.get(key).getAsString()));
        }
    }

    /** 只能写入、读不回来的图片库 */
    public static class UnreadableGallery extends Gallery {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Any mode without "w" fails, so writing the picture works but reading it back throws.
            if (!mode.contains("w")) {
                throw new FileNotFoundException(uri.toString());
            }
            return super.openFile(uri, mode);
        }
    }

    /** 手机的图片库（MediaStore）：每行一个文件；给了 DATA 的行就是那个路径（相机写入它） */
    public static class Gallery extends ContentProvider {
        /**
         * Maps a row URI string to its backing file. Ids come from rows.size() + 1, so they count
         * up only while nothing is deleted.
         */
        private final Map<String, File> rows = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String data = values.getAsString(MediaStore.MediaColumns.DATA);
            Uri row = ContentUris.withAppendedId(uri, rows.size() + 1);
            // Rows given DATA map to that path. Otherwise the file is "media" plus the count
            // before this put: the first such insert gives row id 1 and media0.jpg.
            rows.put(row.toString(), data != null ? new File(data) : new File(getContext().getCacheDir(), "media" + rows.size() + ".jpg"));
            return row;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = rows.get(uri.toString());
            if (file == null) {
                throw new FileNotFoundException(uri.toString());
            }
            // Creates parent folders, so a DATA path in a new directory can be opened for writing.
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Values are ignored; the result only reports whether the row exists.
            return rows.containsKey(uri.toString()) ? 1 : 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return rows.remove(uri.toString()) != null ? 1 : 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Querying is not supported here; the provider always returns a null cursor.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    /** Robolectric 的 LEGACY 画布不画出文字像素：记下画到图片上的文字 */
    @Implements(Canvas.class)
    public static class WatermarkCanvas extends ShadowLegacyCanvas {
        /**
         * A static, thread-safe list, so every shadowed canvas appends to the one list the
         * assertions read.
         */
        static final List<String> texts = new CopyOnWriteArrayList<>();

        @Override
        @Implementation
        protected void drawText(String text, float x, float y, Paint paint) {
            // The text is recorded, then passed on, so the legacy canvas still does its own
            // drawing.
            texts.add(text);
            super.drawText(text, x, y, paint);
        }
    }
}
