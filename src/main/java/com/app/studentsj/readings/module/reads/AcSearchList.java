/*
 * Searches articles of one book or category and lets the user open, buy or recharge for them. The
 * intent bundle supplies the title, book id, type id and clickType. The keyboard's search action
 * or a swipe refresh sends the list request. Tapping a row opens the detail screen directly when
 * the article is free or bought. Otherwise it compares the price with the balance cached in
 * HomeActivity.meInfoBean and offers a purchase dialog or a recharge dialog. A successful purchase
 * reloads the list and balance and then opens the detail screen for the article stored in
 * dataArticleBean.
 */
package com.app.studentsj.readings.module.reads;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.app.studentsj.readings.dialog.MyBalanceDialog;
import com.app.studentsj.readings.dialog.MyBookPayDialog;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.bean.BookContentBean;
import com.app.studentsj.readings.module.bean.LabeBean;
import com.app.studentsj.readings.module.bean.MeInfoBean;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.app.studentsj.readings.utils.ClassConversionUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AcSearchList extends BaseActivity<CurrencyPresenter> implements CurrencyView {

    /**
     * Holds the last submitted key; a swipe refresh resends it rather than re-reading the text
     * field.
     */
    private String keyString;
    private EditText messageTv;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView myRecyclerView;
    private LinearLayout picture;

    private Bundle bundleExtra;
    private String readTitle;
    private String readBookID;
    private String readTypeID;
    /**
     * Defaults to 0 and is sent as type clickType + 1, so 0 becomes "1".
     */
    private int clickType;
    private MyRecycleAdapter myRecycleAdapter;
    /**
     * The article confirmed in the pay dialog; the buy request sends its id, and the buy response
     * uses it to open the detail screen.
     */
    private BookContentBean.DataBean.ArticleBean dataArticleBean;
    private List<BookContentBean.DataBean.ArticleBean> dataBeanList = new ArrayList<>();

    private final int read_bookList = 1;
    private final int read_buyBook = 2;
    private final int member_memberInfo = 3;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_search;
    }

    @Override
    protected String settitle() {
        return "搜索";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected void initlayoutview() {
        initView();
        // The bundle is stored under UtilsManage.intentName, and readTypeID must be present
        // because networkRequestReadBookList calls equals on it.
        bundleExtra = getIntent().getBundleExtra(UtilsManage.intentName);
        readTitle = bundleExtra.getString("ReadTitle");
        readBookID = bundleExtra.getString("ReadBookID");
        readTypeID = bundleExtra.getString("ReadTypeID");
        clickType = bundleExtra.getInt("clickType", 0);
        messageTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // 3 is EditorInfo.IME_ACTION_SEARCH. The event is consumed even when the trimmed
                // key is empty, in which case nothing is sent.
                if (actionId == 3) {
                    keyString = messageTv.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyString)) {
                        // Only typed searches show the loading dialog; the list response and the
                        // failure callback both dismiss it.
                        LoadDialog.show(context);
                        networkRequestReadBookList();
                    }
                    return true;
                }
                return false;
            }
        });
        myRecycleAdapter = new MyRecycleAdapter<BookContentBean.DataBean.ArticleBean>(context, dataBeanList,
                R.layout.item_read_book_cont, false) {
            @Override
            protected void setPositionClick(int position) {
                BookContentBean.DataBean.ArticleBean dataBean = dataBeanList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("BookID", dataBean.getId());
                bundle.putString("Label", dataBean.getLabel());
                bundle.putString("ReadTypeID", readTypeID);
                String price = dataBean.getPrice();
                // An article opens directly when its price parses to 0 or is_buy is "1"; for
                // example "0.00" counts as free.
                if (Float.valueOf(price) == 0 || dataBean.getIs_buy().equals("1")) {
                    utilsManage.startIntentAc(AcReadBookDetials.class, bundle);
                } else {
                    if (Float.parseFloat(HomeActivity.meInfoBean.getData().getPrice()) >= Float.valueOf(price)) {
                        MyBookPayDialog dialog = new MyBookPayDialog(context);
                        dialog.setTitle("章节：" + dataBean.getName());
                        dialog.setMessage("价格：¥" + utilsManage.insertComma(dataBean.getPrice()));
                        dialog.setContent("账户余额：¥" + utilsManage.insertComma(HomeActivity.meInfoBean.getData().getPrice()));
                        dialog.setYesOnclickListener("确认支付", new MyBookPayDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                // The item is looked up again at confirm time from the captured
                                // position and kept for both the buy request and its response.
                                dataArticleBean = dataBeanList.get(position);
                                networkRequestReadBookBuy();
                            }
                        });
                        dialog.show();

                    } else {
                        MyBalanceDialog dialog = new MyBalanceDialog(context);
                        dialog.setYesOnclickListener("去充值", new MyBalanceDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                utilsManage.startIntentAc(AcRechargeMoney.class);
                            }
                        });
                        dialog.show();
                    }
                }
            }

            @Override
            protected void initData(MyViewHolder myViewHolder, int position) {
                BookContentBean.DataBean.ArticleBean dataBean = dataBeanList.get(position);
                View getView = myViewHolder.getView(R.id.titleLy);
                TextView getTextView = myViewHolder.getTextView(R.id.title_tv);
                getTextView.setText(dataBean.getName());
                String format = dataBean.getPrice();
                format = utilsManage.insertComma(format);
                // A price that formats to "0" is shown as "0.00".
                myViewHolder.setText(R.id.money_tv, "¥" + (format.equals("0") ? "0.00" : format));
                // The source line falls back to the knowledge point when from is an empty string.
                myViewHolder.setText(R.id.tv_name, "".equals(dataBean.getFrom()) ?
                        dataBean.getKnowledge_point() : dataBean.getFrom());
                myViewHolder.setText(R.id.tv_time, dataBean.getCreate_time());
                myViewHolder.setText(R.id.zan_num, dataBean.getZan());
                myViewHolder.setText(R.id.tv_look, dataBean.getLook());
                myViewHolder.setText(R.id.tv_collect, dataBean.getCollect());
                format = dataBean.getGive_price();
                format = utilsManage.insertComma(format);
                myViewHolder.setText(R.id.tv_price, "+" + format);
            }
        };
        myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context, RecyclerView.VERTICAL, true));
        myRecyclerView.setAdapter(myRecycleAdapter);
        // Pull-to-refresh repeats the search with the same key but without the loading dialog.
        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                networkRequestReadBookList();
            }
        });

        // Loads the balance up front so that row taps can compare it with article prices.
        networkRequestReadMemberInfo();
    }

    /**
     * 标签内容
     */
    private void setMyRecyclerViewLable(MyRecycleAdapter.MyViewHolder holder, ArrayList<LabeBean> arrayList) {
        // Builds a horizontal list of labels inside a row. Each bound label registers a measure
        // listener that records label_ly's width, and isMeMeasureSpec is reset to true.
        isMeMeasureSpec = true;
        RecyclerView myRecyclerViewLabe = (RecyclerView) holder.getView(R.id.myRecyclerViewLabe);
        MyRecycleAdapter labelAdapter = new MyRecycleAdapter<LabeBean>(context, arrayList,
                R.layout.item_lable, false) {
            @Override
            protected void setPositionClick(int position) {
            }

            @Override
            protected void initData(MyViewHolder myViewHolder, int position) {
                LabeBean labeBean = arrayList.get(position);
                View getView = myViewHolder.getView(R.id.label_ly);
                myViewHolder.setText(R.id.label_tv, labeBean.getName());
                myViewHolder.setViewBackground(R.id.label_tv, labeBean.getBackid());
                onMeasure(getView);
            }
        };
        myRecyclerViewLabe.setLayoutManager(utilsManage.linearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        myRecyclerViewLabe.setAdapter(labelAdapter);
    }

    int widthTitleLy;
    int widthRecycleLy;
    boolean isMeMeasureSpec = true;

    /**
     * Caps the title at widthTitleLy minus 180 per label; 900 with 2 labels gives 540. Nothing
     * changes until widthTitleLy has been measured as non-zero.
     */
    private void setWidthTitleLy(TextView getTextView, int count) {
        if (widthTitleLy != 0) {
            int widthInt = widthTitleLy - count * 180;
            Logger.e("widthInt==>" + widthInt);
            getTextView.setMaxWidth(widthInt);
            isMeMeasureSpec = false;
        }
    }

    private void onMeasure(View getView) {
        // The listener runs on every pre-draw pass while registered, storing the width of label_ly
        // or titleLy. Returning true lets each draw go ahead.
        getView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int height = getView.getMeasuredHeight();
                int getViewId = getView.getId();
                switch (getViewId) {
                    case R.id.label_ly:
                        widthRecycleLy = getView.getMeasuredWidth();
                        break;
                    case R.id.titleLy:
                        widthTitleLy = getView.getMeasuredWidth();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 图书列表查询接口请求
     */
    private void networkRequestReadBookList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        // Types 9 and 16 and the two ClassifyType constants search inside one book by readBookID.
        // Every other type sends id "0" with readBookID as category_id and a grade id derived from
        // the title, and isBook records which form was used.
        if (readTypeID.equals("9") || readTypeID.equals(ClassifyType.cSqgs)
                || readTypeID.equals("16") || readTypeID.equals(ClassifyType.cZggdcs)) {
            map.put("id", readBookID);
            map.put("type", String.valueOf(clickType + 1));
            map.put("key", keyString);
            isBook = true;
        } else {
            map.put("id", "0");
            map.put("type", String.valueOf(clickType + 1));
            map.put("key", keyString);
            map.put("category_id", readBookID);
            map.put("grade_id", ClassConversionUtils.getClassStrID(readTitle));
            isBook = false;
        }
        getP().requestGet(read_bookList, urlManage.read_bookDetail, map);
    }

    /**
     * 购买
     */
    private void networkRequestReadBookBuy() {
        // dataArticleBean must have been set by the pay dialog before this runs.
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("id", dataArticleBean.getId());
        getP().requestGet(read_buyBook, urlManage.read_buyBook, map);
    }

    public void networkRequestReadMemberInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        getP().requestGet(member_memberInfo, urlManage.member_memberInfo, map);
    }

    private boolean isBook;

    @Override
    public void requestCurrencyView(int requestCode, String result) {
        switch (requestCode) {
            case read_bookList:
                // The list is cleared first, so a code other than "1" shows the empty-state
                // picture. The refresh spinner and loading dialog are always stopped.
                BookContentBean bookContentBean = new Gson().fromJson(result, BookContentBean.class);
                dataBeanList.clear();
                if (bookContentBean.getCode().equals("1")) {
                    BookContentBean.DataBean data = bookContentBean.getData();
                    dataBeanList.addAll(data.getArticle());
                }
                myRecycleAdapter.setList(dataBeanList);
                mSwipeRefreshLayout.setRefreshing(false);
                picture.setVisibility(dataBeanList.size() > 0 ? View.GONE : View.VISIBLE);
                LoadDialog.dismiss(context);
                break;
            case read_buyBook:
                ResultStringBean resultStringBean = new Gson().fromJson(result, ResultStringBean.class);
                // The server's info text is shown whatever the code. On success the list and
                // balance are reloaded and the bought article opens.
                showToast(resultStringBean.getInfo());
                if (resultStringBean.getCode().equals("1")) {
                    networkRequestReadBookList();
                    networkRequestReadMemberInfo();
                    Bundle bundle = new Bundle();
                    bundle.putString("BookID", dataArticleBean.getId());
                    bundle.putString("Label", dataArticleBean.getLabel());
                    bundle.putString("ReadTypeID", readTypeID);
                    utilsManage.startIntentAc(AcReadBookDetials.class, bundle);
                }
                break;
            case member_memberInfo:
                MeInfoBean meInfoBean = new Gson().fromJson(result, MeInfoBean.class);
                HomeActivity.meInfoBean = meInfoBean;
                break;

        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {
        mSwipeRefreshLayout.setRefreshing(false);
        LoadDialog.dismiss(context);
        showToast("网络请求失败");
    }

    private void initView() {
        messageTv = findViewById(R.id.message_tv);
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        picture = findViewById(R.id.picture);
        myRecyclerView = findViewById(R.id.myRecyclerView);
    }

}
