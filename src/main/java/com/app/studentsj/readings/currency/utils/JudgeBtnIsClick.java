/*
 * Enables a submit TextView only when every string in the list is non-blank, and recolours its
 * background or text to match.
 */
package com.app.studentsj.readings.currency.utils;

import android.content.Context;
import android.widget.TextView;

import com.app.studentsj.readings.R;

import java.util.ArrayList;

/**
 *判断按钮是否可以被点击
 */
public class JudgeBtnIsClick {
    private Context mContext;
    /**
     * Stored by reference, so setReplaceData also changes the caller's list; entries must not be
     * null, since each one is trimmed.
     */
    private ArrayList<String> btnClickList;
    private TextView btnSubmit;
    private boolean backdrop;

    public JudgeBtnIsClick(Context mContext, ArrayList<String> btnClickList) {
        this.mContext = mContext;
        this.btnClickList = btnClickList;
    }

    /**
     * Must run before setReplaceData, because the check writes to btnSubmit.
     */
    public void initButtonData(TextView btnSubmit, boolean backdrop) {
        this.btnSubmit = btnSubmit;
        this.backdrop = backdrop;
        btnIsClick();
    }

    public void setReplaceData(int position, String data) {
        btnClickList.set(position, data);
        btnIsClick();
    }

    private void btnIsClick() {
        // An empty list has no blank entry, so the button ends up enabled; with ["a", " "] the
        // second entry trims to empty and disables it.
        for (int i = 0; i < btnClickList.size(); i++) {
            if (btnClickList.get(i).trim().length() == 0) {
                if (backdrop) btnSubmit.setBackgroundResource(R.drawable.btn_select_n);
                else btnSubmit.setTextColor(mContext.getResources().getColor(R.color.tv_gray));
                btnSubmit.setEnabled(false);
                return;
            }
        }
        if (backdrop) btnSubmit.setBackgroundResource(R.drawable.btn_select_y);
        else btnSubmit.setTextColor(mContext.getResources().getColor(R.color.appTheme));
        btnSubmit.setEnabled(true);
    }
}
