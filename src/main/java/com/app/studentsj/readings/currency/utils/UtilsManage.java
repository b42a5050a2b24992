package com.app.studentsj.readings.currency.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.studentsj.readings.R;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared helpers of the screens: starting activities, click debounce, list layout managers,
 * dialogs, keyboard, button state and number text.
 */
public class UtilsManage {
    /**
     * Intent-extra key of the Bundle passed by startIntentAc / startIntentAcForResult.
     */
    public static String intentName = "IntentBundle";
    private static final long FAST_CLICK_TIME = 500;

    private Context context;
    private long lastClickTime = -FAST_CLICK_TIME;
    private resultWheelViewDialog resultWheelViewDialog;

    public interface UtilsOnClickListener {
        void click(View v);
    }

    public interface SwipeRefreshListener {
        void SwipeRefresh();
    }

    public interface resultWheelViewDialog {
        void resultWheelView(String value);
    }

    public UtilsManage(Context context) {
        this.context = context;
    }

    public void startIntentAc(Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public void startIntentAc(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(intentName, bundle);
        context.startActivity(intent);
    }

    public void startIntentAcForResult(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(intentName, bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * True when called again within FAST_CLICK_TIME ms of the previous call on this instance.
     */
    public boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < FAST_CLICK_TIME;
        lastClickTime = now;
        return fast;
    }

    /**
     * Forwards clicks to listener.click, dropping a repeat tap on the same view within
     * FAST_CLICK_TIME ms.
     */
    public View.OnClickListener onClickListener(final UtilsOnClickListener listener) {
        return new View.OnClickListener() {
            private long lastTime = -FAST_CLICK_TIME;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now - lastTime < FAST_CLICK_TIME) {
                    return;
                }
                lastTime = now;
                listener.click(v);
            }
        };
    }

    /**
     * canScroll false stops vertical scrolling, for lists nested in a scrolling parent.
     */
    public LinearLayoutManager linearLayoutManager(Context context, int orientation, final boolean canScroll) {
        return new LinearLayoutManager(context, orientation, false) {
            @Override
            public boolean canScrollVertically() {
                return canScroll && super.canScrollVertically();
            }
        };
    }

    public GridLayoutManager gridLayoutManager(Context context, int spanCount, final boolean canScroll) {
        return new GridLayoutManager(context, spanCount) {
            @Override
            public boolean canScrollVertically() {
                return canScroll && super.canScrollVertically();
            }
        };
    }

    public void setSwipeRefreshLayoutStyls(SwipeRefreshLayout swipeRefreshLayout, final SwipeRefreshListener listener) {
        swipeRefreshLayout.setColorSchemeResources(R.color.appTheme);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.SwipeRefresh();
            }
        });
    }

    /**
     * Full-width dialog at gravity g holding view; it is shown before it is returned.
     */
    public Dialog dialog(Activity activity, View view, int g, boolean flag) {
        Dialog dialog = new Dialog(activity, R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(flag);

        Window window = dialog.getWindow();
        window.setGravity(g);

        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = display.getWidth();
        window.setAttributes(params);

        dialog.show();
        return dialog;
    }

    public void closeKeyBoardMethod(Context context, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setResultWheelViewDialog(resultWheelViewDialog resultWheelViewDialog) {
        this.resultWheelViewDialog = resultWheelViewDialog;
    }

    /**
     * Bottom single-choice wheel; 确定 hands the chosen item to the listener set by
     * setResultWheelViewDialog (callers set it after this call). view is not used (callers pass null).
     */
    public void showWheelViewDialog(Activity activity, View view, String title, final List<String> items) {
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_wheel_choice, null);
        final Dialog dialog = dialog(activity, content, Gravity.BOTTOM, true);
        ((TextView) content.findViewById(R.id.wheel_choice_title)).setText(title);
        final NumberPicker picker = content.findViewById(R.id.wheel_choice_picker);
        picker.setDisplayedValues(items.toArray(new String[0]));
        picker.setMinValue(0);
        picker.setMaxValue(items.size() - 1);
        picker.setWrapSelectorWheel(false);
        content.findViewById(R.id.wheel_choice_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        content.findViewById(R.id.wheel_choice_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                resultWheelViewDialog.resultWheelView(items.get(picker.getValue()));
            }
        });
    }

    /**
     * Enables button (btn_select_y) once every view in views and the watched text are non-empty,
     * else disables it (btn_select_n).
     */
    public TextWatcher textWatcher(final ArrayList<TextView> views, final TextView button) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean full = !TextUtils.isEmpty(s);
                for (TextView view : views) {
                    if (TextUtils.isEmpty(view.getText())) {
                        full = false;
                    }
                }
                button.setEnabled(full);
                button.setBackgroundResource(full ? R.drawable.btn_select_y : R.drawable.btn_select_n);
            }
        };
    }

    /**
     * JudgeBtnIsClick's rule: any blank entry disables the button.
     */
    public void btnIsClick(ArrayList<String> btnClickList, TextView btnSubmit, boolean backdrop) {
        new JudgeBtnIsClick(context, btnClickList).initButtonData(btnSubmit, backdrop);
    }

    /**
     * Plain decimal text of a number (no grouping, trailing zeros after the point dropped, "0"
     * for zero), since callers parse it again. Text that is not a number comes back unchanged.
     */
    public String insertComma(String number) {
        try {
            BigDecimal value = new BigDecimal(number.trim());
            if (value.signum() == 0) {
                return "0";
            }
            return value.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException | NullPointerException e) {
            return number;
        }
    }

    /**
     * File path of a file:// or MediaStore content:// uri, or null when it has none.
     */
    public static String getFilePathByUri_BELOWAPI11(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * External storage root when mounted, else the app's files dir; ends with a separator.
     */
    public static String getSdCardPath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        }
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }
}
