package com.jalrotor.jyyh;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrotor.jyyh.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Starts the app: the server stand-in (see TestServer), then MainActivity under Robolectric, launched with the extras of -Djyyh.extras=key=value;key=value.
 * With -Djyyh.open=ENTRY_ID it clicks that entry and shows the screen it opens. Prints the screen's visible texts
 * and writes target/screen.png. -Djyyh.mid sets the logged-in member's id (default 1). -Djyyh.location=lat,lon,province,city,district,street
 * gives the phone that location fix (see locate), which btn_zhbd and btn_xhbd need. The README lists the extras each entry
 * hands on. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Start.Places.class)
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("== server stand-in: " + TestServer.start());
        // the member id that the app's login keeps in its preferences
        RuntimeEnvironment.getApplication().getSharedPreferences("UserDatabase", 0).edit()
                .putString("mid", System.getProperty("jyyh.mid", "1")).commit();
        if (!System.getProperty("jyyh.location", "").isEmpty()) {
            locate(System.getProperty("jyyh.location"));
        }
        Intent launch = new Intent();
        for (String pair : System.getProperty("jyyh.extras", "").split(";")) {
            if (pair.contains("=")) {
                launch.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        Activity screen = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        String open = System.getProperty("jyyh.open", "");
        if (!open.isEmpty()) {
            screen.findViewById(screen.getResources().getIdentifier(open, "id", screen.getPackageName())).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName());
        print(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + png.getAbsolutePath());
    }

    /**
     * The phone's location: setting is lat,lon,province,city,district,street. Location is allowed, the GPS has that fix and
     * the geocoder (Places, which the test class must name in its shadows) finds that address for it.
     */
    public static void locate(String setting) {
        String[] parts = setting.split(",");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(parts[0]));
        fix.setLongitude(Double.parseDouble(parts[1]));
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Places.address = new Address(Locale.CHINA);
        Places.address.setLatitude(fix.getLatitude());
        Places.address.setLongitude(fix.getLongitude());
        Places.address.setAdminArea(parts[2]);
        Places.address.setLocality(parts[3]);
        Places.address.setSubLocality(parts[4]);
        Places.address.setThoroughfare(parts[5]);
    }

    /** The geocoder: the address that locate gave, for its own coordinates; none for any other place. */
    @Implements(Geocoder.class)
    public static class Places {
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return address != null && address.getLatitude() == latitude && address.getLongitude() == longitude
                    ? Collections.singletonList(address) : Collections.<Address>emptyList();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
