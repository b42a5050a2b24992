/*
 * Shows the reading categories of one school part, fetched from the server, and opens the next
 * screen when a category is tapped. settitle copies ReadType from the intent bundle, and
 * initlayoutview, the adapter and the request all read it. initlayoutview builds the list and
 * sends a single request with code read_schoolPage. requestCurrencyView parses the JSON into the
 * shared list and sets the banner. A tap writes the category name and id into the same bundle and
 * opens either AcReadBookList or AcReadGradeList.
 */
package com.app.studentsj.readings.module.reads;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.MyRecycleAdapter;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.SchoolPageBean;
import com.app.studentsj.readings.utils.recyclerview.DividerGridItemDecoration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分类列表界面
 */
public class AcReadTypeList extends BaseActivity<CurrencyPresenter> implements CurrencyView {
    private MyRecycleAdapter myRecycleAdapter;
    private Bundle bundleExtra;
    private List<SchoolPageBean.DataBean> dataBeanList = new ArrayList<>();
    private String readType;

    private ImageView readImage;
    private RecyclerView readRecycler;

    /**
     * Icons are matched to rows by position; a row past the end of the array reuses the last icon.
     */
    private int[] xiaoImage = new int[]{R.drawable.ic_xiao_sleep, R.drawable.ic_xiao_shit, R.drawable.ic_xiao_gus, R.drawable.ic_xxb_whcs};
    private int[] chuImage = new int[]{R.drawable.ic_chu_sleep, R.drawable.ic_chu_talk, R.drawable.ic_xiao_gus, R.drawable.ic_xiao_shit, R.drawable.ic_xxb_whcs};
    private final int read_schoolPage = 1;

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_read_list;
    }

    @Override
    protected CurrencyPresenter createP() {//必须实现的方法
        return new CurrencyPresenter();
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        // readType is set here and read by initlayoutview, the adapter and the request, so this
        // has to run first.
        bundleExtra = getIntent().getBundleExtra(UtilsManage.intentName);
        readType = bundleExtra.getString("ReadType");
        return readType;
    }

    @Override
    protected void initlayoutview() {
        initView();

        // Junior school shows no banner; the view is hidden before the request, so the image set
        // later in requestCurrencyView stays invisible.
        if (readType.equals("初中部")) {
            readImage.setVisibility(View.GONE);
        }

        myRecycleAdapter = new MyRecycleAdapter<SchoolPageBean.DataBean>(context, dataBeanList, R.layout.item_read_list, false) {
            @Override
            protected void setPositionClick(int position) {
                SchoolPageBean.DataBean data = dataBeanList.get(position);
                String id = data.getId();

                // Each tap overwrites ReadTitle and ReadTypeID in the same bundle, so the next
                // screen sees the category tapped last.
                bundleExtra.putString("ReadTitle", data.getName());
                bundleExtra.putString("ReadTypeID", id);

                // Id 16 and ClassifyType.cZggdcs skip the grade screen; AcReadBookList sends
                // grade_id 0 for them.
                if (id.equals("16") || id.equals(ClassifyType.cZggdcs)) {
                    utilsManage.startIntentAc(AcReadBookList.class, bundleExtra);
                } else {
                    utilsManage.startIntentAc(AcReadGradeList.class, bundleExtra);
                }
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                SchoolPageBean.DataBean data = dataBeanList.get(position);

                if (readType.equals("小学部")) {
                    int length = xiaoImage.length;
                    // Example: in 小学部, with four icons, row 6 gets index 3, the last icon.
                    holder.setImageResource(R.id.iv_read_type, xiaoImage[position >= length ? length - 1 : position]);
                } else {
                    int length = chuImage.length;
                    holder.setImageResource(R.id.iv_read_type, chuImage[position >= length ? length - 1 : position]);
                }

                holder.setText(R.id.tv_read_name, data.getName());
                holder.setText(R.id.tv_read_cont, data.getAccount());

            }
        };
        readRecycler.setLayoutManager(utilsManage.linearLayoutManager(context, 1, true));
        readRecycler.addItemDecoration(new DividerGridItemDecoration(context, 0, 20, Color.parseColor("#00F0F0F0")));
        readRecycler.setAdapter(myRecycleAdapter);
        networkRequestReadSchoolPage();
    }

    //获取阅读分类
    private void networkRequestReadSchoolPage() {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        // Anything but 小学部 is requested as school type 2; no page parameters are sent, so this
        // screen loads in a single request.
        stringStringHashMap.put("school_type", readType.equals("小学部") ? "1" : "2");
        getP().requestGet(read_schoolPage, urlManage.read_schoolPage, stringStringHashMap);
    }

    @Override
    public void requestCurrencyView(int requestCode, String Json) {//数据请求返回数据
        if (requestCode == read_schoolPage) {
            Gson gson = new Gson();
            SchoolPageBean readBookBean = gson.fromJson(Json, SchoolPageBean.class);
            // Cleared before filling, so a repeated response replaces the rows instead of
            // duplicating them.
            dataBeanList.clear();

            if (readBookBean.getCode().equals("1")) {
                List<SchoolPageBean.DataBean> data = readBookBean.getData();
                if (readType.equals("小学部")) {
                    readImage.setImageResource(R.drawable.ic_xiao_banner);
                    dataBeanList.addAll(data);
                } else {
                    readImage.setImageResource(R.drawable.ic_chu_banner);
                    dataBeanList.addAll(data);
                }
                // The adapter is told of the new rows only when code is 1.
                myRecycleAdapter.setList(dataBeanList);
            }
        }
    }

    /**
     * A failed request leaves the list and the banner unchanged.
     */
    @Override
    public void requestCurrencyViewFailed(int requestCode) {//数据请求失败

    }

    private void initView() {
        readImage = findViewById(R.id.read_image);
        readRecycler = findViewById(R.id.read_recycler);
    }


}
