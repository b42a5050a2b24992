/*
 * Lists the grades of one reading category and routes a tapped grade onward, using the bundle
 * passed from AcReadTypeList. initlayoutview reads ReadType, ReadTitle and ReadTypeID, then sets
 * the custom title bar and the banner. It fills the list with six primary or three junior grade
 * names and attaches an adapter whose click handler trims the grade name and starts the next
 * screen. No request is sent from this screen, so the two presenter callbacks are left empty.
 */
package com.app.studentsj.readings.module.reads;

import android.graphics.Color;
import android.os.Bundle;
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
import com.app.studentsj.readings.currency.utils.Logger;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.utils.recyclerview.DividerGridItemDecoration;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 年级列表界面
 */
public class AcReadGradeList extends BaseActivity<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {
    private MyRecycleAdapter myRecycleAdapter;
    private Bundle bundleExtra;
    private List<String> dataBeanList = new ArrayList<>();
    private RecyclerView readRecycler;
    private ImageView readImage;

    //标题栏
    private ImageView ivBacks;
    private TextView tvTitles;
    /**
     * Display names only; the click handler keeps just the first three characters, so 五年级（小升初衔接）
     * is passed on as 五年级.
     */
    private String[] xiaoString = {"一年级", "二年级", "三年级", "四年级", "五年级（小升初衔接）", "六年级（小升初衔接）"};
    private String[] chuString = {"七年级", "八年级", "九年级"};

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_read_type_list;
    }

    @Override
    protected CurrencyPresenter createP() {//必须实现的方法
        return new CurrencyPresenter();
    }

    @Override
    protected boolean hidetitle() {
        // The base title bar is hidden; iv_backs and tv_titles in this layout serve as the title
        // bar instead.
        return true;
    }

    @Override
    protected String settitle() {
        return "阅读类别";
    }

    @Override
    protected void initlayoutview() {
        // Makes the status bar translucent with no offset view, so the banner image can sit
        // underneath it.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);

        bundleExtra = getIntent().getBundleExtra(UtilsManage.intentName);
        String readType = bundleExtra.getString("ReadType");
        // Declared final so the adapter's anonymous click handler can read them.
        final String readTitle = bundleExtra.getString("ReadTitle");
        final String readTypeID = bundleExtra.getString("ReadTypeID");
        initView();
        tvTitles.setText(readTitle);

        // The banner is picked by school part and category id; an id that matches none of the
        // listed ones gets ic_xxb_whcs_bg.
        if (readType.equals("小学部")) {
            if (readTypeID.equals("9"))
                readImage.setImageResource(R.drawable.ic_xiao_sleep_bg);
            else if (readTypeID.equals("10"))
                readImage.setImageResource(R.drawable.ic_xiao_kwyd_bg);
            else if (readTypeID.equals("11"))
                readImage.setImageResource(R.drawable.ic_xiao_poetry_bg);
            else
                readImage.setImageResource(R.drawable.ic_xxb_whcs_bg);

            for (int i = 0; i < xiaoString.length; i++)
                dataBeanList.add(xiaoString[i]);
        } else {
            if (readTypeID.equals(ClassifyType.cSqgs))
                readImage.setImageResource(R.drawable.ic_chu_sleep_bg);
            else if (readTypeID.equals(ClassifyType.cWywzt))
                readImage.setImageResource(R.drawable.ic_chu_poetry_bg);
            else if (readTypeID.equals(ClassifyType.cGsc))
                readImage.setImageResource(R.drawable.ic_xiao_poetry_bg);
            else if (readTypeID.equals(ClassifyType.cKwydzt))
                readImage.setImageResource(R.drawable.ic_xiao_kwyd_bg);
            else
                readImage.setImageResource(R.drawable.ic_xxb_whcs_bg);

            for (int i = 0; i < chuString.length; i++)
                dataBeanList.add(chuString[i]);
        }
        myRecycleAdapter = new MyRecycleAdapter<String>(context, dataBeanList, R.layout.item_read_list_type, false) {
            @Override
            protected void setPositionClick(int position) {
                Logger.e(dataBeanList.get(position).substring(0, 3));
                // Overwrites ReadTitle with the trimmed grade, which AcReadBookList shows as its
                // title and converts to grade_id. The category name moves to ReadName.
                bundleExtra.putString("ReadTitle", dataBeanList.get(position).substring(0, 3));
                bundleExtra.putString("ReadName", readTitle);

                // Ids 9, ClassifyType.cSqgs, 16 and cZggdcs open a book list. Any other id treats
                // the category itself as the book and passes readTypeID as ReadBookID to
                // AcReadBookConetnt.
                if (readTypeID.equals("9") || readTypeID.equals(ClassifyType.cSqgs) || readTypeID.equals("16") || readTypeID.equals(ClassifyType.cZggdcs)) {
                    utilsManage.startIntentAc(AcReadBookList.class, bundleExtra);
                } else {
                    bundleExtra.putString("ReadBookID", readTypeID);
                    utilsManage.startIntentAc(AcReadBookConetnt.class, bundleExtra);
                }
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                holder.setText(R.id.tv_read_type, dataBeanList.get(position));
            }
        };
        readRecycler.setLayoutManager(utilsManage.linearLayoutManager(context, 1, true));
        // The divider colour has zero alpha, so no line is drawn.
        readRecycler.addItemDecoration(new DividerGridItemDecoration(context, 0, 30, Color.parseColor("#00F0F0F0")));
        readRecycler.setAdapter(myRecycleAdapter);
    }


    @Override
    public void requestCurrencyView(int requestCode, String Json) {//数据请求返回数据

    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {//数据请求失败

    }

    private void initView() {
        ivBacks = findViewById(R.id.iv_backs);
        tvTitles = findViewById(R.id.tv_titles);
        readImage = findViewById(R.id.read_image);
        readRecycler = findViewById(R.id.read_recycler);
        // Taps on the back arrow are routed through utilsManage to click below, which finishes the
        // activity.
        ivBacks.setOnClickListener(utilsManage.onClickListener(this));
    }


    //具体实现的方法
    @Override
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_backs:
                finish();
                break;
        }
    }


}
