/*
 * Shows a searchable three-column grid of books for the grade and type chosen on the previous
 * screen and forwards the chosen book to AcTeacherAddTaskBookZj. The launch bundle supplies
 * school_type, grade_id and article_id, which networkRequestArticleBook sends to team_articleBook
 * together with the current keyword. The first load, pull-to-refresh and the keyboard search
 * action all call it. requestCurrencyView replaces the list, stops the refresh indicator, shows
 * the empty-state view when no books come back and closes the loading dialog. Tapping a book
 * writes its id into the same bundle and passes that bundle on.
 */
package com.app.studentsj.readings.module.classs;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.MyRecycleAdapter;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.LoadDailog.LoadDialog;
import com.app.studentsj.readings.currency.utils.Logger;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.BookListBean;
import com.app.studentsj.readings.utils.recyclerview.DividerGridItemDecoration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AcTeacherAddTaskBook extends BaseActivity<CurrencyPresenter> implements CurrencyView {
    private EditText addtaskSearch;
    private LinearLayout picture;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView myRecyclerView;
    private MyRecycleAdapter myRecycleAdapter;

    private List<BookListBean.DataBean> dataBeanList = new ArrayList<>();

    /**
     * Sent as key_word and empty until a search runs. It keeps the last searched value, so
     * pull-to-refresh repeats that search even if the text box has since been edited.
     */
    private String keyStr = "";
    private String schoolType;
    private String gradeId;
    private String articleId;
    /**
     * The launch bundle is reused as it is, so book_id added on a tap travels with every key the
     * previous screen sent, and a later tap overwrites it.
     */
    private Bundle bundleExtra;

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "发布任务";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_class_teacher_addtasksj;
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    public void requestCurrencyView(int request, String result) {
        // Only the articleBook response is handled; other request codes are ignored.
        if (request == articleBook) {
            BookListBean bookListBean = new Gson().fromJson(result, BookListBean.class);
            // Because the list is cleared first, a response with a code other than "1" shows an
            // empty grid and makes the picture view visible.
            dataBeanList.clear();
            if (bookListBean.getCode().equals("1")) {
                dataBeanList.addAll(bookListBean.getData());
            }
            myRecycleAdapter.setList(dataBeanList);
            mSwipeRefreshLayout.setRefreshing(false);
            picture.setVisibility(dataBeanList.size() > 0 ? View.GONE : View.VISIBLE);
            // Dismissed after every book-list response, although only the search action shows the
            // dialog.
            LoadDialog.dismiss(context);
        }
    }

    @Override
    public void requestCurrencyViewFailed(int request) {

    }

    @Override
    protected void initlayoutview() {
        initView();

        addtaskSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a request, and returning true
                // consumes it; other actions fall through. An empty box still sends the request,
                // with an empty key_word.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyStr = addtaskSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(keyStr))
                        ;
                    LoadDialog.show(context);
                    networkRequestArticleBook();
                    return true;
                }
                return false;
            }
        });

        // Read before the first request, because networkRequestArticleBook and the tap handler
        // both use these values.
        bundleExtra = getIntent().getBundleExtra(UtilsManage.intentName);

        schoolType = bundleExtra.getString("school_type");
        gradeId = bundleExtra.getString("grade_id");
        articleId = bundleExtra.getString("article_id");

        myRecycleAdapter = new MyRecycleAdapter<BookListBean.DataBean>(context, dataBeanList, R.layout.item_read_book_list, false) {
            @Override
            protected void setPositionClick(int position) {
                BookListBean.DataBean dataBean = dataBeanList.get(position);
                bundleExtra.putString("book_id", dataBean.getId());

                utilsManage.startIntentAc(AcTeacherAddTaskBookZj.class, bundleExtra);
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                BookListBean.DataBean dataBean = dataBeanList.get(position);
                String imgUrl = dataBean.getImg();
                // Only a non-empty URL is handed to Picasso, with ic_book_bitmap passed as the
                // fallback drawable.
                if (!TextUtils.isEmpty(imgUrl))
                    holder.setImagePicasso(R.id.tv_read_image, context, imgUrl, R.drawable.ic_book_bitmap);
                holder.setText(R.id.tv_read_book, dataBean.getName());
            }
        };
        myRecyclerView.setLayoutManager(utilsManage.gridLayoutManager(context, 3, true));
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 2, 20, Color.parseColor("#00F0F0F0")));
        myRecyclerView.setAdapter(myRecycleAdapter);

        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                networkRequestArticleBook();
            }
        });
        networkRequestArticleBook();
    }

    private void networkRequestArticleBook() {
        // Logs each key of the launch bundle with its string value before every request.
        Set<String> sets = bundleExtra.keySet();
        for (String string : sets) {
            Logger.e(string + "  " + bundleExtra.getString(string));
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("school_type", schoolType);
        param.put("grade_id", gradeId);
        param.put("article_id", articleId);
        param.put("key_word", keyStr);
        getP().requestGet(articleBook, urlManage.team_articleBook, param);
    }

    private void initView() {
        addtaskSearch = findViewById(R.id.addtask_search);
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        picture = findViewById(R.id.picture);
        myRecyclerView = findViewById(R.id.myRecyclerView);
    }

    /**
     * Request code that requestCurrencyView uses to recognise the book-list response.
     */
    private final int articleBook = 1;
}
