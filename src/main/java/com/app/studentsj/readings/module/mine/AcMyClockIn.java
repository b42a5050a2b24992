/*
 * Shows the user's check-in calendar for the current and previous month and links to a share
 * screen. The sign-in GET request is sent on every onResume and whenever a broadcast with action
 * "AcMyClockIn" arrives. In the response, the month and last_month entries with status 1 have
 * their dashes removed and are marked as selected on the CalendarView. The left and right arrows
 * move the calendar between the current month and the one before, tracked by count. The receiver
 * is registered during layout setup and unregistered in onDestroy.
 */
package com.app.studentsj.readings.module.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.MyRecycleAdapter;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.TimeManage;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.app.AcShareResult;
import com.app.studentsj.readings.module.bean.ClockinBean;
import com.app.studentsj.readings.module.bean.MeInfoBean;
import com.github.zalrelin.calendarview.widget.CalendarView;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.luck.picture.lib.tools.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class AcMyClockIn extends BaseActivity<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {

    private String[] dataList = new String[]{"Sunday", "duMonday", "daoTuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    private MyRecycleAdapter myRecycleAdapter;
    private TextView tvShare2;
    private List<ClockinBean.DataDTO.MonthDTO> month;
    private List<ClockinBean.DataDTO.LastMonthDTO> last_month;

    private ImageView ivBacks;
    private TextView clockinTitle;
    private TextView clockinTime;
    private RecyclerView myRecyclerView;
    private TextView clockinGet;



    @Override
    protected String settitle() {
        return "我的打卡";
    }

    @Override
    protected boolean hidetitle() {
        return true;
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_mine_myclockin;
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initlayoutview() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        initView();
        // The starting Intent must carry a bundle under UtilsManage.intentName holding a
        // MeInfoBean under "MeInfoBean"; without that bundle, this line throws.
        Bundle bundle = getIntent().getBundleExtra(UtilsManage.intentName);
        MeInfoBean infoBean = (MeInfoBean) bundle.getSerializable("MeInfoBean");
        infoBean.getData();
        // The month label is formatted from the current time as year and month.
        clockinTime.setText(TimeManage.getTimeString("yyyy-MM"));

        //注册广播刷新
        IntentFilter filter = new IntentFilter("AcMyClockIn");
        // Any broadcast with action "AcMyClockIn" triggers a new sign-in request, so the calendar
        // refreshes without the screen being reopened.
        registerReceiver(successReceiver, filter);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
    }

    private final BroadcastReceiver successReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            networkRequestSignIn();
        }
    };

    /**
     * This request type is matched in requestCurrencyView to pick out the sign-in response.
     */
    private final int member_signIn = 1;

    //签到
    private void networkRequestSignIn() {
        HashMap<String, String> mapGet = new HashMap<>();
        mapGet.put("user_id", sFutils.getUserId());
        ((CurrencyPresenter) getP()).requestGet(member_signIn, urlManage.member_signIn, mapGet);
    }

    CalendarView calendarView;
    /**
     * The selected-date list is rebuilt from scratch on each successful response, so dates from
     * earlier responses do not linger.
     */
    List<String> choosedData = new ArrayList<>();

    @Override
    public void requestCurrencyView(int requestType, String result) {

        Log.e("ddd", result);
        if (requestType == member_signIn) {
            ClockinBean data = new Gson().fromJson(result, ClockinBean.class);
            // The list is cleared before the code check; on a code other than 1, setSelectDate is
            // never called, so the calendar keeps the marks it already had.
            choosedData.clear();
            if (data.getCode() == 1) {
                month = data.getData().getMonth();
                last_month = data.getData().getLast_month();
                for (ClockinBean.DataDTO.MonthDTO monthDTO : month) {
                    if (monthDTO.getStatus() == 1) {
                        Log.e("ddd", monthDTO.getTime());
                        // replaceAll removes every dash, so a time in yyyy-MM-dd form becomes
                        // yyyyMMdd, which is the string handed to the calendar.
                        String s = monthDTO.getTime().replaceAll("-", "");
                        Log.e("ddd", s);
                        choosedData.add(s);
                    }
                }

                for (ClockinBean.DataDTO.LastMonthDTO monthDTO : last_month) {
                    if (monthDTO.getStatus() == 1) {
                        Log.e("ddd", monthDTO.getTime());
                        String s = monthDTO.getTime().replaceAll("-", "");
                        Log.e("ddd", s);
                        choosedData.add(s);
                    }
                }
                // Both months go into one list, so days in the earlier month are already marked
                // when the user pages back to it.
                calendarView.setSelectDate(choosedData);
            }


        }

    }

    @Override
    public void requestCurrencyViewFailed(int requestType) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here re-fetches every time the screen returns to the foreground, for example
        // when coming back from the share screen.
        networkRequestSignIn();
    }

    /**
     * count is 1 on the current month and 0 on the previous one; the arrow handlers keep it within
     * that range, so only those two months can be shown.
     */
    int count = 1;

    private void initView() {
        ivBacks = findViewById(R.id.iv_backs);
        clockinTitle = findViewById(R.id.clockin_title);
        clockinTime = findViewById(R.id.clockin_time);
        myRecyclerView = findViewById(R.id.myRecyclerView);
        clockinGet = findViewById(R.id.clockin_get);
        tvShare2 = findViewById(R.id.tv_share2);
        Calendar calendar = Calendar.getInstance();
        TextView tv_time = findViewById(R.id.tv_time);
        ImageView iv_left = findViewById(R.id.iv_left);
        ImageView iv_right = findViewById(R.id.iv_right);
        // Calendar.MONTH is zero-based, so 1 is added for display.
        tv_time.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
        calendarView = findViewById(R.id.calendarView);
        calendarView.setClickable(false);

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace starting at count 1: left calls lastMonth and sets count to 0; left again
                // only shows a toast; right sets count to 1 and calls nextMonth; right again only
                // shows a toast.
                if (count == 1) {
                    ToastUtils.s(AcMyClockIn.this, "无法查看更多");
                } else {
                    count = count + 1;
                    calendarView.nextMonth();
                    tv_time.setText(calendarView.getYear() + "年" + (calendarView.getMonth() + 1) + "月");
                }
            }
        });
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count == 0) {
                    ToastUtils.s(AcMyClockIn.this, "无法查看更多");
                } else {
                    calendarView.lastMonth();
                    count = count - 1;
                    tv_time.setText(calendarView.getYear() + "年" + (calendarView.getMonth() + 1) + "月");
                }
            }
        });
        ivBacks.setOnClickListener(utilsManage.onClickListener(this));
        clockinGet.setOnClickListener(utilsManage.onClickListener(this));
        tvShare2.setOnClickListener(utilsManage.onClickListener(this));
    }

    @Override
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_backs:
                finish();
                break;

            // Tapping this view is accepted but does nothing.
            case R.id.clockin_get:

                break;
            case R.id.tv_share2:
                Bundle bundle1 = new Bundle();
                // AcShareResult receives type "1" in its bundle; the screen it opens reads that
                // value.
                bundle1.putString("type", "1");
                utilsManage.startIntentAc(AcShareResult.class,bundle1);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This pairs with the registerReceiver call in initlayoutview, so the receiver is released
        // when the activity is destroyed.
        if (successReceiver != null) {
            unregisterReceiver(successReceiver);
        }
    }
}
