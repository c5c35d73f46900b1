package com.jalrotor.jyyh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrotor.jyyh.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

/**
 * Runs the server stand-in (stubs/stubserver) as its own process once per test JVM, points the app at it through the
 * jyyh.server setting, and reads or seeds its state. Also lets the app's main looper run until a condition holds, and
 * does what many tests do alike: open a launcher entry, let a second pass, give the recognised words.
 */
public final class TestServer {

    private TestServer() {
    }

    /** Starts the server once; later calls reuse it. Returns its base address. */
    public static synchronized String start() {
        String base = System.getProperty("jyyh.server");
        if (base != null) {
            return base;
        }
        try {
            // Robolectric's class loader gives no code source: the jar comes from the class's resource URL
            String gsonClass = Gson.class.getClassLoader().getResource("com/google/gson/Gson.class").toString();
            String gson = new File(new URL(gsonClass.substring(4, gsonClass.indexOf("!/"))).toURI()).getPath();
            String classes = System.getProperty("jyyh.classpath", "target/classes");
            ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "-Djyyh.words=" + System.getProperty("jyyh.words", new File("target/words.json").getAbsolutePath()),
                    "-cp", classes + File.pathSeparator + gson, "stubserver.AppServer", "0");
            builder.redirectError(ProcessBuilder.Redirect.INHERIT);
            Process process = builder.start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = out.readLine()) != null && !line.startsWith("PORT ")) {
                System.out.println(line);
            }
            if (line == null) {
                throw new IllegalStateException("server stand-in did not start");
            }
            base = "http://127.0.0.1:" + line.substring(5).trim();
            System.setProperty("jyyh.server", base);
            return base;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The whole store of the server stand-in (see stubserver.AppServer for its shape). */
    public static JsonObject state() {
        return new Gson().fromJson(call("GET", "/stub/state", null), JsonObject.class);
    }

    /** The form of the last request to /mobilev3/ + path (the stand-in keeps paths lower-cased), or null. */
    public static JsonObject last(String path) {
        return state().getAsJsonObject("last").getAsJsonObject("/mobilev3/" + path.toLowerCase(Locale.ROOT));
    }

    /** A member's records of a kind by id, or null. */
    public static JsonObject records(String mid, String kind) {
        JsonObject member = state().getAsJsonObject("members").getAsJsonObject(mid);
        return member == null ? null : member.getAsJsonObject(kind);
    }

    /** The uploaded objects by key. */
    public static JsonObject objects() {
        return state().getAsJsonObject("objects");
    }

    /** Seeds or replaces one record of a member. */
    public static void put(String mid, String kind, String json) {
        call("POST", "/stub/put", "mid=" + enc(mid) + "&kind=" + enc(kind) + "&json=" + enc(json));
    }

    /** Forgets all that the app saved; also FileProvider's remembered storage roots, which belong to the last test. */
    public static void reset() {
        call("POST", "/stub/reset", "");
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Lets the main looper run (and time pass) until the condition holds, at most 10 s. */
    public static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Runs the steps with the app pointed at a port where nothing answers, so its requests fail; then points it back. */
    public static <T> T unreachable(Callable<T> steps) throws Exception {
        String server = start();
        System.setProperty("jyyh.server", "http://127.0.0.1:1");
        try {
            return steps.call();
        } finally {
            System.setProperty("jyyh.server", server);
        }
    }

    /** Lets answers that are under way arrive and the screens lay out (half a second). */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Upload keys are named by the second. ShadowSystemClock.advanceBy does not move the System.currentTimeMillis()
     * the app reads, so this also waits for the next real second.
     */
    public static void nextSecond() {
        long second = System.currentTimeMillis() / 1000;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(await(() -> System.currentTimeMillis() / 1000 != second));
    }

    /** Starts MainActivity with the launch extras, taps the entry and returns the Intent it started. */
    public static Intent fromLauncher(Intent launch, int entryId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        main.findViewById(entryId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Gives the words that recognition finds: writes them to the words file and points jyyh.words at it. The server
     * stand-in (started with that file) and the OCR stand-in (through the setting) read it on every request.
     */
    public static void words(String json) {
        File file = new File(System.getProperty("jyyh.words", "target/words.json")).getAbsoluteFile();
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("jyyh.words", file.getPath());
    }

    /** The text a TextView (or EditText) shows. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String call(String method, String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(start() + path).openConnection();
            c.setRequestMethod(method);
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream o = c.getOutputStream()) {
                    o.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
