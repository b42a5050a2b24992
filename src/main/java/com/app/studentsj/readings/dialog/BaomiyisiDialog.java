package com.app.studentsj.readings.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.app.studentsj.readings.R;

/**
 * Agreement / privacy text dialog. The constructor shows it; the close button dismisses it.
 */
public class BaomiyisiDialog extends Dialog {

    public BaomiyisiDialog(Activity activity, String title, String content) {
        super(activity, R.style.custom_dialog);
        setContentView(R.layout.layout_dialog_baomiyisi);
        setCanceledOnTouchOutside(false);
        TextView titleTv = findViewById(R.id.title);
        TextView contentTv = findViewById(R.id.content);
        // Plain text, as TextViewActivity shows the same agreement texts.
        titleTv.setText(title);
        contentTv.setText(content);
        findViewById(R.id.setting_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
    }
}
