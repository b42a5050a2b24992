/*
 * Grade article list: the title passed in the intent is shown as the screen title and is also
 * mapped to a grade ID for a paged request. Each resume and each swipe refresh resets pageNum to
 * 1, and reaching the end of the list raises it by one before requesting again. Replies for page 1
 * replace dataBeanList, later pages append to it, and the adapter and the empty-state picture are
 * updated from that shared list. A page-1 reply that matches the first page-1 reply ever received,
 * with the same item count as the list, is dropped without touching the list.
 */
package com.app.studentsj.readings.module.stages;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.MyRecycleAdapter;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.Logger;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.ArticleBookListBean;
import com.app.studentsj.readings.utils.ClassConversionUtils;
import com.app.studentsj.readings.utils.recyclerview.EndLessOnScrollListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 按年级分页的文章列表
 */
public class AcArticleBookList extends BaseActivity<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {


    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView myRecyclerView;
    private MyRecycleAdapter myRecycleAdapter;
    private View picture;
    /**
     * Shared by the adapter callbacks and the reply handler; adapter positions index straight into
     * it.
     */
    private List<ArticleBookListBean.DataBean> dataBeanList = new ArrayList<>();
    /**
     * The 1-based page number sent as "page"; the reply handler also reads it to decide between
     * replacing and appending.
     */
    private int pageNum = 1;

    private final int read_bookList = 1;     //阅读列表

    private Bundle bundleExtra;
    private String readTitle;

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_recycler_swipe_lyp10;
    }


    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }


    @Override
    protected String settitle() {
        bundleExtra = getIntent().getBundleExtra(UtilsManage.intentName);
        // The same title drives the grade_id lookup in every list request.
        readTitle = bundleExtra.getString("ReadTitle");
        return readTitle;
    }

    @Override
    protected void initlayoutview() {

        initView();
        myRecycleAdapter = new MyRecycleAdapter<ArticleBookListBean.DataBean>(context, dataBeanList, R.layout.item_stage_article_booklist, false) {
            @Override
            protected void setPositionClick(int position) {
                ArticleBookListBean.DataBean bean = dataBeanList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("BookName", bean.getName());
                // BookName and BookID are the keys AcArticleBookCont reads from its bundle.
                bundle.putString("BookID", bean.getId());
                utilsManage.startIntentAc(AcArticleBookCont.class, bundle);
            }

            @Override
            protected void initData(MyViewHolder myViewHolder, int position) {
                ArticleBookListBean.DataBean bean = dataBeanList.get(position);

                myViewHolder.getTextView(R.id.title_tv).setText(bean.getName());

                myViewHolder.setText(R.id.tv_time, bean.getCreate_time());
                myViewHolder.setText(R.id.zan_num, bean.getZan());
                myViewHolder.setText(R.id.tv_look, bean.getLook());
                myViewHolder.setText(R.id.tv_collect, bean.getCollect());

            }
        };


        LinearLayoutManager linearLayoutManager = utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        myRecyclerView.setAdapter(myRecycleAdapter);

        // The listener's own page count is not used; pageNum is advanced here and sent with the
        // request.
        myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                pageNum++;
                networkRequestReadBookList();
            }
        });


        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                pageNum = 1;
                networkRequestReadBookList();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads page 1; an unchanged first page is then ignored, so a list of just
        // that page stays as it is.
        pageNum = 1;
        networkRequestReadBookList();
    }

    private void networkRequestReadBookList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        // ClassConversionUtils turns the screen title into the grade ID sent to the server.
        map.put("grade_id", ClassConversionUtils.getClassStrID(readTitle));
        map.put("page", String.valueOf(pageNum));
        getP().requestGet(read_bookList, urlManage.getArticleListByGrade, map);
    }

    /**
     * Holds the raw text of the first page-1 reply. It is set once and never replaced, so every
     * later page-1 reply is compared against that first one.
     */
    private String articleBookListString = null;


    @Override
    public void requestCurrencyView(int requestID, String results) {
        if (requestID == read_bookList) {
            // The spinner is stopped before any early return, so a dropped duplicate reply still
            // ends the refresh.
            mSwipeRefreshLayout.setRefreshing(false);
            ArticleBookListBean articleBookListBean = new Gson().fromJson(results, ArticleBookListBean.class);

            if (pageNum == 1) {
                if (articleBookListString == null) {
                    articleBookListString = results;
                } else {
                    Logger.e("" + articleBookListString.equalsIgnoreCase(results));
                    // 首页数据未变化时保留当前列表; a list holding later pages too restarts from
                    // page 1, as pageNum does.
                    boolean b = articleBookListString.contentEquals(results);
                    // For example, if the cached first page had 10 items and the list shows just
                    // those 10, an identical reply returns here. Once a scroll has added page 2
                    // (say 20 items), the sizes differ and the list is rebuilt from page 1.
                    if (b && dataBeanList.size() == articleBookListBean.getData().size()) {
                        return;
                    }
                }
                // The list is cleared before the code check, so a page-1 reply with a code other
                // than "1" leaves an empty list and shows the placeholder.
                dataBeanList.clear();

            }
            if (articleBookListBean.getCode().equals("1")) {
                List<ArticleBookListBean.DataBean> data = articleBookListBean.getData();
                // Later pages append here without clearing.
                dataBeanList.addAll(data);
            }
            myRecycleAdapter.setList(dataBeanList);
            // picture is the empty-state view, shown only while the list has no items.
            picture.setVisibility(dataBeanList.size() > 0 ? View.GONE : View.VISIBLE);
        }


    }


    private void initView() {
        picture = findViewById(R.id.picture);
        myRecyclerView = findViewById(R.id.myRecyclerView);
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);

    }


    @Override
    public void click(View v) {
    }

    @Override
    public void requestCurrencyViewFailed(int requestID) {

    }


    @Override
    protected boolean hidetitle() {
        return false;
    }


}
