package com.app.studentsj.readings.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.currency.utils.UtilsManage;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Steps the reading tests share: started activities, taps, lists, dialogs. */
final class Screens {
    private Screens() {
    }

    /** An intent with these extras (key, value, ...), put as UtilsManage.startIntentAc puts them. */
    static Intent with(String... extras) {
        return with(Backend.bundle(extras));
    }

    static Intent with(Bundle extras) {
        return new Intent().putExtra(UtilsManage.intentName, extras);
    }

    /** The next activity this one started (permission requests skipped), or null. */
    static Intent next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** The extras of the next activity started, once the server has answered, checked against the class. */
    static Bundle started(Activity from, Class<? extends Activity> expected) {
        Backend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = next(from);
        assertNotNull("nothing started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next.getBundleExtra(UtilsManage.intentName);
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the activity that this one started next, with the extras it was given. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        return open(cls, with(started(from, cls)));
    }

    /** A tap, past UtilsManage's 500 ms guard against a repeated tap. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    /** Waits until the list holds count rows, laid out. */
    static RecyclerView rows(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && (count == 0 || list.getChildCount() > 0));
        assertEquals(count, list.getAdapter().getItemCount());
        return list;
    }

    /** The row at this position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The latest showing dialog of this class, once there is one; its window's view as the root. */
    static View dialog(Class<? extends Dialog> cls) {
        Dialog[] found = new Dialog[1];
        Backend.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                found[0] = cls.isInstance(d) && d.isShowing() ? d : found[0];
            }
            return found[0] != null;
        });
        return found[0].getWindow().getDecorView();
    }

    /** The visible (added, not hidden) fragment of this class, or null. */
    static Fragment shown(FragmentActivity host, Class<? extends Fragment> cls) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }
}
