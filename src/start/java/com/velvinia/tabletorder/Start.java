/*
 * main passes values to the JUnit-built test through system properties. It starts the backend
 * server, records its base URL and the absolute PNG path, and runs this class. Then it prints any
 * failure traces, stops the server and exits with 0 only when the test passed.
 */
package com.velvinia.tabletorder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.velvinia.backend.BackendServer;
import com.velvinia.keystore.DeviceKeyStore;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README.md): starts the backend stand-in from stubs/, launches LoginActivity in
 * Robolectric pointed at it with the keystore stand-in registered, and writes a PNG of the first screen to the file named by the first argument.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static void main(String[] args) throws Exception {
        // Set before JUnitCore starts the Robolectric runner, which reads it.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The second argument picks the port, else 0; a non-numeric value throws before anything
        // starts.
        BackendServer server = BackendServer.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Backend stand-in: " + server.baseUrl());
        System.setProperty("start.backend", server.baseUrl());
        // Made absolute so the printed path names the file written, login.png in the working
        // directory by default.
        System.setProperty("start.png", new File(args.length > 0 ? args[0] : "login.png").getAbsolutePath());
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        server.stop();
        if (result.wasSuccessful()) System.out.println("LoginActivity's first screen: " + System.getProperty("start.png"));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launchLoginActivity() throws Exception {
        String backend = System.getProperty("start.backend");
        // The same backend URL goes to both of pointAppAt's targets.
        TestBackend.Companion.pointAppAt(backend, backend);
        DeviceKeyStore.install();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Runs work posted during setup so the screen is drawn settled.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // At mdpi one dp is one pixel, so the bitmap's pixel size equals the decor view's size in
        // dp.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
