/*
 * Paints the status bar and picks the icon contrast from the colour's luminance.
 */
package com.app.studentsj.readings.currency.utils;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;

public class StatusBarUtils {

    /**
     * Paints the status bar; on a light colour the icons turn dark (API 23+).
     */
    public static void setColor(Window window, int color) {
        // The translucent flag has to be cleared and system bar drawing enabled, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // Example: white has luminance 1.0 and gets dark icons, while black has 0 and leaves the
        // existing flags as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorUtils.calculateLuminance(color) > 0.5) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
