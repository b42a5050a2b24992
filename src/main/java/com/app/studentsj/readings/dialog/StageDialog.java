package com.app.studentsj.readings.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;

import com.app.studentsj.readings.R;

/**
 * Stage notice. A long text scrolls inside the message view. Yes closes it, then calls back.
 */
public class StageDialog extends OneButtonDialog {

    public StageDialog(Context context) {
        super(context, R.layout.layout_dialog_stage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageTv.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}
