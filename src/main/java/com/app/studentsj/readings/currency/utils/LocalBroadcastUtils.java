/*
 * Wraps LocalBroadcastManager so one object can listen for, and send, an in-process broadcast
 * named by an action string. A caller sets the callback, calls initLocalBroadcast to register a
 * receiver for that action, and calls onDestroy to unregister it. startLocalBroadcast sends an
 * empty intent with the given action, and each broadcast received only fires the callback, with no
 * intent data passed on.
 */
package com.app.studentsj.readings.currency.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LocalBroadcastUtils {

    /**
     * Holds the receiver made by the latest initLocalBroadcast call, and this is the one onDestroy
     * unregisters.
     */
    private BroadcastReceiver bordcastReceiver;
    private Context context;
    private resultLocalBroadcast broadcast;

    public LocalBroadcastUtils(Context context) {
        this.context = context;
    }

    public void setResultLocalBroadcast(resultLocalBroadcast broadcast) {
        this.broadcast = broadcast;
    }

    /**
     * 注册动态广播
     */
    public void initLocalBroadcast(String LocalBroadcastStr) {
        LocalBroadcastManager loBdMrg = LocalBroadcastManager.getInstance(context);
        // 注册本地动态广播
        IntentFilter intFily = new IntentFilter();
        intFily.addAction(LocalBroadcastStr);
        bordcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The callback field is read when a broadcast arrives, not at registration, so
                // setResultLocalBroadcast can come after initLocalBroadcast as long as it comes
                // before the first broadcast.
                broadcast.resultLocalBroadcastData();
            }
        };
        loBdMrg.registerReceiver(bordcastReceiver, intFily);
    }

    /**
     * 发送动态广播
     */
    public void startLocalBroadcast(String LocalBroadcastStr) {
        LocalBroadcastManager loBdMrg = LocalBroadcastManager.getInstance(context);
        // 发送广播
        Intent intt = new Intent(LocalBroadcastStr);
        loBdMrg.sendBroadcast(intt);
    }

    public interface resultLocalBroadcast {
        void resultLocalBroadcastData();
    }

    public void onDestroy() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(bordcastReceiver);
    }
}
