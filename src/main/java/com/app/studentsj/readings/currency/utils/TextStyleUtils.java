package com.app.studentsj.readings.currency.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

public class TextStyleUtils {

    /**
     * 设置文本颜色
     * @param textView 控件
     * @param str 要显示的字符串
     * @param color 字体的颜色
     * @param start 开始的位置
     * @param end  结束的位置
     */
    public void setForegroundColorSpan(TextView textView, String str, int color, int start, int end) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(color), start, end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * 设置删除文本
     * @param textView 控件
     * @param str 要显示的字符串
     * @param start 开始的位置
     * @param end  结束的位置
     */
    public void setStrikethroughSpan(TextView textView, String str, int start, int end) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new StrikethroughSpan(), start, end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * 设置绝对大小
     * @param textView 控件
     * @param str 要显示的字符串
     * @param size 字体大小 (dip单位)
     * @param start 开始的位置
     * @param end  结束的位置
     */
    public void setAbsoluteSizeSpan(TextView textView, String str, int size, int start, int end) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new AbsoluteSizeSpan(size, true), start, end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * 设置相对大小
     * @param textView 控件
     * @param str 要显示的字符串
     * @param propotion 字体相对比例
     * @param start 开始的位置
     * @param end  结束的位置
     */
    public void setRelativeSizeSpan(TextView textView, String str, float propotion, int start, int end) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new RelativeSizeSpan(propotion), start, end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * 设置背景颜色
     * @param textView 控件
     * @param str 要显示的字符串
     * @param color 背景颜色
     * @param start 开始的位置
     * @param end  结束的位置
     */
    public void setBackgroudColorSpan(TextView textView, String str, int color, int start, int end) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new BackgroundColorSpan(color), start, end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * 设置点击事件
     * @param textView 控件
     * @param str 要显示的字符串
     * @param start 开始的位置
     * @param end  结束的位置
     * @param clickableSpan 点击事件
     */
    public void setClickableSpan(TextView textView, String str, int start, int end, ClickableSpan clickableSpan) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(clickableSpan, start, end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }

    /**
     * 设置链接地址显示文本
     * @param textView 控件
     * @param str 要显示的字符串
     * @param url 跳转连接
     * @param start 开始的位置
     * @param end  结束的位置
     */
    public void setURLSpan(TextView textView, String str, String url, int start, int end) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new URLSpan(url), start, end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }

    /**
     * 将字符串中的数字设置为指定颜色
     */
    public SpannableStringBuilder setNumColor(String str, int mColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        for (int i = 0; i < str.length(); i++) {
            char temp = str.charAt(i);
            if (temp >= '0' && temp <= '9') {
                ForegroundColorSpan span1 = new ForegroundColorSpan(mColor);
                builder.setSpan(span1, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

}
