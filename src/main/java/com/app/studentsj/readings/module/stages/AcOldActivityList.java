/*
 * Shows a paged, pull-to-refresh list of past activities and opens an activity's detail screen on
 * tap. initlayoutview binds the views and wires an adapter over dataBeanList, a load-more listener
 * and a refresh listener, then fetches the first page. Each fetch goes through
 * networkRequestStageOverdueList to the presenter, and the reply arrives in requestCurrencyView,
 * which rebuilds the list. pageNum is the state they all share: load-more raises it, refresh
 * resets it, failure lowers it, and the reply handler reads it to choose between replacing and
 * appending.
 */
package com.app.studentsj.readings.module.stages;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.MyRecycleAdapter;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.OldActivityBean;
import com.app.studentsj.readings.utils.recyclerview.EndLessOnScrollListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AcOldActivityList extends BaseActivity<CurrencyPresenter> implements CurrencyView {
    /**
     * Backing list for the adapter; both adapter callbacks read it by position, so item positions
     * index straight into it.
     */
    private List<OldActivityBean.DataBean> dataBeanList = new ArrayList<>();
    private MyRecycleAdapter myRecycleAdapter;
    private RecyclerView myRecyclerView;
    private LinearLayout picture;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Page number sent as "pn"; it starts at 1 and never goes below 1.
     */
    private int pageNum = 1;
    /**
     * Request code passed to the presenter; it is the only request this screen makes, so the reply
     * handler does not check the code it gets back.
     */
    private final int overdueList = 1;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_recycler_swipe_lytp10;
    }

    @Override
    protected String settitle() {
        return "往期活动";
    }

    @Override
    protected void initlayoutview() {
        // The views must be found first, because the adapter, layout manager and listeners below
        // are attached to them.
        initView();
        myRecycleAdapter = new MyRecycleAdapter<OldActivityBean.DataBean>(context, dataBeanList, R.layout.item_stage_activity_old, false) {
            @Override
            protected void setPositionClick(int position) {
                // The detail screen receives the activity id under the key "ReadTitle".
                OldActivityBean.DataBean bean = dataBeanList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("ReadTitle", bean.getId());
                utilsManage.startIntentAc(AcOldActivityCont.class, bundle);
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                OldActivityBean.DataBean bean = dataBeanList.get(position);
                holder.setImagePicasso(R.id.old_head, AcOldActivityList.this.context, bean.getImg());
                holder.setText(R.id.old_title, bean.getName());
                holder.setText(R.id.old_time, bean.getStartdate() + "-" + bean.getEnddate());
            }
        };
        LinearLayoutManager layoutManager = utilsManage.linearLayoutManager(context,
                LinearLayoutManager.VERTICAL, true);
        myRecyclerView.setLayoutManager(layoutManager);
        myRecyclerView.setAdapter(myRecycleAdapter);

        myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Example: after page 2 is shown, scrolling to the end sets pageNum to 3 before
                // the request reads it.
                pageNum++;
                networkRequestStageOverdueList();
            }
        });
        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                // Resetting to 1 makes the reply handler clear the list, so a refresh replaces the
                // items instead of appending.
                pageNum = 1;
                networkRequestStageOverdueList();
            }
        });
        networkRequestStageOverdueList();
    }

    private void networkRequestStageOverdueList() {
        HashMap<String, String> map = new HashMap<>();
        // Sends a fixed "page" value of 30 with the current page number as "pn".
        map.put("page", "30");
        map.put("pn", String.valueOf(pageNum));

        ((CurrencyPresenter) getP()).requestGet(overdueList, urlManage.stageOverdueList, map);
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {
        OldActivityBean entity = new Gson().fromJson(result, OldActivityBean.class);
        // Only a page-1 reply clears the list; later pages append. The clear happens before the
        // code check, so a refresh whose reply code is not "1" leaves the list empty and shows the
        // placeholder.
        if (pageNum == 1) {
            dataBeanList.clear();
        }
        if (entity.getCode().equals("1")) {
            dataBeanList.addAll(entity.getData());
        }
        myRecycleAdapter.setList(dataBeanList);
        mSwipeRefreshLayout.setRefreshing(false);
        // The empty-state view is visible only while the list has no items.
        picture.setVisibility(dataBeanList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {
        // The spinner stops and a page that failed is asked for again by the next load-more.
        mSwipeRefreshLayout.setRefreshing(false);
        // Example: if page 3 fails, pageNum drops back to 2, so the next load-more raises it to 3
        // again; a failed page 1 stays at 1.
        if (pageNum > 1) pageNum--;
    }

    private void initView() {
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        picture = findViewById(R.id.picture);
        myRecyclerView = findViewById(R.id.myRecyclerView);
    }
}
