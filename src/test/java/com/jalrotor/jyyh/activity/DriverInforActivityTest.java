package com.jalrotor.jyyh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode, so the Bitmaps written as PNG files are encoded and decoded by the real
 * graphics library.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DriverInforActivityTest {

    /**
     * Item indexes in the picture dialog; answer passes them to clickOnItem and also uses them to
     * pick how to reply.
     */
    public static final int CAMERA = 0, ALBUM = 1;

    @Before
    public void setUp() {
        TestServer.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The same preference file and key in which the app's login keeps the member id.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserDatabase", 0).edit().putString("mid", "7").commit();
    }

    @Test
    public void eachTileUploadsItsPictureAndNextCarriesTheDocumentsToTheFaceCheck() throws Exception {
        DriverInforActivity screen = Robolectric.buildActivity(DriverInforActivity.class).setup().get();
        // With no tile filled, Next stops at the first missing document and shows a toast instead
        // of starting an activity.
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals("请上传身份证正面", ShadowToast.getTextOfLatestToast());

        // tile, its placeholder, its preview, how the picture is taken; the extra that carries its address
        int[][] tiles = {
                {R.id.rl_id_card_front, R.id.rl_upload_front, R.id.img_id_card_front, CAMERA},
                {R.id.rl_id_card_reverse, R.id.rl_upload_reverse, R.id.img_id_card_reverse, ALBUM},
                {R.id.rl_drive, R.id.rl_upload_drive, R.id.img_drive, CAMERA},
                {R.id.rl_certification, R.id.rl_upload_certification, R.id.img_certification, ALBUM},
                {R.id.rl_travel, R.id.rl_upload_travel, R.id.img_travel, ALBUM},
                {R.id.rl_car_front, R.id.rl_upload_car_front, R.id.img_car_front, ALBUM},
                {R.id.rl_travel_copy, R.id.rl_upload_travel_copy, R.id.img_travel_copy, CAMERA},
                {R.id.rl_gkxy, R.id.rl_upload_gkxy, R.id.img_gkxy, ALBUM},
                {R.id.rl_sm, R.id.rl_upload_sm, R.id.img_sm, ALBUM},
        };
        String[] extras = {"cardFrontUrl", "cardReverseUrl", "driveUrl", "certificationUrl", "travelUrl",
                "car_frontUrl", "travelCopyUrl", "up_gkxy", "up_sm"};
        // Tiles mix camera and album answers, so both reply paths of answer are used across the
        // nine uploads.
        for (int[] tile : tiles) {
            screen.findViewById(tile[0]).performClick();
            answer(screen, tile[3], picture());
            View placeholder = screen.findViewById(tile[1]);
            ImageView preview = screen.findViewById(tile[2]);
            // A finished upload shows as a hidden placeholder and a preview with a drawable; await
            // keeps the main looper running until both hold.
            assertTrue(TestServer.await(() -> placeholder.getVisibility() == View.GONE && preview.getDrawable() != null));
            // With only the front present, Next now asks for the reverse side, which shows that it
            // checks the next missing document.
            if (tile[0] == R.id.rl_id_card_front) {
                screen.findViewById(R.id.btn_ok).performClick();
                assertEquals("请上传身份证反面", ShadowToast.getTextOfLatestToast());
            }
        }

        screen.findViewById(R.id.btn_ok).performClick();
        // With all nine documents present, Next starts the face check instead of showing a toast.
        Intent face = shadowOf(screen).getNextStartedActivity();
        assertEquals(FaceActivity.class.getName(), face.getComponent().getClassName());
        assertEquals("1", face.getStringExtra("type"));
        JsonObject objects = TestServer.objects();
        // reset emptied the store, so exactly nine objects means each tile's upload was kept under
        // its own key.
        assertEquals(9, objects.size());
        for (String extra : extras) {
            assertTrue(extra, objects.has(face.getStringExtra(extra)));
        }
        // the ID card front and the vehicle licence go with the server's recognition type
        assertTrue(face.getStringExtra("cardFrontUrl").startsWith("img/1/"));
        assertTrue(face.getStringExtra("travelUrl").startsWith("img/3/"));
    }

    @Test
    public void wordAttachmentIsPickedFromStorageFoldersAndUploaded() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Two Word files in subfolders (one nested under Download/old), a text file and a Word
        // file at the storage root; only the first two are expected in the list.
        write(new File(root, "Documents/挂靠协议.docx"), "协议");
        write(new File(root, "Download/old/声明.doc"), "声明");
        write(new File(root, "Download/notes.txt"), "不是文档");
        write(new File(root, "top.doc"), "根目录的文件不收集");
        DriverInforActivity screen = Robolectric.buildActivity(DriverInforActivity.class).setup().get();
        // The attachment button starts the Intent that WordActivity is built from below.
        screen.findViewById(R.id.btn_update).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();

        // Only created at first, so the adapter present before the remaining lifecycle steps can
        // be kept and checked afterwards.
        ActivityController<WordActivity> controller = Robolectric.buildActivity(WordActivity.class, pick).create();
        WordActivity word = controller.get();
        RecyclerView list = word.findViewById(R.id.rv_doc);
        RecyclerView.Adapter<?> empty = list.getAdapter();
        controller.start().postCreate(null).resume().visible();
        // The scan's result arrives as a different adapter holding the two Word files, while the
        // first adapter stays empty.
        assertTrue(TestServer.await(() -> list.getAdapter().getItemCount() == 2));
        // the list shown while the scan ran did not change under it
        assertEquals(0, empty.getItemCount());
        // A layout pass is needed before getChildAt returns item views; measure(0, 0) passes
        // UNSPECIFIED specs.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        View agreement = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            String name = ((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString();
            names.add(name);
            if (name.equals("挂靠协议.docx")) {
                agreement = list.getChildAt(i);
            }
        }
        // The order of the rows is not asserted, so names are sorted in String's natural order,
        // the order the expected list is written in.
        names.sort(null);
        assertEquals(List.of("声明.doc", "挂靠协议.docx"), names);
        // Tapping a row finishes WordActivity with that file's absolute path in the name extra.
        agreement.performClick();
        assertTrue(word.isFinishing());
        assertEquals(new File(root, "Documents/挂靠协议.docx").getAbsolutePath(), shadowOf(word).getResultIntent().getStringExtra("name"));
        // a scan that ends after the screen is gone changes nothing
        RecyclerView.Adapter<?> shown = list.getAdapter();
        controller.pause().stop().destroy();
        // After destroy, message 1 is sent straight to the screen's handler and the looper is
        // drained; assertSame checks that the adapter was not replaced.
        ReflectionHelpers.<Handler>getField(word, "handler").sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, list.getAdapter());

        // Passes the picker's result back to the driver screen, which then uploads the chosen
        // file.
        shadowOf(screen).receiveResult(pick, shadowOf(word).getResultCode(), shadowOf(word).getResultIntent());
        assertTrue(TestServer.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject sent = TestServer.last("img/uploadfile");
        assertEquals("挂靠协议.docx", sent.get("file").getAsString());
        // setUp emptied the store, so the first object is this upload; its size is the text's
        // UTF-8 length, 6 bytes for two 3-byte characters.
        assertEquals("协议".getBytes(StandardCharsets.UTF_8).length,
                TestServer.objects().entrySet().iterator().next().getValue().getAsJsonObject().get("size").getAsInt());
    }

    @Test
    public void aCameraPictureThatCannotBeReadIsToldAndNotUploaded() throws Exception {
        DriverInforActivity screen = Robolectric.buildActivity(DriverInforActivity.class).setup().get();
        // Has a .png name but holds text, so the camera branch gets a file that cannot be decoded
        // as an image.
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.png");
        write(broken, "不是图片");
        screen.findViewById(R.id.rl_id_card_front).performClick();
        answer(screen, CAMERA, broken);
        // Checked straight after answer returns, with no wait.
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        TestServer.settle();
        assertNull(TestServer.last("img/upload"));
        // The placeholder stays visible because no preview replaced it.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_upload_front).getVisibility());
    }

    @Test
    public void aDeniedCameraIsToldAndNotAskedForAgain() {
        // Overrides the grant from setUp, so the screen's setup finds the camera denied.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        DriverInforActivity screen = Robolectric.buildActivity(DriverInforActivity.class).setup().get();
        Object asked = shadowOf(screen).getLastRequestedPermission();
        // Delivers a denial for the camera; the same last-requested permission afterwards shows
        // the screen did not ask again.
        screen.onRequestPermissionsResult(99, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());
        assertTrue(TestServer.await(() -> "未获取到权限".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void templateDownloadSavesTheLinkedFileAndShowsItsPath() throws Exception {
        DriverInforActivity screen = Robolectric.buildActivity(DriverInforActivity.class).setup().get();
        screen.findViewById(R.id.btn_download_sm).performClick();
        // The toast text is read as the saved file's path once it ends with the template's file
        // name.
        assertTrue(TestServer.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("agreement_template.doc")));
        File saved = new File(ShadowToast.getTextOfLatestToast());
        String template = new com.google.gson.Gson().fromJson(Files.readString(new File("stubs/stubserver/data.json").toPath()),
                JsonObject.class).getAsJsonObject("template").get("text").getAsString();
        assertEquals(template, Files.readString(saved.toPath()));
        // The file lands directly in the external storage root, not in a subfolder.
        assertEquals(Environment.getExternalStorageDirectory(), saved.getParentFile());
    }

    @Test
    public void contactsShowTheServersListAndHideWhenItIsEmpty() {
        DriverInforActivity screen = Robolectric.buildActivity(DriverInforActivity.class).setup().get();
        RecyclerView phones = screen.findViewById(R.id.lv_phone);
        // The adapter is set only once the contacts answer arrives.
        assertTrue(TestServer.await(() -> phones.getAdapter() != null));
        phones.measure(0, 0);
        phones.layout(0, 0, 1080, 600);
        assertEquals(2, phones.getAdapter().getItemCount());
        assertEquals("客服电话", ((TextView) phones.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("400-000-0000", ((TextView) phones.getChildAt(0).findViewById(R.id.tv_data)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_phone).getVisibility());

        // Replaces the contacts record stored under an empty member id with an empty list; a fresh
        // screen then hides the whole contact block.
        TestServer.put("", "contacts", "{\"id\":\"list\",\"list\":[]}");
        DriverInforActivity none = Robolectric.buildActivity(DriverInforActivity.class).setup().get();
        assertTrue(TestServer.await(() -> none.findViewById(R.id.ll_phone).getVisibility() == View.GONE));
    }

    /** A 60 x 40 picture in the gallery's folder. */
    static File picture() throws Exception {
        // A nanoTime name keeps each call's file distinct, so nine pictures in one test do not
        // overwrite each other.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), System.nanoTime() + ".png");
        // The public Pictures folder may not exist yet in the test's storage.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Picks "拍照" or "从相册选择" in the picture dialog and answers as the phone does: the camera writes the picture
     * where it is asked to (through TakePhotoActivity, or into the gallery row's file), the gallery (asked by
     * ACTION_PICK) returns its Uri.
     */
    public static void answer(Activity screen, int how, File picture) throws Exception {
        // The dialog is the latest AlertDialog shown; how is the item index from CAMERA or ALBUM.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(how);
        Intent asked = shadowOf(screen).getNextStartedActivity();
        if (how == ALBUM) {
            // The album request must be ACTION_PICK, and the reply carries the picture as a file
            // Uri in its data.
            assertEquals(Intent.ACTION_PICK, asked.getAction());
            shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        } else if (asked.getComponent() != null && asked.getComponent().getClassName().equals(TakePhotoActivity.class.getName())) {
            TakePhotoActivity take = Robolectric.buildActivity(TakePhotoActivity.class, asked).setup().get();
            // TakePhotoActivity starts the capture itself; its EXTRA_OUTPUT Uri names the file
            // that the picture is copied to in its external files directory.
            Intent capture = shadowOf(take).getNextStartedActivity();
            Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Files.copy(picture.toPath(), new File(take.getExternalFilesDir(null), output.getLastPathSegment()).toPath());
            shadowOf(take).receiveResult(capture, Activity.RESULT_OK, null);
            // Forwards TakePhotoActivity's own result code and Intent to the driver screen, as the
            // finished activity would.
            shadowOf(screen).receiveResult(asked, shadowOf(take).getResultCode(), shadowOf(take).getResultIntent());
        } else {
            // the system camera writes into the gallery row the screen inserted for it
            List<ShadowContentResolver.InsertStatement> rows = shadowOf(screen.getContentResolver()).getInsertStatements();
            // The row inserted last is the one the screen made for this capture; its DATA column
            // holds the file path.
            ContentValues row = rows.get(rows.size() - 1).getContentValues();
            Files.copy(picture.toPath(), new File(row.getAsString(MediaStore.Images.Media.DATA)).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            // The camera replies OK with no data, so the screen has to read the file it asked for.
            shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, null);
        }
    }

    /**
     * Creates missing parent folders and writes the text as UTF-8, the default of
     * Files.writeString.
     */
    static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }
}
