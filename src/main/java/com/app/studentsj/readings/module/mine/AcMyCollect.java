/*
 * Shows the signed-in user's saved items in a paged list that supports pull-to-refresh, loading
 * more at the end of the scroll, and removing single items. initlayoutview builds the adapter over
 * dataBeanList, attaches the scroll and refresh listeners, and requests the first page. Each
 * response comes back through requestCurrencyView and is routed by the request-id constants.
 * pageNum is shared state: refresh resets it to 1, load-more raises it, and the response handler
 * clears the list only when it is 1. positionDel carries the row chosen in the removal dialog over
 * to the removal response.
 */
package com.app.studentsj.readings.module.mine;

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
import com.app.studentsj.readings.currency.dialog.MyMessageDialog;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.CollectBean;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.app.studentsj.readings.module.reads.AcReadBookDetials;
import com.app.studentsj.readings.module.stages.AcArticleBookCont;
import com.app.studentsj.readings.utils.recyclerview.EndLessOnScrollListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 */
public class AcMyCollect extends BaseActivity<CurrencyPresenter> implements CurrencyView {

    private LinearLayout picture;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyRecycleAdapter myRecycleAdapter;
    private RecyclerView myRecyclerView;
    private List<CollectBean.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Row index recorded when the user confirms removal. The member_mySetUp response reads it to
     * drop that row, so it must be set before the request is sent.
     */
    private int positionDel;

    /**
     * 注意：上拉加载时要改动pageNum
     */
    private int pageNum = 1;
    /**
     * Request ids passed to requestGet and matched in requestCurrencyView. They are compile-time
     * constants so they can serve as case labels, and they must stay distinct.
     */
    private final int member_collection = 1;
    private final int member_mySetUp = 2;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_recycler_swipe_lytp10;
    }

    @Override
    protected String settitle() {
        return "我的收藏";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected void initlayoutview() {
        initView();

        myRecycleAdapter = new MyRecycleAdapter<CollectBean.DataBean>(context, dataBeanList, R.layout.item_mine_collect, false) {
            @Override
            protected void initData(MyViewHolder holder, final int position) {
                final CollectBean.DataBean dataBean = dataBeanList.get(position);
                holder.setText(R.id.collect_title, dataBean.getArticle_name());
                // Status "3" rows get an empty subtitle. Other rows show the author, tagged as a
                // study task when status is "1" and as a reading article for any other value.
                if (!dataBean.getStatus().equals("3"))
                    holder.setText(R.id.collect_content, "作者：" + dataBean.getAuthor_name() + (dataBean.getStatus().equals("1") ? "（学习任务）" : "（阅读文章）"));
                else holder.setText(R.id.collect_content, "");
                holder.setOnClickListener(R.id.collect_image, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyMessageDialog myMessageDialog = new MyMessageDialog(context);
                        myMessageDialog.setMessage("是否移除该收藏");
                        myMessageDialog.setYesOnclickListener("移除", new MyMessageDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                // The position is saved before the request goes out, because the
                                // removal response arrives later and needs it to know which row to
                                // delete.
                                positionDel = position;
                                networkRequestMySetUp(dataBean.getId());
                            }
                        });
                        myMessageDialog.show();
                    }
                });
            }

            @Override
            protected void setPositionClick(int position) {
                CollectBean.DataBean dataBean = dataBeanList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("BookID", dataBean.getTask_id());
                bundle.putString("ReadTypeID", dataBean.getCategory_id());

                // Status "3" items open the article reader, with the article name added to the
                // bundle. Every other status opens the book detail screen with only the task and
                // category ids.
                if (dataBean.getStatus().equals("3")) {
                    bundle.putString("BookName", dataBean.getArticle_name());
                    utilsManage.startIntentAc(AcArticleBookCont.class, bundle);
                } else {
                    utilsManage.startIntentAc(AcReadBookDetials.class, bundle);
                }
            }
        };
        LinearLayoutManager manager = utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
        myRecyclerView.setLayoutManager(manager);
        myRecyclerView.setAdapter(myRecycleAdapter);

        //上拉加载
        myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(manager) {
            @Override
            public void onLoadMore(int i) {
                // The page is advanced before requesting, so the response handler sees a value
                // above 1 and appends instead of replacing.
                pageNum++;
                networkRequestCollect();
            }
        });

        //下拉刷新
        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                // Resetting to 1 makes the response clear the old rows. For example, after two
                // load-mores pageNum is 3, and a refresh brings it back to page 1.
                pageNum = 1;
                networkRequestCollect();
            }
        });

        networkRequestCollect();
    }

    private void networkRequestCollect() {
        HashMap<String, String> map = new HashMap();
        map.put("user_id", sFutils.getUserId());
        map.put("page", "30");
        // "page" always sends the fixed value "30", while "pn" carries the current page; the first
        // request sends pn "1".
        map.put("pn", String.valueOf(pageNum));
        getP().requestGet(member_collection, urlManage.member_collection, map);
    }

    /**
     * 移除收藏
     */
    private void networkRequestMySetUp(String id) {
        HashMap<String, String> map = new HashMap();
        map.put("id", id);
        getP().requestGet(member_mySetUp, urlManage.member_mySetUp, map);
    }

    @Override
    public void requestCurrencyView(int requestId, String records) {
        switch (requestId) {
            case member_collection:
                CollectBean collectBean = new Gson().fromJson(records, CollectBean.class);

                // On page 1 the list is cleared even if the code is not "1", so a failed refresh
                // leaves the list empty and shows the placeholder. Later pages are added after the
                // rows already shown.
                if (pageNum == 1) dataBeanList.clear();

                if (collectBean.getCode().equals("1")) {
                    dataBeanList.addAll(collectBean.getData());
                }
                myRecycleAdapter.setList(dataBeanList);

                // Stops the refresh spinner after both refresh and load-more responses. The
                // empty-state picture shows only while no rows remain.
                mSwipeRefreshLayout.setRefreshing(false);
                picture.setVisibility(dataBeanList.size() > 0 ? View.GONE : View.VISIBLE);
                break;
            case member_mySetUp:
                ResultStringBean resultStringBean = new Gson().fromJson(records, ResultStringBean.class);
                showToast(resultStringBean.getInfo());
                // The server's info text is shown in either case, but the row at positionDel is
                // removed only when the code is "1".
                if (resultStringBean.getCode().equals("1")) {
                    dataBeanList.remove(positionDel);
                    myRecycleAdapter.setList(dataBeanList);
                }
                break;
        }
    }

    /**
     * Failed requests cause no change on screen.
     */
    @Override
    public void requestCurrencyViewFailed(int requestId) {
    }

    /**
     * Runs first in initlayoutview, because the adapter, listeners and response handler all use
     * these views.
     */
    private void initView() {
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        picture = findViewById(R.id.picture);
        myRecyclerView = findViewById(R.id.myRecyclerView);
    }
}
