// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.view): year, month and
// day wheels kept within the range.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Sets up year, month and day wheels bounded by startDate and endDate, and re-bounds month and day
 * through limit after every year or month change; returnData passes null as the view argument to
 * onTimeSelect.
 */
public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;
    private final Calendar startDate;
    private final Calendar endDate;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;

    public TimePickerView(Context context, OnTimeSelectListener listener, int layoutRes, CustomListener customListener,
                          Calendar date, Calendar startDate, Calendar endDate) {
        super(context, layoutRes, customListener);
        this.listener = listener;
        this.startDate = startDate;
        this.endDate = endDate;
        year = addWheel();
        month = addWheel();
        day = addWheel();
        year.setMinValue(startDate.get(Calendar.YEAR));
        year.setMaxValue(endDate.get(Calendar.YEAR));
        year.setValue(date.get(Calendar.YEAR));
        limit();
        month.setValue(date.get(Calendar.MONTH) + 1);
        limit();
        day.setValue(date.get(Calendar.DAY_OF_MONTH));
        year.setOnValueChangedListener((picker, oldVal, newVal) -> limit());
        month.setOnValueChangedListener((picker, oldVal, newVal) -> limit());
    }

    /** Sets the month and day wheels' bounds for the chosen year and month. */
    private void limit() {
        int y = year.getValue();
        month.setMinValue(y == startDate.get(Calendar.YEAR) ? startDate.get(Calendar.MONTH) + 1 : 1);
        month.setMaxValue(y == endDate.get(Calendar.YEAR) ? endDate.get(Calendar.MONTH) + 1 : 12);
        int m = month.getValue() - 1;
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(y, m, 1);
        boolean startMonth = y == startDate.get(Calendar.YEAR) && m == startDate.get(Calendar.MONTH);
        boolean endMonth = y == endDate.get(Calendar.YEAR) && m == endDate.get(Calendar.MONTH);
        day.setMinValue(startMonth ? startDate.get(Calendar.DAY_OF_MONTH) : 1);
        day.setMaxValue(endMonth ? endDate.get(Calendar.DAY_OF_MONTH) : first.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Hands the wheels' date (at midnight) to the listener. */
    public void returnData() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(year.getValue(), month.getValue() - 1, day.getValue());
        listener.onTimeSelect(picked.getTime(), null);
    }
}
