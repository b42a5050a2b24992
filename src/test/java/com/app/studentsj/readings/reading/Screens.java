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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.UtilsManage;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Small steps the reading tests share: following started activities, taps, lists and dialogs. */
final class Screens {
    private Screens() {
    }

    /** The next activity this one started (permission requests skipped), or null. */
    static Intent next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** The next activity this one started, checked against the expected class. */
    static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent next = next(from);
        assertNotNull("nothing started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The extras bundle UtilsManage.startIntentAc put on the intent. */
    static Bundle extras(Intent intent) {
        return intent.getBundleExtra(UtilsManage.intentName);
    }

    /** Starts (create, start, resume, visible) the activity named by an intent that another one started. */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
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

    /** The text of the latest toast, plain or the app's own ToastMsg view. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView custom = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_text);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static <T extends Dialog> T dialog(Class<T> cls) {
        Backend.waitFor(() -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return cls.cast(ShadowDialog.getLatestDialog());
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
