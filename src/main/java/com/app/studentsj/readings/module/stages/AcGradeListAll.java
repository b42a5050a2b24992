/*
 * Lists nine school grade names and opens the article book list for the tapped grade.
 * initlayoutview copies classString into the adapter's list in the same order, so a tapped
 * position indexes both alike. The shared title bar is hidden, and the layout's own back button
 * sends its taps to click through UtilsManage's listener.
 */
package com.app.studentsj.readings.module.stages;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.MyRecycleAdapter;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.utils.recyclerview.DividerGridItemDecoration;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class AcGradeListAll extends BaseActivity<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {

    private RecyclerView readRecycler;
    private ImageView ivBacks;
    private TextView tvTitles;
    private ImageView readImage;
    private List<String> dataBeanList = new ArrayList<>();
    private MyRecycleAdapter myRecycleAdapter;
    /**
     * Source of the rows; its order is both the order shown and the index used when a row is
     * tapped.
     */
    private String[] classString = new String[]{"一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "七年级", "八年级", "九年级",};

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_read_type_list;
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected String settitle() {
        return "阅读类别";
    }

    @Override
    protected boolean hidetitle() {
        return true;
    }

    @Override
    protected void initlayoutview() {
        // Makes the status bar translucent; hidetitle returns true, so this layout's own header
        // with tvTitles and ivBacks is used instead of the standard title bar.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        initView();
        tvTitles.setText("年级列表");

        // The list starts empty on each creation, so copying the array here gives exactly nine
        // rows.
        for (int i = 0; i < classString.length; i++) {
            dataBeanList.add(classString[i]);
        }

        myRecycleAdapter = new MyRecycleAdapter<String>(context, dataBeanList, R.layout.item_read_list_type, false) {

            /*
             * 返回 position 选中的事件监听
             */
            @Override
            protected void setPositionClick(int position) {
                Bundle bundle = new Bundle();
                // The grade name goes as the title, while the book and type IDs are the fixed
                // string "1" for every grade, so only the title differs between grades.
                bundle.putString("ReadTitle", classString[position]);
                bundle.putString("ReadBookID", "1");
                bundle.putString("ReadTypeID", "1");
                utilsManage.startIntentAc(AcArticleBookList.class, bundle);
            }

            /*
             * MyViewHolder holder 用来设置recycleview子布局的详情
             * @param position 对应数据源List<T> list中T的位置
             */
            @Override
            protected void initData(final MyViewHolder holder, final int position) {
                holder.setText(R.id.tv_read_type, dataBeanList.get(position));
            }
        };

        LinearLayoutManager linearLayoutManager = utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
        readRecycler.setLayoutManager(linearLayoutManager);
        // The divider colour has zero alpha, so the divider adds no visible line.
        readRecycler.addItemDecoration(new DividerGridItemDecoration(context, 0, 30, Color.parseColor("#00F0F0F0")));
        readRecycler.setAdapter(myRecycleAdapter);
    }

    private void initView() {
        ivBacks = findViewById(R.id.iv_backs);
        tvTitles = findViewById(R.id.tv_titles);
        readImage = findViewById(R.id.read_image);
        readRecycler = findViewById(R.id.read_recycler);

        // utilsManage wraps this activity as the listener, so back taps arrive in click.
        ivBacks.setOnClickListener(utilsManage.onClickListener(this));
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {

    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    @Override
    public void click(View view) {
        // Only the back button is handled; it closes the screen.
        switch (view.getId()) {
            case R.id.iv_backs:
                finish();
                break;
            default:
                break;
        }
    }
}
