/*
 * Makes itself a vertical LinearLayout, inflates layout_customer_keyboard into itself, and walks
 * the inflated tree once to attach click handlers. Keys are chosen by their content: any leaf
 * TextView whose text is non-empty when the walk runs becomes a key that reports that text. The
 * view with id keyboard_delete calls delete instead. The listener is read at click time, so it can
 * be set after construction, and clicks made with no listener set are ignored.
 */
package com.app.studentsj.readings.utils.safeinput;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.studentsj.readings.R;

/**
 * Numeric keypad: the digit keys report their digit through click(), the delete key calls delete().
 */
public class CustomerKeyboard extends LinearLayout {
    private CustomerKeyboardClickListener listener;

    public CustomerKeyboard(Context context) {
        this(context, null);
    }

    public CustomerKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_customer_keyboard, this);
        // This must run after the inflate, because it binds only the children that exist at that
        // moment.
        bindKeys(this);
    }

    /**
     * Every TextView holding a digit is a key; the one with id keyboard_delete deletes.
     */
    private void bindKeys(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // The walk is depth-first, and a ViewGroup itself gets no handler. A key built as a
            // layout around a TextView is therefore bound on the TextView inside it.
            if (child instanceof ViewGroup) {
                bindKeys((ViewGroup) child);
            } else if (child.getId() == R.id.keyboard_delete) {
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.delete();
                        }
                    }
                });
            } else if (child instanceof TextView && ((TextView) child).getText().length() > 0) {
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The label is read from the clicked view at click time, so
                            // relabelling a key changes what it reports. A view whose text was
                            // empty during the walk never gets a handler.
                            listener.click(((TextView) v).getText().toString());
                        }
                    }
                });
            }
        }
    }

    public void setOnCustomerKeyboardClickListener(CustomerKeyboardClickListener listener) {
        this.listener = listener;
    }

    public interface CustomerKeyboardClickListener {
        void click(String number);

        void delete();
    }
}
