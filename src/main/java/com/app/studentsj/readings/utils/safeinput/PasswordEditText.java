/*
 * Holds at most MAX characters. addPassword and deleteLastPassword are the methods here that
 * change the text. onDraw never calls super, so the text, hint and cursor are never drawn. Instead
 * it draws MAX outlined cells across the width and a filled dot in cell i for each character i.
 */
package com.app.studentsj.readings.utils.safeinput;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6-digit password field fed by CustomerKeyboard (the system keyboard is kept away). It draws 6
 * boxes and a dot for each digit typed instead of the text.
 */
public class PasswordEditText extends EditText {
    private static final int MAX = 6;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A view that cannot take focus cannot be typed into directly, so input comes through
        // addPassword.
        setFocusable(false);
        setCursorVisible(false);
        setBackground(null);
        float density = context.getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        // The box outline is 1dp thick.
        boxPaint.setStrokeWidth(density);
        boxPaint.setColor(Color.parseColor("#CCCCCC"));
        dotPaint.setColor(Color.parseColor("#333333"));
    }

    public void addPassword(String digit) {
        // Digits past MAX are dropped silently. Only this method enforces the limit.
        if (getText().length() < MAX) {
            append(digit);
        }
    }

    public void deleteLastPassword() {
        int length = getText().length();
        if (length > 0) {
            // Removes the last character only, and does nothing when the field is empty.
            getText().delete(length - 1, length);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cell width is the view width split into MAX parts; for example, 600px gives 100px cells.
        float cell = (float) getWidth() / MAX;
        float height = getHeight();
        // Insetting by half the stroke width keeps each box's outline inside the view instead of
        // cut off at its edges.
        float inset = boxPaint.getStrokeWidth() / 2;
        for (int i = 0; i < MAX; i++) {
            canvas.drawRect(i * cell + inset, inset, (i + 1) * cell - inset, height - inset, boxPaint);
        }
        int length = getText().length();
        for (int i = 0; i < length; i++) {
            // The dot is centred in its cell with a radius of min(cell, height)/8. For example, a
            // 100px cell in an 80px-tall view gives a radius of 10px.
            canvas.drawCircle(i * cell + cell / 2, height / 2, Math.min(cell, height) / 8, dotPaint);
        }
    }
}
