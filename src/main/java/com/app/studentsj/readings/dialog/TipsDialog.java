/*
 * Inflates the first-tips layout into a dialog sized to the whole display that stays open when the
 * user touches outside it; its close control dismisses it. Callers pass a title, which gets a
 * size-28 span over part of its text, and body text that is set as is. Each showDialog call builds
 * and shows a new dialog.
 */
package com.app.studentsj.readings.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.TextStyleUtils;

public class TipsDialog {

    /**
     * Used for inflation, for creating the dialog and for reading the display size, so it must be
     * a live Activity when showDialog runs.
     */
    private Activity activity;

    public TipsDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog(String title, String conetntStr) {
        // 加载布局
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_first_tips,
                null);

        final Dialog dialog = new Dialog(activity,
                R.style.custom_dialog);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // 获取屏幕宽度和高度
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The window takes the full display width and height, so the custom_dialog window covers
        // the screen and the layout places the content inside it.
        lp.width = display.getWidth(); // 设置宽度
        lp.height = display.getHeight(); // 设置高度
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        v.findViewById(R.id.tips_qx).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 隐藏Dialog
                        dialog.dismiss();
                    }
                });
        TextView titleStr = v.findViewById(R.id.title);
        TextView conetntStrs = v.findViewById(R.id.conetnt);
        TextStyleUtils textStyleUtils = new TextStyleUtils();
        // Passes start 1 and end title.length()-2, so a 6-character title gives 1 and 4, which
        // leaves the first and last characters outside the span.
        textStyleUtils.setAbsoluteSizeSpan(titleStr,title,28,1,title.length()-2);
        conetntStrs.setText(conetntStr);

    }


}
