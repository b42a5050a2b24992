/*
 * Lists the schools of the region handed over by the caller, lets the user search them by keyword
 * and pick one, and returns the pick to the caller. Every load goes through
 * networkRequestRegionalLearning, and its response replaces the whole list. The initial load,
 * pull-to-refresh and keyboard search all reuse that request with the current keyWord. Tapping a
 * row marks it in the list and stores its name and ID. The top bar's confirm button then sends
 * them back under SchoolResult and finishes.
 */
package com.app.studentsj.readings.module.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.MyRecycleAdapter;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.LoadDailog.LoadDialog;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.SchoolListBean;
import com.app.studentsj.readings.utils.recyclerview.DividerGridItemDecoration;
import com.app.studentsj.readings.utils.recyclerview.EndLessOnScrollListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 学校列表 展开
 */
public class SchoolListActivity extends BaseActivity<CurrencyPresenter>
        implements CurrencyView, BaseActivity.TopBarTvRight {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView myRecyclerView;
    private MyRecycleAdapter myRecycleAdapter;
    /**
     * Shared with the adapter, which reads rows from it directly in initData; every response
     * clears and refills this same list.
     */
    private List<SchoolListBean.DataBean> dataBeanList = new ArrayList<>();
    private LinearLayout picture;
    private TextView schoolSearch;

    private final int regionalLearning = 1;
    private String provinceStr, cityStr, areaStr;
    /**
     * Becomes true on the first row tap and gates resultTvRight, so confirming without a selection
     * does nothing.
     */
    private boolean isClickYes = false;
    private String schoolName = "", schoolID = "";
    /**
     * Starts empty, so the first load asks for every school in the region.
     */
    private String keyWord = "";

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initlayoutview() {
        // 加载 全屏 菊花
        LoadDialog.show(context);
        setTopBarTvRight("确定", getResources().getColor(R.color.CFF5500s), this);
        // 初始化
        initView();
        // 获取数据
        Bundle bundle = getIntent().getBundleExtra(UtilsManage.intentName);
        // Region names as sent by PerfectNewsActivity; they stay fixed for the life of this
        // screen.
        provinceStr = bundle.getString("provinceStr");
        cityStr = bundle.getString("cityStr");
        areaStr = bundle.getString("areaStr");
        // 设置 列表适配器
        myRecycleAdapter = new MyRecycleAdapter<SchoolListBean.DataBean>(context, dataBeanList, R.layout.item_school_list, false) {
            @Override
            protected void initData(MyRecycleAdapter<SchoolListBean.DataBean>.MyViewHolder viewHolder, int pos) {
                SchoolListBean.DataBean dataBean = dataBeanList.get(pos);
                viewHolder.setViewVisibility(R.id.list_click, dataBean.isClick() ? View.VISIBLE : View.GONE);
                viewHolder.setText(R.id.school_name, dataBean.getSchoolname());
                viewHolder.setText(R.id.school_address, dataBean.getSheng() + dataBean.getShi() + dataBean.getQu());
            }

            @Override
            protected void setPositionClick(int pos) {
                // The confirm text switches to the theme color to show that a school is now
                // selected.
                setTopBarTvRightColor(getResources().getColor(R.color.appTheme));
                isClickYes = true;
                // Clears every row's flag and sets only the tapped one, keeping a single
                // selection; that row's name and ID become the values returned.
                for (int i = 0; i < dataBeanList.size(); i++) {
                    SchoolListBean.DataBean dataBean = dataBeanList.get(i);
                    dataBean.setClick(false);
                    if (i == pos) {
                        dataBean.setClick(true);
                        schoolName = dataBean.getSchoolname();
                        schoolID = dataBean.getId();
                    }
                }
                setList(dataBeanList);
                notifyDataSetChanged();
            }
        };
        // 设置管理器
        LinearLayoutManager layoutManager = utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
        myRecyclerView.setLayoutManager(layoutManager);
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(
                context, 0, 1, Color.parseColor("#F0F0F0")));
        myRecyclerView.setAdapter(myRecycleAdapter);
        myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {

            }
        });
        // 下拉刷新监听
        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                // Refresh reuses the current keyWord, so after a search it reloads the search
                // results rather than the full list; an empty search action still resets keyWord
                // to empty, so the next refresh loads the whole region.
                networkRequestRegionalLearning();
            }
        });

        schoolSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyWord = schoolSearch.getText().toString().trim();
                    // An empty query sends no request, though keyWord has already been cleared for
                    // later refreshes.
                    if (!TextUtils.isEmpty(keyWord)) {
                        LoadDialog.show(context);
                        networkRequestRegionalLearning();
                    }
                    // Returning true consumes the search action so it is not handled any further.
                    return true;
                }
                return false;
            }
        });
        // 请求数据
        networkRequestRegionalLearning();
    }

    /**
     * 区域内学校 接口请求
     */
    private void networkRequestRegionalLearning() {
        HashMap<String, String> params = new HashMap<>();
        params.put("province_name", provinceStr);
        params.put("city_name", cityStr);
        params.put("area_name", areaStr);
        // On the first load key_word is sent as an empty string.
        params.put("key_word", keyWord);
        getP().requestGet(regionalLearning, urlManage.regionalLearning, params);
    }

    /**
     * 接口请求数据
     */
    @Override
    public void requestCurrencyView(int requestCode, String string) {
        // requestCode is not checked, as this screen sends only one kind of request.
        SchoolListBean schoolListBean = new Gson().fromJson(string, SchoolListBean.class);
        // The list is cleared before the code check, so a response with a code other than "1"
        // leaves it empty and shows the no-data picture.
        dataBeanList.clear();
        if (schoolListBean.getCode().equals("1")) {
            List<SchoolListBean.DataBean> data = schoolListBean.getData();
            dataBeanList.addAll(data);
        }
        myRecycleAdapter.setList(dataBeanList);
        // Stops the pull-to-refresh spinner; the loading dialog shown at start or on search is
        // dismissed below.
        mSwipeRefreshLayout.setRefreshing(false);
        //  展示暂无数据 图片
        picture.setVisibility(dataBeanList.size() > 0 ? View.GONE : View.VISIBLE);
        // 取消加载
        LoadDialog.dismiss(context);
    }

    /**
     * 接口请求失败
     */
    @Override
    public void requestCurrencyViewFailed(int requestCode) {
        // Both spinners are stopped on failure too, and the rows already shown stay in place.
        mSwipeRefreshLayout.setRefreshing(false);
        LoadDialog.dismiss(context);
        showToast("网络请求失败");
    }

    @Override
    protected String settitle() {
        return "选择学校";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_recycler_swipe_card;
    }

    /**
     * 初始化 布局
     */
    private void initView() {
        schoolSearch = findViewById(R.id.school_search);

        picture = findViewById(R.id.picture);

        myRecyclerView = findViewById(R.id.myRecyclerView);
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
    }

    /**
     * 设置结果  返回结果到上个界面
     */
    @Override
    public void resultTvRight() {
        if (isClickYes) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("name", schoolName);
            bundle.putString("nameID", schoolID);
            intent.putExtra("SchoolResult", bundle);
            // PerfectNewsActivity reads the SchoolResult bundle by its own request code and the
            // keys name and nameID; it does not check this result code of 27.
            setResult(27, intent);
            finish();
        }
    }
}
