package com.app.studentsj.readings.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.bean.AgreementBean;
import com.app.studentsj.readings.module.bean.MeInfoBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Test helpers of the mine tab's tests. */
final class Mine {
    private static int mobiles;

    private Mine() {
    }

    /** A fresh member (student, new-member gift taken) signed in on the device, with the given fields (key, JSON). */
    static JsonObject member(String... fields) {
        JsonObject member = Backend.signIn("139" + String.format("%08d", (System.nanoTime() / 1000 + ++mobiles) % 100_000_000));
        seed(member, "sf_type", "'2'", "new_price", "'0'");
        seed(member, fields);
        return member;
    }

    /** Sets fields of a member on the server (key, JSON text; "ID" stands for the member's id). */
    static void seed(JsonObject member, String... fields) {
        synchronized (Backend.server()) {
            for (int i = 0; i < fields.length; i += 2) {
                member.add(fields[i], JsonParser.parseString(fields[i + 1].replace("ID", member.get("id").getAsString())));
            }
        }
    }

    /** What HomeActivity holds once it has loaded the agreement and the member. */
    static void homeLoaded() throws Exception {
        HomeActivity.agreementBean = new Gson().fromJson(get("agreement"), AgreementBean.class);
        HomeActivity.meInfoBean = new Gson().fromJson(get("member_memberInfo?user_id="
                + new com.app.studentsj.readings.currency.utils.SFUtils(RuntimeEnvironment.getApplication()).getUserId()), MeInfoBean.class);
    }

    static String get(String path) throws Exception {
        try (InputStream in = new URL(Backend.server().baseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Builds the screen the way UtilsManage.startIntentAc starts it. */
    static <A extends Activity> A open(Class<A> screen, Bundle bundle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (bundle != null) {
            intent.putExtra(UtilsManage.intentName, bundle);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Builds the screen another one started. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A follow(Activity from, Class<A> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Taps a view, past UtilsManage's double-tap guard. */
    static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, plain or the app's ToastMsg. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view.findViewById(R.id.toast_text)).getText().toString();
    }

    /** The rows of a list, laid out. */
    static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.myRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Scrolls the list to its end, as a finger pushing it up. */
    static void scrollToEnd(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.myRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
        list.scrollBy(0, 1_000_000);
    }

    static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    static boolean waitList(Activity activity, int rows) {
        return Backend.waitFor(() -> list(activity).getAdapter().getItemCount() == rows);
    }

    /** A picture on the device, as the system picker hands it back. */
    static Intent picked() throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "photo" + ++mobiles + ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
        return new Intent().setData(android.net.Uri.fromFile(file));
    }

    /** A private field of a screen, for state that shows nowhere on it. */
    static Object field(Object screen, String name) throws Exception {
        java.lang.reflect.Field field = screen.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(screen);
    }
}
