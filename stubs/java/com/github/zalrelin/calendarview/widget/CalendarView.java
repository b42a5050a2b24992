// Stand-in for the zalrelin CalendarView widget (com.github.zalrelin.calendarview.widget): a month
// grid of day cells, Sunday first, with the days given to setSelectDate ("yyyyMMdd") marked.
package com.github.zalrelin.calendarview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Rebuilds the whole grid from the shown month on each setSelectDate, nextMonth or lastMonth: a
 * weekday header row, blank cells up to the first day's weekday, then rows of seven day cells
 * padded with blanks at the end. Days whose yyyyMMdd key is in the selected set get a rounded
 * coloured background and setSelected(true).
 */
public class CalendarView extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final Calendar shown = Calendar.getInstance();
    private final Set<String> selected = new HashSet<>();

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        shown.set(Calendar.DAY_OF_MONTH, 1);
        build();
    }

    public void setSelectDate(List<String> dates) {
        selected.clear();
        selected.addAll(dates);
        build();
    }

    public void nextMonth() {
        shown.add(Calendar.MONTH, 1);
        build();
    }

    public void lastMonth() {
        shown.add(Calendar.MONTH, -1);
        build();
    }

    public int getYear() {
        return shown.get(Calendar.YEAR);
    }

    /** 0-based, as Calendar.MONTH. */
    public int getMonth() {
        return shown.get(Calendar.MONTH);
    }

    private void build() {
        removeAllViews();
        LinearLayout row = newRow();
        for (String name : WEEK) {
            row.addView(cell(name), cellParams());
        }
        int blanks = shown.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = shown.getActualMaximum(Calendar.DAY_OF_MONTH);
        row = newRow();
        for (int i = 0; i < blanks; i++) {
            row.addView(cell(""), cellParams());
        }
        for (int day = 1; day <= days; day++) {
            if (row.getChildCount() == 7) {
                row = newRow();
            }
            TextView cell = cell(String.valueOf(day));
            String key = String.format(Locale.US, "%04d%02d%02d", getYear(), getMonth() + 1, day);
            if (selected.contains(key)) {
                GradientDrawable mark = new GradientDrawable();
                mark.setCornerRadius(getResources().getDisplayMetrics().density * 20);
                mark.setColor(Color.parseColor("#FF8C00"));
                cell.setBackground(mark);
                cell.setTextColor(Color.WHITE);
                cell.setSelected(true);
            }
            row.addView(cell, cellParams());
        }
        while (row.getChildCount() < 7) {
            row.addView(cell(""), cellParams());
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(Color.parseColor("#333333"));
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return cell;
    }

    private LayoutParams cellParams() {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        return new LayoutParams(0, size, 1);
    }
}
