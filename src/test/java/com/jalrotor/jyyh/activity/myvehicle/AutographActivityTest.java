/*
 * Robolectric tests, run with native graphics so bitmaps hold real pixels, for the signature pad
 * screen. A drawn stroke is saved to a file whose path comes back as the "resultFile" extra,
 * cropped to the stroke. A path blocked by a directory is reported without finishing, and an empty
 * or cleared pad is refused. sign() is public and static so InputAutographActivityTest draws on
 * its popup's pad the same way.
 */
package com.jalrotor.jyyh.activity.myvehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalrotor.jyyh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutographActivityTest {

    /** Draws a stroke from (20,20) to (120,60) on the pad, as a finger would. */
    public static void sign(View pad) {
        // All four events share downTime t and are spaced 10 ms apart, forming one gesture: down,
        // two moves, up.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 70, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 120, 60, 0));
    }

    @Test
    public void drawnSignatureIsSavedAndReturnedAsResultFile() throws Exception {
        // setup() takes the screen to resumed, so the pad is laid out and accepts touches.
        AutographActivity screen = Robolectric.buildActivity(AutographActivity.class).setup().get();
        sign(screen.findViewById(R.id.path_view));
        screen.findViewById(R.id.tv_save).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result file must exist as a regular file and decode as an image.
        File file = new File(shadowOf(screen).getResultIntent().getStringExtra("resultFile"));
        assertTrue(file.isFile());
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(file)) {
            saved = BitmapFactory.decodeStream(in);
        }
        // cut to the stroke with a 10 px margin (the pen is 10 px wide)
        assertEquals(100 + 10 + 2 * 10, saved.getWidth(), 2);
        assertEquals(40 + 10 + 2 * 10, saved.getHeight(), 2);
    }

    @Test
    public void aSignatureThatCannotBeWrittenIsToldAndNotReturned() throws Exception {
        AutographActivity screen = Robolectric.buildActivity(AutographActivity.class).setup().get();
        // 签名图的位置被一个不空的目录占着，写不进去
        File taken = new File(screen.getExternalFilesDir(null), "signature.png");
        assertTrue(new File(taken, "x").mkdirs());
        sign(screen.findViewById(R.id.path_view));
        screen.findViewById(R.id.tv_save).performClick();
        assertEquals("签名保存失败", ShadowToast.getTextOfLatestToast());
        // The screen stays open, so the user can try again.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void emptyOrClearedPadIsRefused() {
        AutographActivity screen = Robolectric.buildActivity(AutographActivity.class).setup().get();
        screen.findViewById(R.id.tv_save).performClick();
        assertEquals("您没有签名", ShadowToast.getTextOfLatestToast());

        sign(screen.findViewById(R.id.path_view));
        screen.findViewById(R.id.tv_eliminate).performClick();
        // Resetting toasts means the next assertion passes only if the cleared pad raises a fresh
        // refusal.
        ShadowToast.reset();
        screen.findViewById(R.id.tv_save).performClick();
        assertEquals("您没有签名", ShadowToast.getTextOfLatestToast());
        // A cleared pad is treated like an empty one and the screen does not close.
        assertFalse(screen.isFinishing());
    }
}
