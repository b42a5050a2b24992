/*
 * Lists the user's questions on articles, with pull-to-refresh and load-more paging. Each row
 * shows the article name, the question and whether it has been answered. pageNum is the state
 * these parts share: a swipe resets it to 1, reaching the end of the list raises it, and the reply
 * handler reads it to decide between replacing and appending rows. Tapping a row opens
 * AcQuestionsCont with that row's id under "ContentID".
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
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.QuestionsBean;
import com.app.studentsj.readings.utils.recyclerview.EndLessOnScrollListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的问答
 */
public class AcQuestions extends BaseActivity<CurrencyPresenter> implements CurrencyView {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView myRecyclerView;
    private LinearLayout picture;

    private List<QuestionsBean.DataBean> dataBeanList = new ArrayList<>();
    private MyRecycleAdapter myRecycleAdapter;

    private final int articleQuestion = 1;
    /**
     * 1-based page number sent as "pn". The reply handler reads its value at the time the reply
     * arrives, not the value when the request was made.
     */
    private int pageNum = 1;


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
        return "我的问答";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected void initlayoutview() {
        initView();
        myRecycleAdapter = new MyRecycleAdapter<QuestionsBean.DataBean>(context, dataBeanList, R.layout.item_mine_question, false) {
            @Override
            protected void initData(MyViewHolder holder, int position) {
                QuestionsBean.DataBean dataBean = dataBeanList.get(position);
                holder.setText(R.id.question_title,dataBean.getArticle_name());

                // Is_back "1" shows a green "已回复"; any other value shows a grey "未回复".
                if (dataBean.getIs_back().equals("1")) {
                    holder.setTextColor(R.id.question_state,getResources().getColor(R.color.C51C04C));
                    holder.setText(R.id.question_state,"已回复");
                }else {
                    holder.setTextColor(R.id.question_state,getResources().getColor(R.color.C9A9A9A));
                    holder.setText(R.id.question_state,"未回复");
                }
                holder.setText(R.id.question_content,dataBean.getArticle_question());
            }

            @Override
            protected void setPositionClick(int position) {
                QuestionsBean.DataBean dataBean = dataBeanList.get(position);

                // When utilsManage.isFastClick() reports a quick repeat, the tap is dropped before
                // anything opens.
                if (utilsManage.isFastClick())return;

                Bundle bundle = new Bundle();
                // The "ContentID" key must match the key that AcQuestionsCont reads from this
                // bundle.
                bundle.putString("ContentID",dataBean.getId());
                utilsManage.startIntentAc(AcQuestionsCont.class,bundle);
            }
        };

        LinearLayoutManager linearLayoutManager = utilsManage.linearLayoutManager(context, RecyclerView.VERTICAL, true);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        myRecyclerView.setAdapter(myRecycleAdapter);

        myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // pageNum is raised before the request, so the reply sees a value above 1 and
                // appends rather than clears.
                pageNum++;
                networkRequestArticleQuestion();
            }
        });
        //下拉刷新
        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                // Resetting to 1 makes the next reply clear the list before adding rows.
                pageNum = 1;
                networkRequestArticleQuestion();
            }
        });

        networkRequestArticleQuestion();
    }

    private void networkRequestArticleQuestion() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        // "page" is always sent as 30, while "pn" carries the page number. For example, after two
        // load-mores the map holds page=30 and pn=3.
        map.put("page", "30");
        map.put("pn", pageNum + "");
        getP().requestGet(articleQuestion, urlManage.member_articleQuestion, map);
    }

    @Override
    public void requestCurrencyView(int requestCode, String data) {
        switch (requestCode) {
            case articleQuestion:

                QuestionsBean messageListBean = new Gson().fromJson(data, QuestionsBean.class);
                // Only page 1 clears the list, and later pages append. If page 1 comes back with a
                // code other than "1", the list is left empty and the placeholder shows.
                if (pageNum == 1) dataBeanList.clear();

                if (messageListBean.getCode().equals("1")) {
                    dataBeanList.addAll(messageListBean.getData());
                }
                myRecycleAdapter.setList(dataBeanList);

                mSwipeRefreshLayout.setRefreshing(false);

                // Placeholder shows only at zero rows; for example, 0 gives VISIBLE and 30 gives
                // GONE.
                picture.setVisibility(dataBeanList.size() > 0 ? View.GONE : View.VISIBLE);
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {
        // The spinner stops and a page that failed is asked for again by the next load-more.
        mSwipeRefreshLayout.setRefreshing(false);
        if (pageNum > 1) pageNum--;
    }

    //TODO 控件映射
    private void initView() {
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        picture = findViewById(R.id.picture);
        myRecyclerView = findViewById(R.id.myRecyclerView);
    }
}
