package com.app.studentsj.readings.stage;

import static com.app.studentsj.readings.Backend.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.stages.*;
import com.google.gson.*;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Helpers of the stage tests: members and posts on the server, the home screen's stage tab, lists, taps. */
final class Stage {
    private static int mobile;

    private Stage() {
    }

    /** A new member on the server; signed in on the device when signIn. */
    static JsonObject member(boolean signIn) {
        String number = "1361" + String.format("%07d", ++mobile);
        return signIn ? Backend.signIn(number) : Backend.server().newMember(number);
    }

    static String id(JsonObject o) {
        return str(o, "id");
    }

    static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /** Whether the post is the newest that the viewer sees in stageList of this type. */
    static boolean newest(JsonObject viewer, String type, JsonObject post) throws Exception {
        return call("stageList", "user_id", id(viewer), "type", type, "wq_hd_id", "").get("data").toString()
                .startsWith("[{\"id\":\"" + id(post) + "\"");
    }

    /** Publishes a public post of the member (a recording when url is given); returns it as stored on the member. */
    static JsonObject post(JsonObject author, String content, String activityId, String url) throws Exception {
        call(url == null ? "stageRelease" : "stageRecording", "user_id", id(author), "content", content,
                "activity_id", activityId, "url", String.valueOf(url), "is_open", "1");
        return last(author);
    }

    static JsonObject last(JsonObject author) {
        JsonArray posts = author.getAsJsonArray("posts");
        return posts.get(posts.size() - 1).getAsJsonObject();
    }

    /** Lets MediaPlayer know a recording on the server, of the given length; returns its address. */
    static String audio(String name, int millis) {
        return audio(name, millis, 0);
    }

    /** The same, the recording taking prepareMillis of device time to prepare. */
    static String audio(String name, int millis, int prepareMillis) {
        String url = Backend.server().baseUrl() + "uploads/" + name;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(millis, prepareMillis));
        return url;
    }

    /**
     * A recording that, as a stream does, takes 200 ms of device time to prepare: lists measure lengths on
     * background threads that set their listener only after prepareAsync (Backend.waitAdvancing lets that time pass).
     */
    static String streamed(String name, int millis) {
        return audio(name, millis, 200);
    }

    /** The signed-in member's home screen on its stage tab, once the playground list has answered. */
    static HomeActivity home() {
        grant();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.radioStage).performClick();
        Backend.waitFor(() -> list(child(home, 0)) != null && list(child(home, 0)).getAdapter().getItemCount() > 1);
        Backend.settle();
        return home;
    }

    static FrStageMain stageMain(HomeActivity home) {
        return (FrStageMain) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FrStageMain).findFirst().orElse(null);
    }

    /** The stage tab's child: 0 playground, 1 broadcast, 2 activity (null until shown). */
    static Fragment child(HomeActivity home, int tab) {
        Class<?> type = new Class<?>[]{FrStageArticle.class, FrStageRecording.class, FrStageActivity.class}[tab];
        return stageMain(home) == null ? null : stageMain(home).getChildFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().orElse(null);
    }

    /** Taps the view once the double-tap guard's 500 ms have passed, then lets the server answer. */
    static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        Backend.settle();
    }

    static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    static RecyclerView list(Fragment f) {
        return f == null || f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.myRecyclerView);
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.myRecyclerView);
    }

    private static void layout(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    /** The row at adapter position, after laying the whole list out. */
    static View row(RecyclerView list, int position) {
        layout(list, 100000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls a screen-high list to its end, which asks for the next page. */
    static void loadMore(RecyclerView list) {
        loadMore(list, 1920);
    }

    /** The same on a list height px high. */
    static void loadMore(RecyclerView list, int height) {
        layout(list, height);
        list.scrollBy(0, 1000000);
        Backend.settle();
    }

    /** Pulls to refresh, as the gesture would. */
    static void refresh(View root) {
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(root.findViewById(R.id.mSwipeRefreshLayout), "mListener").onRefresh();
        Backend.settle();
    }

    static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The class of the activity the screen started last. */
    static String started(Activity from) {
        return next(from).getComponent().getClassName();
    }

    /** An extra of the one Bundle the app passes between screens. */
    static String extra(Intent intent, String key) {
        return intent.getBundleExtra(UtilsManage.intentName).getString(key);
    }

    static void idle(int seconds) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Steps a gift dialog's emptied count: plus gives 1; emptied again, minus gives the dialog's floor, afterMinus. */
    static void stepEmptiedCount(View gift, String afterMinus) {
        TextView count = gift.findViewById(R.id.tv_number);
        count.setText("");
        gift.findViewById(R.id.tv_plus).performClick();
        assertEquals("1", count.getText().toString());
        count.setText("");
        gift.findViewById(R.id.tv_reduce).performClick();
        assertEquals(afterMinus, count.getText().toString());
    }

    /** The media players the app makes from now on, as they are made. */
    static List<ShadowMediaPlayer> players() {
        List<ShadowMediaPlayer> made = Collections.synchronizedList(new ArrayList<>());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(shadow));
        return made;
    }

    /** The player made for a recording while it is still preparing, or null. */
    static ShadowMediaPlayer preparing(List<ShadowMediaPlayer> made, String url) {
        synchronized (made) {
            return made.stream().filter(p -> DataSource.toDataSource(url).equals(p.getDataSource())
                    && p.getState() == ShadowMediaPlayer.State.PREPARING).findFirst().orElse(null);
        }
    }

    /** Whether every player made (only those given no recording, if so asked) was released after its one use. */
    static boolean released(List<ShadowMediaPlayer> made, boolean noRecording) {
        synchronized (made) {
            return made.stream().filter(p -> !noRecording || p.getDataSource() == null)
                    .allMatch(p -> p.getState() == ShadowMediaPlayer.State.END);
        }
    }

    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO);
    }
}
