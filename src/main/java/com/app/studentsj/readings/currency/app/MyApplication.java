/*
 * Keeps a running count of started activities, raised in onActivityStarted and lowered in
 * onActivityStopped. Only the change from zero to one and the change back to zero post an event,
 * so subscribers get one string per switch and not one per screen. The static instance is set in
 * onCreate, so getInstance() returns null only before the Application has been created.
 */
package com.app.studentsj.readings.currency.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the instance for getInstance() and posts "onActivityStarted" / "onActivityStopped" on
 * EventBus when the app comes to the foreground or goes to the background.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private int startedCount = 0;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the callbacks are registered, so any code that runs after onCreate sees
        // a non-null instance.
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                // When the app moves from screen A to screen B, B starts before A stops, so the
                // count goes 1, 2, 1 and nothing is posted during the move.
                if (startedCount == 1) {
                    EventBus.getDefault().post("onActivityStarted");
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                // Zero means that no activity of this process is visible any more; this is the
                // only point where the background event is sent.
                if (startedCount == 0) {
                    EventBus.getDefault().post("onActivityStopped");
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
