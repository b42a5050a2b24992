/*
 * Wraps an EditText and a clear icon, set up from XML attributes for text, hint, colors, length
 * limit, numeric input and icon image. The icon shows only while the field holds text, and tapping
 * it empties the field. A text watcher keeps that visibility in step and passes the full text
 * after each edit to the registered listener.
 */
package com.app.studentsj.readings.currency.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.studentsj.readings.R;

/**
 * 带右边清除按钮的自定义 edittext
 */

public class TvClearCustom extends FrameLayout {

    public EditText tvClearEd;
    private ImageView tvClearIv;
    /**
     * The single listener told of the full text after every edit; null means nobody is notified.
     */
    private tvClearContChange tvClearContChange;
    private Drawable ivClear, lyBack;

    /**
     * Inflates nothing, so the child views and fields stay null; only the constructors taking
     * attributes build the widget.
     */
    public TvClearCustom(Context context) {
        super(context);
    }

    public TvClearCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TvClearCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.customer_tv_clear, null);
        tvClearEd =  view.findViewById(R.id.tv_clear_ed);
        tvClearIv =  view.findViewById(R.id.tv_clear_iv);
        addView(view);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TvClearCustom);
        // Values are read by index into the TvClearCustom styleable; a missing max length defaults
        // to 27, missing colors to the app theme color, and numeric mode to off.
        String  content = typedArray.getString(3),
                hint = typedArray.getString(0);
        int maxLength, textColor, hintColor;
        maxLength = typedArray.getInt(2, 27);
        textColor = typedArray.getColor(4, getResources().getColor(R.color.appTheme));
        hintColor = typedArray.getColor(1, getResources().getColor(R.color.appTheme));
        boolean isNumber = typedArray.getBoolean(5, false);
        ivClear = typedArray.getDrawable(6);

        typedArray.recycle();
        if (!TextUtils.isEmpty(content))
            tvClearEd.setText(content);
        if (!TextUtils.isEmpty(hint)) tvClearEd.setHint(hint);
        // The listener accepts digits and a decimal point but no sign.
        if (isNumber) {
            //只输入数字
            tvClearEd.setKeyListener(new DigitsKeyListener(false, true));
        }
        tvClearEd.setTextColor(textColor);
        tvClearEd.setHintTextColor(hintColor);
        // Replaces any filters from the layout; with the default of 27, a 28th typed or pasted
        // character is cut off.
        tvClearEd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        if (ivClear != null) tvClearIv.setImageDrawable(ivClear);

        tvClearIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-empty text is cleared; the emptied field makes the watcher hide the
                // icon and report an empty string.
                if (!TextUtils.isEmpty(tvClearEd.getText().toString())) {
                    tvClearEd.setText("");
                }
            }
        });
        // Set here because the preset text went in before the watcher was added; INVISIBLE keeps
        // the icon's space so the field width does not jump.
        if (TextUtils.isEmpty(tvClearEd.getText().toString())) {
            tvClearIv.setVisibility(INVISIBLE);
        } else {
            tvClearIv.setVisibility(VISIBLE);
        }
        tvClearEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    tvClearIv.setVisibility(INVISIBLE);
                } else {
                    tvClearIv.setVisibility(VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (tvClearContChange != null) {
                    tvClearContChange.clearContentTv(s.toString());
                }
            }
        });

    }

    public void setTvClearCodeChange(tvClearContChange codeChange) {
        this.tvClearContChange = codeChange;
    }

    public interface tvClearContChange {
        void clearContentTv(String string);
    }
}
