package com.app.studentsj.readings.signup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.UtilsManage;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Small helpers for the sign-up tests: opening screens as UtilsManage does, reading toasts, started screens. */
final class Screens {
    private static long next = System.nanoTime() / 1000;

    private Screens() {
    }

    static String newMobile() {
        return String.format("139%08d", next++ % 100_000_000L);
    }

    /** Starts a screen with its bundle under UtilsManage.intentName, as startIntentAc does. */
    static <T extends Activity> T open(Class<T> screen, Bundle bundle) {
        Backend.server();
        return Robolectric.buildActivity(screen, intent(bundle)).setup().get();
    }

    static Intent intent(Bundle bundle) {
        return new Intent().putExtra(UtilsManage.intentName, bundle);
    }

    static Bundle bundle(String... keyValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            bundle.putString(keyValues[i], keyValues[i + 1]);
        }
        return bundle;
    }

    /** The next screen this one starts, once the server has answered. */
    static Intent started(Activity from) {
        assertTrue(Backend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
        return shadowOf(from).getNextStartedActivity();
    }

    static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The text of the latest ToastMsg (a toast with its own view). */
    static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    static boolean toastSays(String text) {
        return Backend.waitFor(() -> text.equals(toast()));
    }

    static List<NumberPicker> wheels(Dialog dialog) {
        List<NumberPicker> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<NumberPicker> into) {
        if (view instanceof NumberPicker) {
            into.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** A GET straight to the server (setup that another screen would do). */
    static String call(String endpoint, String... keyValues) throws Exception {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            query.append(i == 0 ? "?" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
        }
        try (InputStream in = new URL(Backend.server().baseUrl() + endpoint + query).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
