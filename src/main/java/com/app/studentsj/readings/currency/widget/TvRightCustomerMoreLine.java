/*
 * Builds the same selectable row as TvRightCustomer from a separate layout,
 * customer_tv_right_more, with title, right text, left icon, arrow, extra icon and divider. It
 * reads the TvRightCustomer styleable, so the same XML attributes and indices apply to both
 * widgets. The setters then replace the title or right text only when given non-empty values.
 */
package com.app.studentsj.readings.currency.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.studentsj.readings.R;

/**
 * 带右箭头的选择条目
 */

public class TvRightCustomerMoreLine extends FrameLayout {
    /**
     * Public for direct access by callers; the arrow is looked up but left as the layout defines
     * it.
     */
    public ImageView icRightArrow, ivIc;
    public TextView tvTitle, tvRightTv;

    /**
     * Looked up only; nothing here changes it.
     */
    public View ivIconNews;

    /**
     * Skips inflation, leaving every view field null.
     */
    public TvRightCustomerMoreLine(Context context) {
        super(context);
    }

    public TvRightCustomerMoreLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public TvRightCustomerMoreLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.customer_tv_right_more, null);
        ivIc = view.findViewById(R.id.iv_icon);
        ivIconNews =  view.findViewById(R.id.iv_icon_news);
        tvTitle =  view.findViewById(R.id.tv_title);
        tvRightTv =  view.findViewById(R.id.tv_right_tv);
        icRightArrow =  view.findViewById(R.id.ic_right_arrow);
        ImageView icEwm = view.findViewById(R.id.ic_right_ewm);
        View ivLine = view.findViewById(R.id.iv_line);
        addView(view);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TvRightCustomer);
        // Indices into the shared styleable: 7 and 9 give the title text and hint, 0 and 2 the
        // right text and hint, matching the setText calls below.
        String  editContent = typedArray.getString(7),
                editHint = typedArray.getString(9),

                tvRightContent = typedArray.getString(0),
                tvRightHintText = typedArray.getString(2);

        // Colors default to the tv_black resource for text and tv_hint for hints when the
        // attribute is missing.
        int editTextColor = typedArray.getColor(8, getResources().getColor(R.color.tv_black)),
                editHintColor = typedArray.getColor(10, getResources().getColor(R.color.tv_hint)),
                tvRightContentColor = typedArray.getColor(1, getResources().getColor(R.color.tv_black)),
                tvRightHintColor = typedArray.getColor(3, getResources().getColor(R.color.tv_hint));

        Drawable icMeRightWhoPay = typedArray.getDrawable(5);
        boolean canEwm = typedArray.getBoolean(4, false);
        boolean canLine = typedArray.getBoolean(6, false);

        typedArray.recycle();

        // Text and hint are set only when non-empty, keeping the layout's values otherwise.
        if (!TextUtils.isEmpty(editContent))
            tvTitle.setText(editContent);
        if (!TextUtils.isEmpty(editHint))
            tvTitle.setHint(editHint);
        tvTitle.setTextColor(editTextColor);
        tvTitle.setHintTextColor(editHintColor);

        if (!TextUtils.isEmpty(tvRightContent))
            tvRightTv.setText(tvRightContent);
        if (!TextUtils.isEmpty(tvRightHintText))
            tvRightTv.setHint(tvRightHintText);
        tvRightTv.setTextColor(tvRightContentColor);
        tvRightTv.setHintTextColor(tvRightHintColor);


        // A given drawable makes the left icon visible; absent one, its layout visibility stands.
        if (icMeRightWhoPay != null) {
            ivIc.setImageDrawable(icMeRightWhoPay);
            ivIc.setVisibility(VISIBLE);
        }
        // Both flags default to false, so the extra icon and divider are GONE unless enabled.
        if (canEwm) {
            icEwm.setVisibility(VISIBLE);
        } else {
            icEwm.setVisibility(GONE);
        }

        if (canLine){
            ivLine.setVisibility(VISIBLE);
        }else {
            ivLine.setVisibility(GONE);
        }
    }


    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title))
            this.tvTitle.setText(title);
    }

    /**
     * Null or empty input is ignored, leaving the previous right text.
     */
    public void setRightTv(String RightTv) {
        if (!TextUtils.isEmpty(RightTv))
            this.tvRightTv.setText(RightTv);
    }

    public void setTitleColor(int titleColor) {
        this.tvTitle.setTextColor(titleColor);
    }
}
