package com.app.studentsj.readings.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.*;
import com.app.studentsj.readings.*;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.*;
import com.app.studentsj.readings.module.app.*;
import com.app.studentsj.readings.module.bean.*;
import com.google.gson.*;
import java.time.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Helpers of the mine tab's tests. */
final class Mine {
    private static int count;

    private Mine() {
    }

    /** A fresh member (student, new-member gift taken) signed in on the device, with the given fields. */
    static JsonObject member(String... fields) {
        JsonObject member = Backend.signIn("139" + String.format("%08d", (System.nanoTime() / 1000 + ++count) % 100_000_000));
        seed(member, "sf_type", "'2'", "new_price", "'0'");
        seed(member, fields);
        return member;
    }

    /** Sets a member's fields on the server: key, JSON text ("ID" stands for the member's id). */
    static void seed(JsonObject member, String... fields) {
        synchronized (Backend.server()) {
            for (int i = 0; i < fields.length; i += 2) {
                member.add(fields[i], JsonParser.parseString(fields[i + 1].replace("ID", member.get("id").getAsString())));
            }
        }
    }

    /** What HomeActivity holds once it has loaded the agreement and the member; the bundle the mine tab passes on. */
    static Bundle homeLoaded() throws Exception {
        HomeActivity.agreementBean = new Gson().fromJson(Backend.get("agreement"), AgreementBean.class);
        String user = new SFUtils(RuntimeEnvironment.getApplication()).getUserId();
        HomeActivity.meInfoBean = new Gson().fromJson(Backend.get("member_memberInfo?user_id=" + user), MeInfoBean.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MeInfoBean", HomeActivity.meInfoBean);
        return bundle;
    }

    /** Builds a screen the way UtilsManage.startIntentAc starts it. */
    static <A extends Activity> A open(Class<A> screen, Bundle bundle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(UtilsManage.intentName, bundle);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Checks which screen was started; its bundle. */
    static Bundle started(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next.getBundleExtra(UtilsManage.intentName);
    }

    /** Taps a view, past UtilsManage's double-tap guard. */
    static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** The screen's list, laid out height px high. */
    static RecyclerView list(Activity activity, int height) {
        RecyclerView list = activity.findViewById(R.id.myRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        return list;
    }

    static View row(Activity activity, int row) {
        return list(activity, 4000).getChildAt(row);
    }

    static String row(Activity activity, int row, int id) {
        return Backend.text(row(activity, row), id);
    }

    static boolean waitRows(Activity activity, int rows) {
        return Backend.waitFor(() -> list(activity, 4000).getAdapter().getItemCount() == rows);
    }

    /** Scrolls the list to its end, as a finger pushing it up. */
    static void scrollToEnd(Activity activity) {
        list(activity, 800).scrollBy(0, 1_000_000);
    }
}
