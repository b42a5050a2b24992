/*
 * Walks the app from its launcher activity through up to four screens under Robolectric, printing
 * each screen's visible texts and any dialogs it shows. launch brings up the Backend server, signs
 * the package, resolves the launcher activity, and then loops. Each pass builds the intended
 * activity, runs three seconds of main-looper time, lets Backend settle, and dumps the decor view.
 * The next intent is the activity's next started one, and null ends the walk. A set of printed
 * dialogs is shared across screens and across printDialogs' recursion into clicked links.
 */
package com.app.studentsj.readings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The start (./start): the server replacement on a free loopback port, the app's base address pointed at it,
 * the launcher activity started as the launcher intent starts it; it follows each screen the app opens and
 * prints what the screen and its dialogs show.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Backend.server() is reached here, before signPackage and before any activity is built;
        // its base URL is only printed.
        System.out.println("server replacement at " + Backend.server().baseUrl());
        Backend.signPackage();
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        // Resolves the launcher the way the system does, with ACTION_MAIN plus CATEGORY_LAUNCHER
        // limited to this package, and takes the first match; an empty result would throw at
        // get(0).
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(intent, 0);
        intent.setClassName(ctx, found.get(0).activityInfo.name);
        // Kept for the whole run, so a dialog still listed by ShadowDialog on a later screen, or
        // reached again through a link, is printed once.
        Set<Dialog> printed = new HashSet<>();
        // Four screens at most; the walk also stops as soon as a screen starts nothing.
        for (int screen = 0; screen < 4 && intent != null; screen++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Delayed posts get three seconds to fire before the screen is read; MainActivity only
            // routes after this much time, as LaunchRouteTest relies on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Backend.settle();
            System.out.println("=== screen " + cls.getSimpleName() + (activity.getTitle() == null ? "" : " (" + activity.getTitle() + ")"));
            dump(activity.getWindow().getDecorView(), "  ");
            printDialogs(printed, cls.getSimpleName());
            // Taking the next started activity consumes it; null ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Prints each newly shown dialog, then follows the links in its texts and prints what they open. */
    private static void printDialogs(Set<Dialog> printed, String on) {
        // Iterates a copy because clicking links below can show new dialogs and grow
        // ShadowDialog's list mid-loop.
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            // add returns false for a dialog already printed, so it is skipped along with dialogs
            // no longer showing.
            if (dialog.isShowing() && printed.add(dialog)) {
                System.out.println("=== dialog " + dialog.getClass().getSimpleName() + " on " + on);
                List<TextView> links = new ArrayList<>();
                dump(dialog.getWindow().getDecorView(), "  ", links);
                for (TextView text : links) {
                    // The cast holds because dump collects only views whose text is Spanned; each
                    // span is clicked, the looper idled so the click takes effect, then the
                    // recursion prints whatever dialog it opened.
                    for (ClickableSpan link : ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)) {
                        link.onClick(text);
                        shadowOf(Looper.getMainLooper()).idle();
                        printDialogs(printed, on);
                    }
                }
            }
        }
    }

    /**
     * Used for screens, where links are not followed: the collected list is dropped.
     */
    private static void dump(View v, String indent) {
        dump(v, indent, new ArrayList<>());
    }

    private static void dump(View v, String indent, List<TextView> links) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!v.isShown()) {
            return;
        }
        // Empty texts are neither printed nor collected as link candidates.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
            if (((TextView) v).getText() instanceof Spanned) {
                links.add((TextView) v);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each level adds two spaces: from the decor view at two, its children print at four
            // and grandchildren at six.
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ", links);
            }
        }
    }
}
