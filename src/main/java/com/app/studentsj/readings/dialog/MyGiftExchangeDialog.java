package com.app.studentsj.readings.dialog;

import android.content.Context;

import com.app.studentsj.readings.R;

/**
 * Notice with one button. Without setMessage it shows the layout's "gift submitted" text.
 */
public class MyGiftExchangeDialog extends OneButtonDialog {

    public MyGiftExchangeDialog(Context context) {
        super(context, R.layout.layout_dialog_giftexchange);
    }
}
