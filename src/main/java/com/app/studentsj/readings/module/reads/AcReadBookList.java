/*
 * Shows a paged three-column grid of books for one reading category and, where it applies, one
 * grade, taken from the launching intent's bundle. settitle copies ReadTitle, ReadType and
 * ReadTypeID into fields that initView and networkRequestReadBookList read afterwards. Each
 * request goes through the presenter with code read_bookList, and the JSON comes back in
 * requestCurrencyView. That method parses it, replaces or appends to the list depending on
 * pageNum, and updates the header and the empty placeholder. Pull-to-refresh resets pageNum to 1
 * and reaching the end of the list increments it, and both reuse networkRequestReadBookList.
 * Tapping a book opens AcReadBookConetnt, or LoginActivity when no user id is stored.
 */
package com.app.studentsj.readings.module.reads;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.MyRecycleAdapter;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.app.LoginActivity;
import com.app.studentsj.readings.module.bean.BookListBean;
import com.app.studentsj.readings.utils.ClassConversionUtils;
import com.app.studentsj.readings.utils.recyclerview.DividerGridItemDecoration;
import com.app.studentsj.readings.utils.recyclerview.EndLessOnScrollListener;
import com.google.gson.Gson;
import com.luck.picture.lib.tools.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 书本列表界面
 */
