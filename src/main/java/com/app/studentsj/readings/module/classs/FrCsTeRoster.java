/*
 * Shows a class roster as a three-column grid of names with pull-to-refresh. initlayoutview sets
 * up the grid and adapter and sends the first request. Refresh and re-showing the fragment send
 * the same request again. requestCurrencyView rebuilds the shared list from each response.
 */
package com.app.studentsj.readings.module.classs;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.MyRecycleAdapter;
import com.app.studentsj.readings.currency.base.BaseFragment;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.CsTeRosterBean;
import com.app.studentsj.readings.utils.recyclerview.DividerGridItemDecoration;
import com.app.studentsj.readings.utils.recyclerview.EndLessOnScrollListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FrCsTeRoster extends BaseFragment<CurrencyPresenter> implements CurrencyView {


    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout picture;
    private RecyclerView myRecyclerView;
    private MyRecycleAdapter myRecycleAdapter;

    private String beanID, gradeID;
    private List<CsTeRosterBean.DataBean> dataBeanList = new ArrayList<>();
    private int pageNum = 1;
    /**
     * Request code passed to the presenter. It is the only request this fragment makes.
     */
    private final int navigationBar = 1;

    @Override
    protected int setview() {
        return R.layout.ac_recycler_swipetop10;
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-showing reloads with fresh arguments. pageNum is never raised here, so this is
            // always page 1 and the list is replaced.
            beanID = getArguments().getString("BeanID");
            gradeID = getArguments().getString("GradeID");
            networkRequestNavigationBar();
        }
    }

    @Override
    protected void initlayoutview() {
        initView();
        beanID = getArguments().getString("BeanID");
        gradeID = getArguments().getString("GradeID");

        // Each cell shows a name, or a generic user label when the name is blank. Clicks do
        // nothing.
        myRecycleAdapter = new MyRecycleAdapter<CsTeRosterBean.DataBean>(context,dataBeanList,R.layout.item_class_teacher_roster,false) {
            @Override
            protected void setPositionClick(int position) {

            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                String name = dataBeanList.get(position).getName();
                holder.setText(R.id.tv_detials,TextUtils.isEmpty(name)?"用户":name);
            }
         };
        GridLayoutManager gridLayoutManager =  utilsManage.gridLayoutManager(context,3,true);
        myRecyclerView.setLayoutManager(gridLayoutManager);
        // The divider is added once here because the layout is built only once in this fragment.
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context,2,20, Color.parseColor("#00F0F0F0")));
        myRecyclerView.setAdapter(myRecycleAdapter);

        // onLoadMore is empty, so scrolling to the end fetches nothing more. Only the first
        // 100-item page is ever shown.
        myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
            }
        });


        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                pageNum = 1;
                networkRequestNavigationBar();
            }
        });

        networkRequestNavigationBar();
    }

    /**
     * 获取完成和未完成花名册
     */
    private void networkRequestNavigationBar() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        // type is "1" and status is empty, unlike the history fragment's "3" and tab status.
        map.put("type", "1");
        map.put("id", beanID);
        map.put("grade_id", gradeID);
        map.put("pn", String.valueOf(pageNum));
        map.put("page", "100");
        map.put("status", "");
        getP().requestGet(navigationBar, urlManage.team_navigationBar, map);
    }

    @Override
    public void requestCurrencyViewFailed(int requestType) {
        // On failure the spinner stops, and the placeholder shows only if no roster was loaded
        // before.
        mSwipeRefreshLayout.setRefreshing(false);
        picture.setVisibility(dataBeanList.size()>0?View.GONE:View.VISIBLE);
    }

    @Override
    public void requestCurrencyView(int requestType, String result) {
        // requestType is not checked, because every response here answers the roster request.
        CsTeRosterBean csTeRosterBean = new Gson().fromJson(result, CsTeRosterBean.class);
        if(pageNum == 1) {
            dataBeanList.clear();
        }
        // With a code other than "1", the list cleared above is shown empty.
        if(csTeRosterBean.getCode().equals("1")){
            dataBeanList.addAll(csTeRosterBean.getData());
        }
        myRecycleAdapter.setList(dataBeanList);
        mSwipeRefreshLayout.setRefreshing(false);
        // The placeholder picture appears whenever the rebuilt list is empty.
        picture.setVisibility(dataBeanList.size()>0?View.GONE:View.VISIBLE);


    }


    private void initView() {
        mSwipeRefreshLayout = findviewById(R.id.mSwipeRefreshLayout);
        picture = findviewById(R.id.picture);
        myRecyclerView = findviewById(R.id.myRecyclerView);

    }



}
