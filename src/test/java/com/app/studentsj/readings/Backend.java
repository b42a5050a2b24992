package com.app.studentsj.readings;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.app.studentsj.readings.currency.utils.SFUtils;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.ReadingsServer;

/** Shared test setup: one server replacement per JVM, the app's base address pointed at it. */
public final class Backend {
    private static ReadingsServer server;

    private Backend() {
    }

    public static synchronized ReadingsServer server() {
        if (server == null) {
            try {
                server = new ReadingsServer(0).start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("readings.server", server.baseUrl());
        }
        return server;
    }

    /** Signs the app's package with a debug certificate, as an installed app is (MainActivity reads its SHA1). */
    public static void signPackage() throws java.io.IOException {
        Context ctx = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName());
        try (java.io.InputStream in = Backend.class.getResourceAsStream("/debug-cert.der")) {
            info.signatures = new Signature[]{new Signature(in.readAllBytes())};
        }
    }

    /** A member made on the server and signed in on this device, as the app saves a login (SFUtils). */
    public static JsonObject signIn(String mobile) {
        JsonObject member = server().newMember(mobile);
        String id = member.get("id").getAsString();
        new SFUtils(RuntimeEnvironment.getApplication()).saveUserLoginInfo(id, id, id, id, id, mobile);
        return member;
    }

    /** The text of the QR code in the picture the server serves at this address. */
    public static String qrText(String address) throws Exception {
        java.awt.image.BufferedImage qr = javax.imageio.ImageIO.read(new java.net.URL(address));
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

    /** Lets pending replies arrive for a while (for screens whose requests nothing waits on). */
    public static void settle() {
        long until = System.currentTimeMillis() + 800;
        waitFor(() -> System.currentTimeMillis() > until);
    }
}