public class AcReadBookList extends BaseActivity<CurrencyPresenter> implements CurrencyView,
        UtilsManage.UtilsOnClickListener {
    private MyRecycleAdapter myRecycleAdapter;
    private Bundle bundleExtra;
    /**
     * Backing list shared with the adapter; a page 1 response replaces its contents and later
     * pages append to it.
     */
    private List<BookListBean.DataBean> dataBeanList = new ArrayList<>();

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView myRecyclerView;
    private View newTitle;
    private View picture;

    /**
     * 1-based page sent as pn; load-more increments it, refresh resets it to 1, and a failed
     * request rolls it back by one.
     */
    private int pageNum = 1;
    private String readTitle;
    private String readTypeID;
    private String readType;

    /**
     * Request code passed with the GET and compared in requestCurrencyView to recognise this
     * screen's response.
     */
    private final int read_bookList = 1;

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_read_book_list;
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
        // readTypeID, readType and readTitle are set here and read by initView and every request,
        // so this has to run before initlayoutview.
        bundleExtra = getIntent().getBundleExtra(UtilsManage.intentName);
        readTitle = bundleExtra.getString("ReadTitle");
        readType = bundleExtra.getString("ReadType");
        readTypeID = bundleExtra.getString("ReadTypeID");
        return readTitle;
    }

    @Override
    protected void initlayoutview() {
        initView();
        ToastUtils.s(context, "友情提示：每个城市的必读书目不同，如果您要找的必读书目于所在年级没有找到，可到其他年级查找");
        myRecycleAdapter = new MyRecycleAdapter<BookListBean.DataBean>(context, dataBeanList, R.layout.item_read_book_list, false) {
            @Override
            protected void setPositionClick(int position) {
                // No stored user id is treated as logged out, so the tap goes to LoginActivity
                // instead of opening the book.
                if (TextUtils.isEmpty(sFutils.getUserId())) {//判断登陆状态
                    utilsManage.startIntentAc(LoginActivity.class);
                } else {
                    BookListBean.DataBean data = dataBeanList.get(position);
                    // Overwrites ReadTitle in the received bundle with the book name and adds
                    // ReadBookID. Later requests here are unaffected because they use the
                    // readTitle field copied in settitle.
                    bundleExtra.putString("ReadTitle", data.getName());
                    bundleExtra.putString("ReadBookID", data.getId());
                    utilsManage.startIntentAc(AcReadBookConetnt.class, bundleExtra);
                }
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                BookListBean.DataBean data = dataBeanList.get(position);
                String img = data.getImg();
                if (!TextUtils.isEmpty(img)) {
                    holder.setImagePicasso(R.id.tv_read_image, context, img, R.drawable.ic_book_bitmap);
                }
                holder.setText(R.id.tv_read_book, data.getName());
                TextView tvReadBook = holder.getView(R.id.tv_read_book);

                // Long names shrink to fit: a 12-character title gets 10sp and one of 10 or fewer
                // gets 14sp. Both branches set a size because recycled holders would otherwise
                // keep the previous item's size.
                if (tvReadBook.getText().toString().length() > 10) {
                    tvReadBook.setTextSize(10f);
                } else {
                    tvReadBook.setTextSize(14f);
                }

            }
        };
        // Three columns; the same manager is handed to the load-more listener below.
        GridLayoutManager gridLayoutManager = utilsManage.gridLayoutManager(context, 3, true);
        myRecyclerView.setLayoutManager(gridLayoutManager);
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 2, 20, Color.parseColor("#00F0F0F0")));
        myRecyclerView.setAdapter(myRecycleAdapter);
        myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Advances the page before requesting, so the response is appended instead of
                // replacing the list.
                pageNum++;
                networkRequestReadBookList();
            }
        });
        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                // Back to page 1, so requestCurrencyView clears the old rows before adding the
                // fresh data.
                pageNum = 1;
                networkRequestReadBookList();
            }
        });
        networkRequestReadBookList();
    }

    //获取书本列表
    private void networkRequestReadBookList() {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("article_id", readTypeID);
        // For id 16 and ClassifyType.cZggdcs, grade_id is 0. Otherwise readTitle, which
        // AcReadGradeList sets to a grade name such as 五年级, is converted to a grade id.
        if (readTypeID.equals("16") || readTypeID.equals(ClassifyType.cZggdcs)) {
            requestMap.put("grade_id", "0");
        } else {
            requestMap.put("grade_id", ClassConversionUtils.getClassStrID(readTitle));//这里需要根据年级选择id
        }
        // Any ReadType other than 小学部 is sent as school type 2.
        requestMap.put("school_type", readType.equals("小学部") ? "1" : "2");
        requestMap.put("pn", String.valueOf(pageNum));
        // Fixed page size of 20, sent alongside the page number in pn.
        requestMap.put("page", "20");
        getP().requestGet(read_bookList, urlManage.read_bookList, requestMap);
    }

    @Override
    public void requestCurrencyView(int requestCode, String Json) {//数据请求返回数据
        if (requestCode == read_bookList) {
            Gson gson = new Gson();
            BookListBean bookListBean = gson.fromJson(Json, BookListBean.class);
            // A page 1 response replaces the list so a refresh never stacks on old rows. This also
            // runs when code is not 1, which leaves the list empty.
            if (pageNum == 1)
                dataBeanList.clear();

            if (bookListBean.getCode().equals("1")) {
                dataBeanList.addAll(bookListBean.getData());
            }
            myRecycleAdapter.setList(dataBeanList);
            // For id 16 and ClassifyType.cZggdcs the header is hidden when nothing came back and
            // shown otherwise.
            if (readTypeID.equals("16") || readTypeID.equals(ClassifyType.cZggdcs)) {
                if (dataBeanList.size() == 0) {
                    newTitle.setVisibility(View.GONE);
                } else {
                    newTitle.setVisibility(View.VISIBLE);

                }
            }
            mSwipeRefreshLayout.setRefreshing(false);
            // The placeholder is visible only while the list is empty, whichever page was just
            // loaded.
            picture.setVisibility(dataBeanList.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {//数据请求失败
        // The spinner stops and a page that failed is asked for again by the next load-more.
        mSwipeRefreshLayout.setRefreshing(false);
        if (pageNum > 1) pageNum--;
        showToast("网络请求失败");
    }

    private void initView() {
        newTitle = findViewById(R.id.new_title);
        picture = findViewById(R.id.picture);
        myRecyclerView = findViewById(R.id.myRecyclerView);
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        // The header starts visible only for id 9 or ClassifyType.cSqgs; for 16 and cZggdcs,
        // requestCurrencyView sets it later from the result count.
        newTitle.setVisibility(readTypeID.equals("9") || readTypeID.equals(ClassifyType.cSqgs) ? View.VISIBLE : View.GONE);
    }


    //具体实现的方法
    @Override
    public void click(View view) {
        switch (view.getId()) {
        }
    }


}
