package com.jalrotor.jyyh.activity.myvehicle;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.jalrotor.jyyh.TestServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class OwnerInfoActivityTest {

    /**
     * TestServer.start() looks for Gson's jar through Gson's code source, which classes loaded in Robolectric's
     * sandbox lack. This starts the server stand-in the same way with the jar named by Gson's class file; TestServer
     * then reuses it through the jyyh.server setting.
     */
    static void startServer() throws Exception {
        if (System.getProperty("jyyh.server") == null) {
            String url = Gson.class.getResource("Gson.class").getPath();
            String gson = new File(new java.net.URI(url.substring(0, url.indexOf('!')))).getPath();
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "-cp", System.getProperty("jyyh.classpath", "target/classes") + File.pathSeparator + gson,
                    "stubserver.AppServer", "0").redirectError(ProcessBuilder.Redirect.INHERIT).start();
            Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
            String line = out.readLine();
            while (!line.startsWith("PORT ")) {
                line = out.readLine();
            }
            System.setProperty("jyyh.server", "http://127.0.0.1:" + line.substring(5).trim());
        }
        TestServer.start();
        TestServer.reset();
    }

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
