package com.app.studentsj.readings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.studentsj.readings.currency.utils.SFUtils;
import com.app.studentsj.readings.currency.utils.UrlManage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import backend.ReadingsServer;

/** Shared test setup and steps: one server replacement per JVM, the app's base address pointed at it. */
public final class Backend {
    private static ReadingsServer server;

    private Backend() {
    }

    public static synchronized ReadingsServer server() {
        if (server == null) {
            try {
                server = new ReadingsServer(0).start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("readings.server", server.baseUrl());
        }
        return server;
    }

    /** Runs the steps with the app's base address at a loopback port where nothing listens, as on a device without network. */
    public static void offline(Runnable steps) {
        server();
        System.setProperty("readings.server", "http://127.0.0.1:1/");
        try {
            steps.run();
        } finally {
            System.setProperty("readings.server", server.baseUrl());
        }
    }

    /** Cuts a screen that is open already (an activity or fragment of the app) off the network, as a device losing it. */
    public static void cutOff(Object screen) {
        offline(() -> reconnect(screen));
    }

    /** Gives a screen that cutOff cut off the network back. */
    public static void reconnect(Object screen) {
        ReflectionHelpers.setField(screen, "urlManage", new UrlManage());
    }

    /** Pulls a screen's list to refresh as the gesture does (the spinner turns, then the listener runs); whether the spinner then stops. */
    public static boolean pull(View root) {
        SwipeRefreshLayout swipe = root.findViewById(R.id.mSwipeRefreshLayout);
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        return waitAdvancing(() -> !swipe.isRefreshing());
    }

    /** Whether the app's full-screen loading spinner (LoadDialog) is up. */
    public static boolean loading() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.load_spinner_msg) != null);
    }

    /** Signs the app's package with a debug certificate, as an installed app is (MainActivity reads its SHA1). */
    public static void signPackage() throws IOException {
        Context ctx = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName());
        try (InputStream in = Backend.class.getResourceAsStream("/debug-cert.der")) {
            info.signatures = new Signature[]{new Signature(in.readAllBytes())};
        }
    }

    /** A member made on the server and signed in on this device, as the app saves a login (SFUtils). */
    public static JsonObject signIn(String mobile) {
        JsonObject member = server().newMember(mobile);
        login(member);
        return member;
    }

    /** Signs a member of the server in on this device, as the app saves a login (SFUtils). */
    public static void login(JsonObject member) {
        String id = member.get("id").getAsString();
        new SFUtils(RuntimeEnvironment.getApplication()).saveUserLoginInfo(id, id, id, id, id, member.get("mobile").getAsString());
    }

    /** A GET straight to the server (setup that another screen would do), key-value pairs as parameters; the bytes it answers. */
    public static byte[] fetch(String endpoint, String... keysAndValues) throws IOException {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            query.append(i == 0 ? "?" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], StandardCharsets.UTF_8));
        }
        try (InputStream in = new URL(server().baseUrl() + endpoint + query).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The server's answer to fetch, as text. */
    public static String get(String endpoint, String... keysAndValues) throws IOException {
        return new String(fetch(endpoint, keysAndValues), StandardCharsets.UTF_8);
    }

    /** The server's answer to fetch, as JSON. */
    public static JsonObject call(String endpoint, String... keysAndValues) throws IOException {
        return JsonParser.parseString(get(endpoint, keysAndValues)).getAsJsonObject();
    }

    /** A string Bundle of these extras (key, value, ...), as the app passes one between screens. */
    public static Bundle bundle(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return bundle;
    }

    /** Builds the screen another one started, checked against the class expected. */
    public static <A extends Activity> A follow(Activity from, Class<A> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** A picture of this size on the device, as the system picker hands it back. */
    public static Intent picked(int width, int height) throws IOException {
        File file = File.createTempFile("picked", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return new Intent().setData(Uri.fromFile(file));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text of the latest toast, plain or the app's own ToastMsg view; null if none was shown. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        TextView custom = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_text);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The text of the QR code in the picture the server serves at this address. */
    public static String qrText(String address) throws Exception {
        BufferedImage qr = ImageIO.read(new URL(address));
        int[] pixels = qr.getRGB(0, 0, qr.getWidth(), qr.getHeight(), null, 0, qr.getWidth());
        return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    /** Runs the main looper, letting the server answer, until the condition holds (10 s at most). */
    public static boolean waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Like waitFor, letting 20 ms of device time pass at each poll (for work that waits on the clock, not only the server). */
    public static boolean waitAdvancing(BooleanSupplier condition) {
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** Lets pending replies arrive for a while (for screens whose requests nothing waits on). */
    public static void settle() {
        long until = System.currentTimeMillis() + 800;
        waitFor(() -> System.currentTimeMillis() > until);
    }
}
