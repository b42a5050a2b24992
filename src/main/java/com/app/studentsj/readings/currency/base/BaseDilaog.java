/*
 * Base dialog that uses the custom_dialog style, spans the full screen width, dims what lies
 * behind it to half, and places itself with the gravity the subclass gives. The constructor builds
 * the content view from getview and then passes that same view to init.
 */
package com.app.studentsj.readings.currency.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.app.studentsj.readings.R;

public abstract class BaseDilaog extends Dialog {
    protected Context context;

    public abstract View getview();

    public abstract int setgravity();

    public BaseDilaog(@NonNull Context context) {
        super(context, R.style.custom_dialog);
        this.context = context;
        // Called from this constructor before any subclass field initializers run, so getview and
        // init must not rely on them.
        View view = getview();
        setContentView(view);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        params.width = widthPixels;
        // Zero or negative falls back to center; setgravity is called twice here.
        params.gravity = setgravity() <= 0 ? Gravity.CENTER : setgravity();
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        init(view);
    }

    public abstract void init(View contentView);
}
