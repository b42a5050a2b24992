/*
 * Helpers for the sign-up tests that open screens with their extras packed the app's way, in one
 * Bundle under UtilsManage.intentName. They then read what those screens start, toast or show in
 * dialogs. open calls Backend.server() before building the activity, ahead of any request the
 * screen's setup may send. started and toastSays poll through Backend.waitFor, since server
 * answers arrive after the tap that asked for them. wheels walks a dialog's view tree to find its
 * number pickers.
 */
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

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.currency.utils.UtilsManage;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Small helpers for the sign-up tests: opening screens as UtilsManage does, waiting for toasts, started screens. */
final class Screens {
    /**
     * Seeded from the clock in microseconds so that each run starts from a different counter;
     * newMobile increments it on every call.
     */
    private static long next = System.nanoTime() / 1000;

    private Screens() {
    }

    static String newMobile() {
        // Keeps only the counter's last eight digits, zero-padded. For example, a counter of
        // 12345678901 gives 45678901 and the string 13945678901.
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

    /** The next screen this one starts, once the server has answered. */
    static Intent started(Activity from) {
        // Waits on peek, which leaves the start queued; getNextStartedActivity then removes it, so
        // a second call waits for a further start.
        assertTrue(Backend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
        return shadowOf(from).getNextStartedActivity();
    }

    static String screen(Intent intent) {
        // Fails with NullPointerException on an intent that names no component.
        return intent.getComponent().getClassName();
    }

    static boolean toastSays(String text) {
        return Backend.waitFor(() -> text.equals(Backend.toast()));
    }

    static List<NumberPicker> wheels(Dialog dialog) {
        List<NumberPicker> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<NumberPicker> into) {
        // Depth-first; a NumberPicker is taken whole, and the else keeps the walk out of its own
        // child views, since a NumberPicker is itself a ViewGroup.
        if (view instanceof NumberPicker) {
            into.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
