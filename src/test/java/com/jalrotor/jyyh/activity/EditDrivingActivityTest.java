/*
 * Checks that the driving-documents list opens each document's editing screen with the right
 * "type" extra, and that each of those screens shows the expected title. The list is reached
 * through TestServer.fromLauncher with the launcher button id, so the launcher wiring is covered
 * as well. Each row is then clicked in turn. The Intent it starts is checked and used to build the
 * target screen. Pressing back at the end must finish the list.
 */
package com.jalrotor.jyyh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditDrivingActivityTest {

    @Test
    public void mainEntryListsTheDocumentsAndEachRowOpensItsScreen() {
        TestServer.start();
        Intent opened = TestServer.fromLauncher(new Intent(), R.id.btn_edit_driving);
        assertEquals(EditDrivingActivity.class.getName(), opened.getComponent().getClassName());
        EditDrivingActivity list = Robolectric.buildActivity(EditDrivingActivity.class, opened).setup().get();

        // Each row holds the view to click, the screen it must start, that screen's title and the
        // "type" extra. Types are numbered separately for each target class: TackPhotoEditActivity
        // takes "1" and "2", while EditPhotoActivity takes "1" to "6".
        Object[][] rows = {
                {R.id.rl_jsb, TackPhotoEditActivity.class, "驾驶本", "1"},
                {R.id.rl_xsb_zb, TackPhotoEditActivity.class, "行驶本正本", "2"},
                {R.id.rl_xsb_fb, EditPhotoActivity.class, "行驶本副本", "1"},
                {R.id.rl_cyzgz, EditPhotoActivity.class, "从业资格证", "2"},
                {R.id.rl_dlysxkz, EditPhotoActivity.class, "道路运输许可证", "3"},
                {R.id.rl_gkxy, EditPhotoActivity.class, "挂靠协议", "4"},
                {R.id.rl_sjsm, EditPhotoActivity.class, "司机声明", "5"},
                {R.id.rl_cltp, EditPhotoActivity.class, "车辆图片", "6"}};
        for (Object[] row : rows) {
            list.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity takes the oldest queued start off the shadow's queue, so each
            // pass sees only the Intent its own click produced.
            Intent intent = shadowOf(list).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
            assertEquals(row[3], intent.getStringExtra("type"));
            // The target is built with the very Intent the list sent, so the title check also
            // proves the screen reads that "type" extra. asSubclass is needed because the row
            // holds the class as a plain Object.
            Activity screen = Robolectric.buildActivity(((Class<?>) row[1]).asSubclass(Activity.class), intent).setup().get();
            assertEquals(row[2], ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        }

        list.findViewById(R.id.img_back).performClick();
        assertTrue(list.isFinishing());
    }
}
