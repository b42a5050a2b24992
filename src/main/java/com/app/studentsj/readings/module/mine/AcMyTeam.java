/*
 * Shows the members of the current user's team as a four-column grid of avatars and names. The
 * list is requested once when the layout is built and again on each pull-to-refresh, always under
 * request code 1 and without paging. Every response replaces the whole list. The title reads the
 * user's name from the static HomeActivity.meInfoBean, which other screens such as the wallet
 * overwrite.
 */
package com.app.studentsj.readings.module.mine;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.MyRecycleAdapter;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.bean.MyTeamBean;
import com.app.studentsj.readings.utils.recyclerview.DividerGridItemDecoration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的团队
 */
public class AcMyTeam extends BaseActivity<CurrencyPresenter> implements CurrencyView {

    /**
     * Backing list shared with the adapter; every response empties and refills it.
     */
    private List<MyTeamBean.DataBean> dataBeanList = new ArrayList<>();
    private MyRecycleAdapter myRecycleAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout picture;
    private RecyclerView myRecyclerView;
    /**
     * Request code for the team request, checked in requestCurrencyView.
     */
    private final int myTeam = 1;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        // Uses the name from the shared profile when it is loaded, giving "<name>的团队"; otherwise
        // it falls back to "我的团队".
        return HomeActivity.meInfoBean != null ? HomeActivity.
                meInfoBean.getData().getName() + "的团队" : "我的团队";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_recycler_swipe_lyp10;
    }

    @Override
    protected void initlayoutview() {
        initView();
        myRecycleAdapter = new MyRecycleAdapter<MyTeamBean.DataBean>(context,
                dataBeanList, R.layout.item_my_team, false) {
            // Tapping a member does nothing.
            @Override
            protected void setPositionClick(int position) {

            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                MyTeamBean.DataBean dataBean = dataBeanList.get(position);
                holder.setImagePicasso(R.id.team_head, context, dataBean.getAvatar());
                holder.setText(R.id.team_name, dataBean.getName());
            }
        };
        //gridlayout
        myRecyclerView.setLayoutManager(utilsManage.gridLayoutManager(context, 4, true));
        // The color has alpha 00, so the divider adds spacing but draws nothing visible.
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 2, 30, Color.parseColor("#00F0F0F0")));
        myRecyclerView.setAdapter(myRecycleAdapter);
        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                networkRequestPurchaseHistory();
            }
        });
        // The first load happens here, not in onResume, so returning to this screen does not
        // reload it.
        networkRequestPurchaseHistory();
    }

    private void networkRequestPurchaseHistory() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        getP().requestGet(myTeam, urlManage.member_myTeam, map);
    }

    @Override
    public void requestCurrencyView(int requestCode, String message) {
        if (requestCode == myTeam) {
            // The spinner is stopped before parsing, so it ends whether or not the code is "1".
            mSwipeRefreshLayout.setRefreshing(false);
            MyTeamBean myTeamBean = new Gson().fromJson(message, MyTeamBean.class);
            // The list is cleared on every response; a code other than "1" leaves it empty and
            // shows the placeholder.
            dataBeanList.clear();
            if (myTeamBean.getCode().equals("1")) {
                dataBeanList.addAll(myTeamBean.getData());
            }
            myRecycleAdapter.setList(dataBeanList);
            picture.setVisibility(dataBeanList.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {
    }

    private void initView() {
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        picture = findViewById(R.id.picture);
        myRecyclerView = findViewById(R.id.myRecyclerView);
    }
}
