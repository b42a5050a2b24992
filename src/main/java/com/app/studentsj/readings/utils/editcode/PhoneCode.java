/*
 * Inflates layout_phone_code into this FrameLayout and keeps the four box TextViews in the order
 * tv_code1 to tv_code4. After every change to et_code, the watcher lays the text out over the
 * boxes, one character per box, and blanks any box past the end of the text. It then notifies the
 * listener, if one is set. Edits made before a listener is set only update the boxes.
 */
package com.app.studentsj.readings.utils.editcode;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.studentsj.readings.R;

/**
 * 4-box code entry. A transparent EditText (et_code) over the boxes takes the typing; each box
 * shows one character. onInput runs on every edit, then onSucess once all 4 are in.
 */
public class PhoneCode extends FrameLayout {
    /**
     * Callers can reach this field directly, for example to clear it. Clearing it also runs the
     * watcher, which blanks every box and calls onInput.
     */
    public EditText et_code;
    private TextView[] tvCodes;
    private OnInputListener onInputListener;

    public PhoneCode(Context context) {
        this(context, null);
    }

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_phone_code, this);
        tvCodes = new TextView[]{findViewById(R.id.tv_code1), findViewById(R.id.tv_code2),
                findViewById(R.id.tv_code3), findViewById(R.id.tv_code4)};
        et_code = findViewById(R.id.et_code);
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                for (int i = 0; i < tvCodes.length; i++) {
                    // Character i goes to box i. For example, the text "73" fills the boxes as
                    // "7", "3", "", "". The loop is bounded by the number of boxes, so any
                    // characters past the fourth are never shown.
                    tvCodes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
                }
                if (onInputListener != null) {
                    // On the edit that completes the code, onInput runs before onSucess.
                    onInputListener.onInput();
                    // Requires exactly four characters. Deleting one and typing again fires
                    // onSucess again with the new code.
                    if (code.length() == tvCodes.length) {
                        onInputListener.onSucess(code);
                    }
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public interface OnInputListener {
        void onSucess(String code);

        void onInput();
    }
}
