package com.jalrotor.jyyh.activity.myvehicle;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

public class OwnerInfoActivityTest {

    /** Lets answers that are under way arrive and the screens lay out (half a second). */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
