/*
 * Shows a class's reading history in two tabs: the completed tab ("1") as a paged vertical list,
 * and the not-completed tab ("2") as a three-column grid of names. Every list load goes through
 * networkRequestNavigationBar, which sends pageNum and status. The presenter returns the result to
 * requestCurrencyView, which parses it by the current status and fills the shared list for that
 * tab. Tab clicks, swipe refresh, the fragment being shown again and load-more all change pageNum
 * or status, then request again. A second request at start decides whether to show a one-time
 * notice dialog.
 */
package com.app.studentsj.readings.module.classs;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.MyRecycleAdapter;
import com.app.studentsj.readings.bean.ResultStrBean;
import com.app.studentsj.readings.currency.base.BaseFragment;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.dialog.TodayStudyDialog;
import com.app.studentsj.readings.module.bean.CsTeHistoryBean;
import com.app.studentsj.readings.module.bean.CsTeRosterBean;
import com.app.studentsj.readings.utils.recyclerview.DividerGridItemDecoration;
import com.app.studentsj.readings.utils.recyclerview.EndLessOnScrollListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FrCsTeHistory extends BaseFragment<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {


    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout picture;
    private RecyclerView myRecyclerView;
    private TextView teacherHisWc, teacherHisNo;
    private View teacherHisWclin, teacherHisNolin;
    private MyRecycleAdapter myRecycleAdapterWc;//完成
    private MyRecycleAdapter myRecycleAdapterWwc;//未完成

    private String beanID, gradeID;
    /**
     * Backing lists handed to the two adapters. Responses clear them on page 1 and append to them
     * on later pages.
     */
    private List<CsTeHistoryBean.DataBean> dataBeanListWc = new ArrayList<>();
    private List<CsTeRosterBean.DataBean> dataBeanListWwc = new ArrayList<>();
    /**
     * Starts at 1. Load-more raises it, a failed load lowers it again, and refresh, tab switches
     * and re-showing reset it to 1.
     */
    private int pageNum = 1;
    /**
     * Request codes passed to the presenter and returned to both callbacks, so each response can
     * be matched to its request.
     */
    private final int navigationBar = 1, showDialog = 2;
    /**
     * "1" selects the completed tab and "2" the not-completed tab. It is sent as the status
     * parameter and also decides how a response is parsed.
     */
    private String status = "1";
    /**
     * Cleared after the first switch to the not-completed tab, so its grid divider is only added
     * once rather than stacking on every switch.
     */
    private boolean isfirstwwc = true;

    @Override
    protected int setview() {
        return R.layout.fr_class_teacher_his;
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-reads the arguments and reloads page 1 each time the fragment becomes visible, so the
        // list follows the current BeanID and GradeID.
        if (!hidden) {
            beanID = getArguments().getString("BeanID");
            gradeID = getArguments().getString("GradeID");
            pageNum = 1;
            Log.e("ddd", "onHiddenChanged=" + pageNum);
            networkRequestNavigationBar();
        }
    }

    @Override
    protected void initlayoutview() {
        initView();
        // getArguments() must carry BeanID and GradeID. Both go into every list request.
        beanID = getArguments().getString("BeanID");
        gradeID = getArguments().getString("GradeID");
        // Clicking a completed entry sends that whole entry, serialized under "CsTeHistoryBean",
        // to AcTeacherHistoryCont.
        myRecycleAdapterWc = new MyRecycleAdapter<CsTeHistoryBean.DataBean>(context, dataBeanListWc, R.layout.item_class_teacher_histroy, false) {
            @Override
            protected void setPositionClick(int position) {
                CsTeHistoryBean.DataBean bean = dataBeanListWc.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("CsTeHistoryBean", bean);
                utilsManage.startIntentAc(AcTeacherHistoryCont.class, bundle);
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                CsTeHistoryBean.DataBean dataBean = dataBeanListWc.get(position);
                String name = dataBean.getName();
                // A blank name falls back to a generic user label. The time is shown in minutes,
                // and the title joins book, article and page number.
                holder.setText(R.id.histroy_name, TextUtils.isEmpty(name) ? "用户" : name);
                holder.setText(R.id.histroy_time, "阅读时间：" + dataBean.getTime() + "分钟");
                holder.setText(R.id.histroy_title, dataBean.getBook_name() + " - " + dataBean.getArticle_name() + " - 页数" + dataBean.getPn());
                holder.setText(R.id.histroy_detials, dataBean.getContent());
            }
        };

        // Not-completed entries only show a name and ignore clicks.
        myRecycleAdapterWwc = new MyRecycleAdapter<CsTeRosterBean.DataBean>(context, dataBeanListWwc, R.layout.item_class_teacher_roster, false) {
            @Override
            protected void setPositionClick(int position) {

            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                String name = dataBeanListWwc.get(position).getName();
                holder.setText(R.id.tv_detials, TextUtils.isEmpty(name) ? "用户" : name);
            }
        };

        // status keeps the last chosen tab, so this builds the layout for that tab. On a new
        // instance it is "1", giving the list with load-more.
        if (status.equals("1")) {
            LinearLayoutManager linearLayoutManager = utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
            myRecyclerView.setLayoutManager(linearLayoutManager);
            myRecyclerView.setAdapter(myRecycleAdapterWc);//完成
            myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int currentPage) {
                    // Each scroll to the end asks for the next page. For example, pageNum 1
                    // becomes 2, and the response is appended to dataBeanListWc.
                    pageNum++;
                    Log.e("ddd", "onHiddenChanged2222=" + pageNum);
                    networkRequestNavigationBar();
                }
            });
        } else {
            GridLayoutManager gridLayoutManager = utilsManage.gridLayoutManager(context, 3, true);
            myRecyclerView.setLayoutManager(gridLayoutManager);
            if (isfirstwwc) {
                myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 2, 20, Color.parseColor("#00F0F0F0")));
            }
            myRecyclerView.setAdapter(myRecycleAdapterWwc);//未完成
        }

        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                pageNum = 1;
                networkRequestNavigationBar();
            }
        });

        // Both requests start together. Their responses arrive separately in requestCurrencyView,
        // told apart by request code.
        networkRequestNavigationBar();
        networkShowDialog();
    }

    /**
     * 获取完成和未完成花名册
     */
    private void networkRequestNavigationBar() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        // type is fixed at "3" here. id and grade_id come from the arguments, and pn carries the
        // current page.
        map.put("type", "3");
        map.put("id", beanID);
        map.put("grade_id", gradeID);
        map.put("pn", String.valueOf(pageNum));
        // The completed tab is fetched in steps of 30 through load-more. The not-completed tab
        // asks for 100 at once and has no load-more.
        if (status.equals("1")) {
            map.put("page", "30");
        } else {
            map.put("page", "100");
        }
        //  完成1 未完成2
        map.put("status", status);
        getP().requestGet(navigationBar, urlManage.team_navigationBar, map);
    }

    /**
     * 弹框提示
     */
    private void networkShowDialog() {
        HashMap<String, String> map = new HashMap<>();
        // Only the user id is sent. The reply decides whether the notice dialog appears.
        map.put("user_id", sFutils.getUserId());
        getP().requestGet(showDialog, urlManage.showDialog, map);
    }

    @Override
    public void requestCurrencyViewFailed(int requestType) {
        // The spinner stops and a page that failed is asked for again by the next load-more.
        if (requestType == navigationBar) {
            mSwipeRefreshLayout.setRefreshing(false);
            if (pageNum > 1) pageNum--;
        }
    }

    @Override
    public void requestCurrencyView(int requestType, String result) {
        switch (requestType) {
            case navigationBar:
                // A first-page response empties both lists, so the other tab's old rows never mix
                // in.
                if (pageNum == 1) {
                    dataBeanListWc.clear();
                    dataBeanListWwc.clear();
                }
                // The body is read as CsTeHistoryBean or CsTeRosterBean depending on the tab
                // selected when the response arrives.
                if (status.equals("1")) {
                    CsTeHistoryBean csTeHistoryBean = new Gson().fromJson(result, CsTeHistoryBean.class);
                    if (pageNum == 1) {
                        dataBeanListWc.clear();
                    }
                    // If the code is not "1", nothing is added, but the adapter is still refreshed
                    // with whatever the list holds.
                    if (csTeHistoryBean.getCode().equals("1")) {
                        dataBeanListWc.addAll(csTeHistoryBean.getData());
                    }
                    myRecycleAdapterWc.setList(dataBeanListWc);//完成
                    // The placeholder picture shows only when the completed list ends up empty.
                    picture.setVisibility(dataBeanListWc.size() <= 0 ? View.VISIBLE : View.GONE);
                } else {
                    CsTeRosterBean csTeRosterBean = new Gson().fromJson(result, CsTeRosterBean.class);
                    if (csTeRosterBean.getCode().equals("1")) {
                        dataBeanListWwc.addAll(csTeRosterBean.getData());
                    }
                    myRecycleAdapterWwc.setList(dataBeanListWwc);//未完成
                    // Same rule for the not-completed list.
                    picture.setVisibility(dataBeanListWwc.size() <= 0 ? View.VISIBLE : View.GONE);
                }

                mSwipeRefreshLayout.setRefreshing(false);
                break;
            case showDialog:
                ResultStrBean resultStrBean = new Gson().fromJson(result, ResultStrBean.class);
                // A data value of "0" shows a notice that offline reading records cover only the
                // current day.
                if (resultStrBean.getData().equals("0")) {
                    TodayStudyDialog todayStudyDialog = new TodayStudyDialog(context);
                    todayStudyDialog.setTitle("友情提示");
                    todayStudyDialog.setMessage("线下阅读记录仅展示当天内容，次日清零");
                    todayStudyDialog.show();
                }
                break;
        }
    }

    @Override
    public void click(View view) {
        switch (view.getId()) {
            case R.id.teacher_his_no:
                // isfirstwwc is cleared only after setTeacherHisState has run, so the first switch
                // still adds the grid divider.
                status = "2";
                setTeacherHisState(2);
                isfirstwwc = false;
                break;
            case R.id.teacher_his_wc:
                status = "1";
                setTeacherHisState(1);
                break;
        }
    }


    private void initView() {
        mSwipeRefreshLayout = findviewById(R.id.mSwipeRefreshLayout);
        picture = findviewById(R.id.picture);
        myRecyclerView = findviewById(R.id.myRecyclerView);

        teacherHisWc = findviewById(R.id.teacher_his_wc);
        teacherHisWclin = findviewById(R.id.teacher_his_wclin);
        teacherHisNo = findviewById(R.id.teacher_his_no);
        teacherHisNolin = findviewById(R.id.teacher_his_nolin);

        teacherHisWc.setOnClickListener(utilsManage.onClickListener(this));
        teacherHisNo.setOnClickListener(utilsManage.onClickListener(this));
    }

    private void setTeacherHisState(int type) {
        // Every tab switch starts the new tab from page 1. The request at the end of this method
        // then clears the lists.
        pageNum = 1;
        // Both tabs are greyed and their underlines whitened first, then only the chosen tab gets
        // the theme colour.
        teacherHisWc.setTextColor(getResources().getColor(R.color.C999999));
        teacherHisNo.setTextColor(getResources().getColor(R.color.C999999));
        teacherHisWclin.setBackgroundResource(R.color.white);
        teacherHisNolin.setBackgroundResource(R.color.white);
        switch (type) {
            case 1:
                teacherHisWc.setTextColor(getResources().getColor(R.color.appTheme));
                teacherHisWclin.setBackgroundResource(R.color.appTheme);
                break;
            case 2:
                teacherHisNo.setTextColor(getResources().getColor(R.color.appTheme));
                teacherHisNolin.setBackgroundResource(R.color.appTheme);
                break;
        }

        // Only the completed tab pages, through one listener of its current layout manager.
        myRecyclerView.clearOnScrollListeners();
        if (status.equals("1")) {
            LinearLayoutManager linearLayoutManager = utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
            myRecyclerView.setLayoutManager(linearLayoutManager);
            myRecyclerView.setAdapter(myRecycleAdapterWc);//完成
            myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int currentPage) {
                    pageNum++;
                    networkRequestNavigationBar();
                }
            });
        } else {
            GridLayoutManager gridLayoutManager = utilsManage.gridLayoutManager(context, 3, true);
            myRecyclerView.setLayoutManager(gridLayoutManager);
            // The divider is added only on the first switch to this tab.
            if (isfirstwwc) {
                myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 2, 20, Color.parseColor("#00F0F0F0")));
            }
            myRecyclerView.setAdapter(myRecycleAdapterWwc);//未完成
        }
        // Loads page 1 of the newly chosen tab with the page value that matches its status.
        networkRequestNavigationBar();
    }

}
