package com.app.studentsj.readings.exchange;

import static com.app.studentsj.readings.Backend.text;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.bean.MeInfoBean;
import com.app.studentsj.readings.module.exchange.AcGiftDeticls;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Shared steps of the exchange tests. */
final class Screens {

    private Screens() {
    }

    /** A signed-in pupil holding these coins. */
    static JsonObject pupil(String mobile, String coins) {
        JsonObject member = Backend.signIn(mobile);
        synchronized (Backend.server()) {
            member.addProperty("sf_type", "2");
            member.addProperty("give_price", coins);
            member.addProperty("new_price", "0");
        }
        return member;
    }

    /** Home, as the app opens it after login, with its member info loaded and the exchange tab chosen. */
    static ActivityController<HomeActivity> exchangeTab() {
        HomeActivity.meInfoBean = null;
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        assertTrue(Backend.waitFor(() -> HomeActivity.meInfoBean != null));
        tap(home.findViewById(R.id.radioExchange));
        RecyclerView grid = home.findViewById(R.id.myRecyclerView);
        assertTrue(Backend.waitFor(() -> grid.getAdapter().getItemCount() > 2));
        layout();
        return controller;
    }

    /** The details of the gift at this grid position of the exchange tab, opened from the tab, with its replies in. */
    static AcGiftDeticls giftFromTab(int position) {
        HomeActivity home = exchangeTab().get();
        MeInfoBean homes = HomeActivity.meInfoBean;
        tap(row(home, position));
        AcGiftDeticls gift = Backend.follow(home, AcGiftDeticls.class);
        assertTrue(Backend.waitFor(() -> !text(gift, R.id.detials_money).isEmpty() && HomeActivity.meInfoBean != homes));
        return gift;
    }

    /** The row at this position of the screen's list (myRecyclerView), laid out. */
    static View row(Activity screen, int position) {
        layout();
        return ((RecyclerView) screen.findViewById(R.id.myRecyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap, a while after the last one (the app ignores a second tap within 500 ms). */
    static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the looper lay out what changed. */
    static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
