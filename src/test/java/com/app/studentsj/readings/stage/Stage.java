package com.app.studentsj.readings.stage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.stages.FrStageMain;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Helpers of the stage tests: calls to the server, the home screen on its stage tab, lists. */
final class Stage {
    private static int mobile;

    private Stage() {
    }

    /** A new member on the server, not signed in. */
    static JsonObject member() {
        return Backend.server().newMember(nextMobile());
    }

    /** A new member on the server, signed in on the device. */
    static JsonObject signIn() {
        return Backend.signIn(nextMobile());
    }

    private static String nextMobile() {
        return "1361" + String.format("%07d", ++mobile);
    }

    /** Asks the server as the app would (GET), key-value pairs as parameters. */
    static JsonObject call(String endpoint, String... params) {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            query.append(i == 0 ? "?" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        try (InputStream in = new URL(Backend.server().baseUrl() + endpoint + query).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Publishes a post of the member (stageRelease, or stageRecording when url is given); returns the post as stored. */
    static JsonObject post(JsonObject author, String content, String activityId, String url) {
        String id = author.get("id").getAsString();
        JsonObject reply = url == null
                ? call("stageRelease", "user_id", id, "content", content, "activity_id", activityId, "img", "", "is_open", "1")
                : call("stageRecording", "user_id", id, "content", content, "activity_id", activityId, "url", url, "is_open", "1");
        assertTrue(reply.toString(), reply.get("code").getAsString().equals("1"));
        JsonArray posts = author.getAsJsonArray("posts");
        return posts.get(posts.size() - 1).getAsJsonObject();
    }

    /** The home screen of the signed-in member, on its stage tab, once the playground list has answered. */
    static HomeActivity home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.radioStage).performClick();
        Backend.waitFor(() -> stageMain(home) != null && list(child(home, 0)) != null && list(child(home, 0)).getAdapter().getItemCount() > 1);
        Backend.settle();
        return home;
    }

    static FrStageMain stageMain(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FrStageMain) {
                return (FrStageMain) f;
            }
        }
        return null;
    }

    /** The stage tab's child fragment in the order playground, broadcast, activity (once it is shown). */
    static Fragment child(HomeActivity home, int tab) {
        String[] names = {"FrStageArticle", "FrStageRecording", "FrStageActivity"};
        for (Fragment f : stageMain(home).getChildFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(names[tab])) {
                return f;
            }
        }
        return null;
    }

    /** Taps the view after the double-tap guard's 500 ms have passed, then lets the server answer. */
    static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        SystemClock.sleep(0);
        view.performClick();
        Backend.settle();
    }

    static RecyclerView list(Fragment f) {
        return f == null || f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.myRecyclerView);
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.myRecyclerView);
    }

    /** The row at adapter position, laid out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Pulls to refresh, as the gesture would. */
    static void refresh(View root) {
        SwipeRefreshLayout swipe = root.findViewById(R.id.mSwipeRefreshLayout);
        try {
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Backend.settle();
    }

    /** Scrolls the list down to its end, which asks for the next page. */
    static void loadMore(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollBy(0, 1000000);
        Backend.settle();
    }

    /** The text of the latest toast (the app's toasts are custom views). */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** Lets MediaPlayer know the recording at url, of the given length. */
    static String audio(String name, int millis) {
        String url = Backend.server().baseUrl() + "uploads/" + name;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(millis, 0));
        return url;
    }

    /** The activity the screen started last (null when none). */
    static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}
