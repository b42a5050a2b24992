package com.app.studentsj.readings.currency.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities so the whole app can be closed at once.
 */
public class ActivityManger {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addac(Activity activity) {
        activities.add(activity);
    }

    public static void removeac(Activity activity) {
        activities.remove(activity);
    }

    public static void finshApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
