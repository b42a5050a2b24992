package com.app.studentsj.readings.classs;

import static com.app.studentsj.readings.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Class-tab test steps: members and classes made on the server, the class tab, taps, lists, dialogs, started screens. */
final class Classes {
    private static long last;

    private Classes() {
    }

    /** A member signed in on the device: sf_type "1" teacher, "2" student. */
    static JsonObject member(String sfType, String name) {
        last = Math.max(System.nanoTime() % 1_000_000_000L, last + 1);
        JsonObject m = Backend.signIn("13" + String.format("%09d", last));
        m.addProperty("sf_type", sfType);
        m.addProperty("name", name);
        return m;
    }

    /** The server's classes; use under the server's lock. */
    static Map<String, JsonObject> classes() {
        return Backend.server().classes;
    }

    /** A class of 实验小学 led by the teacher (now their current class), with the students in it. */
    static JsonObject team(JsonObject teacher, String grade, String classNo, JsonObject... students) {
        JsonObject c = new JsonObject();
        c.addProperty("id", "c" + (++last));
        c.addProperty("school_id", "1");
        c.addProperty("school", "实验小学");
        c.addProperty("grade_id", grade);
        c.addProperty("class_id", classNo);
        c.addProperty("class_number", String.valueOf(100000 + last % 900000));
        c.addProperty("teacher", teacher.get("id").getAsString());
        c.addProperty("teacher_name", teacher.get("name").getAsString());
        c.add("students", new JsonArray());
        c.addProperty("img", "");
        synchronized (Backend.server()) {
            classes().put(c.get("id").getAsString(), c);
            enter(teacher, c);
            for (JsonObject s : students) {
                c.getAsJsonArray("students").add(s.get("id").getAsString());
                enter(s, c);
            }
        }
        return c;
    }

    static void enter(JsonObject member, JsonObject c) {
        JsonObject team = new JsonObject();
        team.addProperty("id", c.get("id").getAsString());
        team.addProperty("school", "实验小学");
        member.add("class_team", team);
        JsonArray classId = new JsonArray();
        classId.add(c.get("id").getAsString());
        member.add("class_id", classId);
    }

    /** A task of the class published on that day, as team_classTask stores it. */
    static JsonObject task(JsonObject team, String articleId, String content, LocalDate day) {
        JsonObject t = new JsonObject();
        t.addProperty("id", "t" + (++last));
        t.addProperty("article_id", articleId);
        t.addProperty("content", content);
        t.addProperty("date", day.toString());
        t.addProperty("create_time", day + " 08:00");
        synchronized (Backend.server()) {
            if (!team.has("tasks")) {
                team.add("tasks", new JsonArray());
            }
            team.getAsJsonArray("tasks").add(t);
        }
        return t;
    }

    /** Waits (10 s at most), without running the app's looper, until the server's state meets the condition. */
    static boolean serverHolds(BooleanSupplier condition) throws InterruptedException {
        for (long deadline = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < deadline; Thread.sleep(5)) {
            synchronized (Backend.server()) {
                if (condition.getAsBoolean()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * HomeActivity for the signed-in member, its class tab chosen once its own member info came (it sets isStudent with
     * its private meInfoBeanData). Replies still on their way to an earlier test's screens are let in first.
     */
    static ActivityController<HomeActivity> classTab() {
        Backend.settle();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(Backend.waitFor(() -> ReflectionHelpers.getField(controller.get(), "meInfoBeanData") != null));
        controller.get().findViewById(R.id.radioClass).performClick();
        return controller;
    }

    static <T extends Activity> T open(Class<T> cls, Bundle extras) {
        return Robolectric.buildActivity(cls, new Intent().putExtra(UtilsManage.intentName, extras)).setup().get();
    }

    /** The visible fragment of this class in the manager, once there. */
    static <T extends Fragment> T shown(FragmentManager manager, Class<T> cls) {
        Backend.waitFor(() -> find(manager, cls) != null);
        assertNotNull(cls.getSimpleName() + " not shown", find(manager, cls));
        return find(manager, cls);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> cls) {
        for (Fragment f : manager.getFragments()) {
            if (cls.isInstance(f) && f.isAdded() && !f.isHidden() && f.getView() != null) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** The extras of the activity this one started last, checked against the class expected. */
    static Bundle started(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next.getBundleExtra(UtilsManage.intentName);
    }

    /** A tap past UtilsManage's 500 ms guard against a repeated tap. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the list holds count rows. */
    static RecyclerView rows(View root, int id, int count) {
        RecyclerView list = root.findViewById(id);
        Backend.waitAdvancing(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        assertEquals(count, list.getAdapter().getItemCount());
        return list;
    }

    /** The row at the adapter position, scrolled to and laid out. */
    static View row(RecyclerView list, int position) {
        Backend.waitAdvancing(() -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until the text view shows this text. */
    static void shows(View root, int id, String expected) {
        Backend.waitFor(() -> expected.equals(text(root, id)));
        assertEquals(expected, text(root, id));
    }

    /** Waits until the list in root holds just one row showing this name (tv_detials). */
    static void onlyName(View root, String name) {
        RecyclerView list = root.findViewById(R.id.myRecyclerView);
        Backend.waitAdvancing(() -> list.getAdapter().getItemCount() == 1 && name.equals(text(row(list, 0), R.id.tv_detials)));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(name, text(row(list, 0), R.id.tv_detials));
    }

    /** The latest dialog, once it is one of this class and showing. */
    static <T extends Dialog> T dialog(Class<T> cls) {
        Backend.waitFor(() -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return cls.cast(ShadowDialog.getLatestDialog());
    }
}
