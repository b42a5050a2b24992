/*
 * Counts down on a resend-code button. Each tick shows the seconds left and blocks clicks, and
 * finishing restores the text and re-enables clicks.
 */
package com.app.studentsj.readings.currency.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.app.MyApplication;

/**
 *
 * 验证码获取
 */
public class CountTimer extends CountDownTimer {

    private TextView tvGetCode;

    /**
     * When false, ticks and finish change only text, size, colour and clickability, and leave the
     * background as it was set elsewhere.
     */
    private boolean backChange = true;

    /**
     *
     * @param tvGetCode
     * @param millisInFuture
     * @param countDownInterval
     * 获取验证码时进行倒计时
     */
    public CountTimer(TextView tvGetCode, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.tvGetCode = tvGetCode;
    }

    public void setBackChange(boolean backChange) {
        this.backChange = backChange;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,400 ms left shows 59s.
        tvGetCode.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
        tvGetCode.setClickable(false);
        // Text size shrinks to 12 while counting and goes back to 13 in onFinish.
        tvGetCode.setTextSize(12);
        tvGetCode.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.CFF5500s));
        if (backChange) tvGetCode.setBackgroundResource(R.drawable.bg_stroke_ff5500s_24);
    }

    @Override
    public void onFinish() {
        tvGetCode.setText("重新发送");
        tvGetCode.setClickable(true);
        tvGetCode.setTextSize(13);
        tvGetCode.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.appTheme));
        if (backChange) tvGetCode.setBackgroundResource(R.drawable.bg_stroke_ff5500_24);
    }
}
