package com.jalrotor.jyyh;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Runs the server stand-in (stubs/stubserver) as its own process once per test JVM, points the app at it through the
 * jyyh.server setting, and reads or seeds its state. Also lets the app's main looper run until a condition holds.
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
