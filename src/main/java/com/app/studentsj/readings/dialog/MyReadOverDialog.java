package com.app.studentsj.readings.dialog;

import android.content.Context;
import android.os.Bundle;

import com.app.studentsj.readings.R;

/**
 * Study finished: tells the coin reward. Yes closes it, then calls back.
 */
public class MyReadOverDialog extends OneButtonDialog {

    public MyReadOverDialog(Context context) {
        super(context, R.layout.layout_dialog_readover);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
    }
}
