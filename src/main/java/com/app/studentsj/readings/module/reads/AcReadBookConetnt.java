/*
 * Shows the article list for one book or category, with All, Free and Bought tabs, the user's
 * balance and a pay-to-read flow. settitle reads the intent bundle, and readTypeID then decides
 * the title, the request parameters and which field fills each row's name line. onResume sends the
 * list request and the member-info request. Each CurrencyPresenter reply comes back to
 * requestCurrencyView under its request code. Tapping an article does one of three things: it
 * opens the detail page, shows a pay dialog whose confirm sends the buy request, or shows a
 * recharge dialog. The shared state is dataBeanList, clickType, dataArticleBean and the static
 * HomeActivity.userPrice.
 */
package com.app.studentsj.readings.module.reads;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文章列表
 */
public class AcReadBookConetnt extends BaseActivity<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {

    /**
     * Empty-state view, shown only when the list response leaves dataBeanList empty.
     */
    private View picture;
    private RecyclerView myRecyclerView;
    private MyRecycleAdapter myRecycleAdapter;
    /**
     * Backing list handed to the adapter. It is cleared and refilled on every list response, and
     * the adapter's click and bind code index into it by position.
     */
    private List<BookContentBean.DataBean.ArticleBean> dataBeanList = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView messageTv;
    /**
     * Intent bundle kept so the search screen gets the same extras, plus clickType, when
     * message_tv is clicked.
     */
    private Bundle bundleExtra;
    private String readBookID;
    private String readTitle;
    private String readTypeID;
    private TextView rechargeMoney;
    private TextView rechargeButton;
    private TextView optionAll;
    private View optionAllLine;
    private TextView optionFree;
    private View optionFreeLine;
    private TextView optionBuy;
    private View optionBuyLine;
    private ImageView imageIv;
    /**
     * Selected tab: 0 is All, 1 is Free, 2 is Bought. The list request sends it as type =
     * clickType + 1.
     */
    private int clickType = 0;
    private int pageNum = 1;
    /**
     * Article picked in the pay dialog. The buy request reads its id, and the buy reply reads it
     * again to open the detail page.
     */
    private BookContentBean.DataBean.ArticleBean dataArticleBean;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }


    @Override
    protected String settitle() {
        // The list request and the row binding both read readTypeID, so they depend on this method
        // having run first.
        bundleExtra = getIntent().getBundleExtra(UtilsManage.intentName);
        readTitle = bundleExtra.getString("ReadTitle");
        readBookID = bundleExtra.getString("ReadBookID");
        readTypeID = bundleExtra.getString("ReadTypeID");
        // For types "9", cSqgs, "16" and cZggdcs the title is ReadTitle and the list is fetched by
        // book id; any other type shows ReadName.
        if (readTypeID.equals("9") || readTypeID.equals(ClassifyType.cSqgs) || readTypeID.equals("16") || readTypeID.equals(ClassifyType.cZggdcs)) {
            return readTitle;
        } else {
            return bundleExtra.getString("ReadName");
        }
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_read_book_cont;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected void initlayoutview() {
        initView();
        // Shows the cached static balance right away; the member-info reply in onResume overwrites
        // it with a fresh value.
        rechargeMoney.setText(utilsManage.insertComma(HomeActivity.userPrice));
        myRecycleAdapter = new MyRecycleAdapter<BookContentBean.DataBean.ArticleBean>(context, dataBeanList, R.layout.item_read_book_cont, false) {
            @Override
            protected void setPositionClick(int position) {
                BookContentBean.DataBean.ArticleBean bean = dataBeanList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("BookID", bean.getId());
                bundle.putString("Label", bean.getLabel());
                bundle.putString("ReadTypeID", readTypeID);
                String price = bean.getPrice();
                // The article opens directly when its price parses to 0 or is_buy is "1".
                // Otherwise the balance is compared with the price. For example, with price "2.5",
                // a balance of "10" leads to the pay dialog and a balance of "1" leads to the
                // recharge dialog.
                if (Float.valueOf(price) == 0 || bean.getIs_buy().equals("1")) {
                    utilsManage.startIntentAc(AcReadBookDetials.class, bundle);
                } else {
                    if (Float.valueOf(HomeActivity.userPrice) >= Float.valueOf(price)) {
                        MyBookPayDialog dialog = new MyBookPayDialog(context);
                        dialog.setTitle("章节：" + bean.getName());
                        dialog.setMessage("价格：¥" + utilsManage.insertComma(bean.getPrice()));
                        dialog.setContent("账户余额：¥" + utilsManage.insertComma(HomeActivity.userPrice));
                        dialog.setYesOnclickListener("确认支付", new MyBookPayDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                // Stores the chosen article before the request, because the buy
                                // reply needs its id and label to open the detail page.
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
            protected void initData(MyViewHolder holder, int position) {
                BookContentBean.DataBean.ArticleBean bean = dataBeanList.get(position);
                View titleLy = holder.getView(R.id.titleLy);
                TextView title_tv = holder.getTextView(R.id.title_tv);
                title_tv.setText(bean.getName());
                String s = utilsManage.insertComma(bean.getPrice());
                // When the formatted price is exactly "0", the row shows ¥0.00 in grey; any other
                // price shows ¥ plus the price in the theme colour.
                holder.setText(R.id.money_tv, "\u00A5" + (s.equals("0") ? "0.00" : s));
                holder.setTextColor(R.id.money_tv, getResources().getColor(s.equals("0") ? R.color.CCCCCC : R.color.appTheme));
                holder.setText(R.id.tv_time, bean.getCreate_time());
                holder.setText(R.id.zan_num, bean.getZan());
                holder.setText(R.id.tv_look, bean.getLook());
                holder.setText(R.id.tv_collect, bean.getCollect());
                holder.setText(R.id.tv_price, "+" + utilsManage.insertComma(bean.getGive_price()));
                ArrayList<LabeBean> strings = new ArrayList<>();
                // The label list always holds exactly one entry, the article type, so the width
                // sum in setWidthTitleLy uses size 1 here.
                strings.add(new LabeBean(bean.getArticle_type(), R.drawable.labe_bg_fdac7c));
                // Only these two types fill the labels row and cap the title width; the other
                // branches just choose the name-line field.
                if (readTypeID.equals("10") || readTypeID.equals(ClassifyType.cKwydzt)) {
                    holder.setText(R.id.tv_name, "" + bean.getFrom());
                    // A pre-draw listener is added on every bind and removes itself at the next
                    // pre-draw. It caps the title width only while isMeMeasureSpec is true.
                    // setMyRecyclerViewLable sets the flag, and setWidthTitleLy clears it once a
                    // width is known.
                    titleLy.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            titleLy.getViewTreeObserver().removeOnPreDrawListener(this);
                            if (isMeMeasureSpec) {
                                // 获取宽度:
                                int heightInt = titleLy.getMeasuredHeight();
                                widthTitleLy = titleLy.getMeasuredWidth();
                                Logger.e("titleLy widthInt==>" + widthTitleLy);
                                // With one label, 180 + 20 = 200 px is reserved. For example, a
                                // 600 px titleLy caps the title at 400 px.
                                setWidthTitleLy(title_tv, strings.size());
                            }
                            return true;
                        }
                    });
                    setMyRecyclerViewLable(holder, strings);
                } else if (readTypeID.equals("9") || readTypeID.equals(ClassifyType.cSqgs) || readTypeID.equals("16") || readTypeID.equals(ClassifyType.cZggdcs)) {
                    holder.setText(R.id.tv_name, "" + bean.getKnowledge_point());
                    // The name line is hidden, while keeping its space, when knowledge_point is
                    // exactly 知识点：.
                    if (bean.getKnowledge_point().equals("知识点：")) {
                        holder.getTextView(R.id.tv_name).setVisibility(View.INVISIBLE);
                    } else {
                        holder.getTextView(R.id.tv_name).setVisibility(View.VISIBLE);
                    }
                } else if (readTypeID.equals("11") || readTypeID.equals(ClassifyType.cGsc)) {
                    holder.setText(R.id.tv_name, "" + bean.getAuthor_name());
                } else if (readTypeID.equals(ClassifyType.cWywzt)) {
                    holder.setText(R.id.tv_name, "" + bean.getFrom());
                }
                // The cont text is shown only on the last row. For example, with 5 articles only
                // position 4 shows it.
                if (dataBeanList.size() == position + 1) {
                    holder.getTextView(R.id.cont).setVisibility(View.VISIBLE);
                } else {
                    holder.getTextView(R.id.cont).setVisibility(View.GONE);
                }
            }
        };

        myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
        myRecyclerView.setAdapter(myRecycleAdapter);
        // Pull-to-refresh reloads the list using the current clickType; the list reply or a list
        // failure stops the spinner.
        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                networkRequestReadBookList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after a recharge or after reading, so
        // the list's is_buy flags and the balance are fetched again.
        networkRequestReadBookList();
        networkRequestReadMemberInfo();
    }

    // 設置标签适配器
    private void setMyRecyclerViewLable(MyRecycleAdapter.MyViewHolder holder, ArrayList<LabeBean> arrayList) {
        // Set on every bind so the title pre-draw listener measures again; setWidthTitleLy clears
        // it once it has a width.
        isMeMeasureSpec = true;
        RecyclerView view = (RecyclerView) holder.getView(R.id.myRecyclerViewLabe);
        // A new inner adapter is built on each bind, over that row's label list.
        MyRecycleAdapter myRecycleAdapter = new MyRecycleAdapter<LabeBean>(context, arrayList, R.layout.item_lable, false) {
            @Override
            protected void setPositionClick(int position) {
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                LabeBean bean = arrayList.get(position);
                View view = holder.getView(R.id.label_ly);
                holder.setText(R.id.label_tv, bean.getName());
                holder.setViewBackground(R.id.label_tv, bean.getBackid());
                // Records label_ly's width at the next pre-draw into widthRecycleLy; the title cap
                // itself uses only widthTitleLy.
                onMeasure(view);
            }
        };
        view.setLayoutManager(utilsManage.linearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        view.setAdapter(myRecycleAdapter);
    }

    /**
     * Measured width of titleLy in px. It stays 0 until a pre-draw has measured it, and 0 makes
     * setWidthTitleLy do nothing.
     */
    int widthTitleLy;
    int widthRecycleLy;
    /**
     * Gates the title pre-draw listener so the max width is set only once per bind.
     */
    boolean isMeMeasureSpec = true;

    /**
     * Caps the title at the titleLy width minus 180 px per label and 20 px padding. If the width
     * is still 0, nothing changes and the flag stays true, so a later pre-draw tries again.
     */
    private void setWidthTitleLy(TextView view, int size) {
        if (widthTitleLy != 0) {
            int padding = 20;
            int width = 180;
            int widthInt2 = size * width + padding;
            int widthInt = widthTitleLy - widthInt2;
            Logger.e("widthInt==>" + widthInt);
            view.setMaxWidth(widthInt);
            isMeMeasureSpec = false;
        }
    }

    /**
     * This records the measured width of label_ly or titleLy at the next pre-draw. The listener
     * then removes itself.
     */
    private void onMeasure(View view) {
        ViewTreeObserver vto2 = view.getViewTreeObserver();
        vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                // 获取宽度:
                int heightInt = view.getMeasuredHeight();
                // Only label_ly and titleLy record a width; any other view id is ignored.
                switch (view.getId()) {
                    case R.id.label_ly:
                        widthRecycleLy = view.getMeasuredWidth();
                        break;
                    case R.id.titleLy:
                        widthTitleLy = view.getMeasuredWidth();
                        break;
                }
                return true;
            }
        });
    }


    /**
     * Measures the view with UNSPECIFIED specs on both axes, so the returned width is its natural
     * content width, with no limit from the parent.
     */
    private int onMeasures(View view) {
        //  计算出控件的高与宽
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        // 宽度:
        int heightInt = view.getMeasuredHeight();
        int widthInt = view.getMeasuredWidth();
        Logger.e("widthInt==>" + widthInt);
        return widthInt;
    }


    /**
     * Request codes 1, 2 and 3 tag each presenter call, and requestCurrencyView switches on them
     * to parse the matching JSON bean.
     */
    private final int read_bookList = 1;

    /**
     * 请求数据
     */
    private void networkRequestReadBookList() {
        // The loading dialog is dismissed by both the list reply and the list failure branch.
        LoadDialog.show(this, "加载中...");
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        // These types send the book id directly. All other types send id "0", with the category in
        // category_id and a grade id taken from readTitle.
        if (readTypeID.equals("9") || readTypeID.equals(ClassifyType.cSqgs) || readTypeID.equals("16") || readTypeID.equals(ClassifyType.cZggdcs)) {
            map.put("id", readBookID);
        } else {
            map.put("id", "0");
            map.put("category_id", readBookID);
            map.put("grade_id", ClassConversionUtils.getClassStrID(readTitle));
        }
        // Maps the tab to the server type: All 1, Free 2, Bought 3.
        map.put("type", String.valueOf(clickType + 1));
        map.put("key", "");
        ((CurrencyPresenter) getP()).requestGet(read_bookList, urlManage.read_bookDetail, map);
    }

    private final int read_buyBook = 2;

    private void networkRequestReadBookBuy() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        // Called only from the pay dialog's confirm, after dataArticleBean has been assigned.
        map.put("id", dataArticleBean.getId());
        ((CurrencyPresenter) getP()).requestGet(read_buyBook, urlManage.read_buyBook, map);
    }

    private final int member_memberInfo = 3;

    // 获取用户信息
    public void networkRequestReadMemberInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        ((CurrencyPresenter) getP()).requestGet(member_memberInfo, urlManage.member_memberInfo, map);
    }

    @Override
    public void requestCurrencyView(int requestCode, String obj) {
        switch (requestCode) {
            case read_bookList:
                BookContentBean bookContentBean = new Gson().fromJson(obj, BookContentBean.class);
                // Clearing happens before the code check, so a reply whose code is not "1" empties
                // the list and reveals the empty-state view.
                dataBeanList.clear();
                if (bookContentBean.getCode().equals("1")) {
                    BookContentBean.DataBean data = bookContentBean.getData();
                    String imgs = data.getImgs();
                    if (!TextUtils.isEmpty(imgs))
                        Picasso.with(context)
                                .load(imgs)
                                .into(imageIv);
                    dataBeanList.addAll(data.getArticle());
                }
                // The adapter is handed the same list instance it was built with, now refilled.
                myRecycleAdapter.setList(dataBeanList);
                mSwipeRefreshLayout.setRefreshing(false);
                picture.setVisibility(dataBeanList.size() > 0 ? View.GONE : View.VISIBLE);
                LoadDialog.dismiss(this);
                break;
            case read_buyBook:
                ResultStringBean resultStringBean = new Gson().fromJson(obj, ResultStringBean.class);
                // The server's info text is shown whether the purchase succeeds or not; only code
                // "1" opens the article.
                showToast(resultStringBean.getInfo());
                if (resultStringBean.getCode().equals("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("BookID", dataArticleBean.getId());
                    bundle.putString("Label", dataArticleBean.getLabel());
                    bundle.putString("ReadTypeID", readTypeID);
                    utilsManage.startIntentAc(AcReadBookDetials.class, bundle);
                }
                break;
            case member_memberInfo:
                MeInfoBean meInfoBean = new Gson().fromJson(obj, MeInfoBean.class);
                // The parsed bean is stored statically whatever its code, but the balance and its
                // label change only when code is "1".
                HomeActivity.meInfoBean = meInfoBean;
                if (meInfoBean.getCode().equals("1")) {
                    HomeActivity.userPrice = meInfoBean.getData().getPrice();
                    rechargeMoney.setText(utilsManage.insertComma(HomeActivity.userPrice));
                }
                break;
        }
    }


    private void initView() {
        picture = findViewById(R.id.picture);
        myRecyclerView = findViewById(R.id.myRecyclerView);
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        messageTv = findViewById(R.id.message_tv);
        rechargeMoney = findViewById(R.id.recharge_money);
        rechargeButton = findViewById(R.id.recharge_button);
        optionAll = findViewById(R.id.option_all);
        optionAllLine = findViewById(R.id.option_all_line);
        optionFree = findViewById(R.id.option_free);
        optionFreeLine = findViewById(R.id.option_free_line);
        optionBuy = findViewById(R.id.option_buy);
        optionBuyLine = findViewById(R.id.option_buy_line);
        imageIv = findViewById(R.id.image_iv);

        messageTv.setOnClickListener(utilsManage.onClickListener(AcReadBookConetnt.this));
        rechargeButton.setOnClickListener(utilsManage.onClickListener(AcReadBookConetnt.this));
        optionAll.setOnClickListener(utilsManage.onClickListener(AcReadBookConetnt.this));
        optionFree.setOnClickListener(utilsManage.onClickListener(AcReadBookConetnt.this));
        optionBuy.setOnClickListener(utilsManage.onClickListener(AcReadBookConetnt.this));
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {
        // Only the list request has failure handling here, to stop the refresh spinner and the
        // loading dialog.
        if (requestCode == read_bookList) {
            mSwipeRefreshLayout.setRefreshing(false);
            LoadDialog.dismiss(this);
        }
    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.message_tv:
                // Writes the current tab into the kept intent bundle, so the search screen
                // receives both the original extras and the filter.
                bundleExtra.putInt("clickType", clickType);
                utilsManage.startIntentAc(AcSearchList.class, bundleExtra);
                break;
            case R.id.recharge_button:
                utilsManage.startIntentAc(AcRechargeMoney.class);
                break;
            case R.id.option_all:
                // Tapping the tab that is already selected neither restyles it nor reloads.
                if (clickType != 0) {
                    clickType = 0;
                    setOptionChoice(optionAll, optionAllLine);
                    networkRequestReadBookList();
                }
                break;
            case R.id.option_free:
                if (clickType != 1) {
                    clickType = 1;
                    setOptionChoice(optionFree, optionFreeLine);
                    networkRequestReadBookList();
                }
                break;
            case R.id.option_buy:
                if (clickType != 2) {
                    clickType = 2;
                    setOptionChoice(optionBuy, optionBuyLine);
                    networkRequestReadBookList();
                }
                break;

        }
    }

    /**
     * Resets all three tabs to grey text with white underlines, then highlights only the chosen
     * tab and underline in the theme colour.
     */
    private void setOptionChoice(TextView tv, View view) {
        optionAll.setTextColor(getResources().getColor(R.color.C999999));
        optionFree.setTextColor(getResources().getColor(R.color.C999999));
        optionBuy.setTextColor(getResources().getColor(R.color.C999999));
        optionAllLine.setBackgroundResource(R.color.white);
        optionFreeLine.setBackgroundResource(R.color.white);
        optionBuyLine.setBackgroundResource(R.color.white);
        tv.setTextColor(getResources().getColor(R.color.appTheme));
        view.setBackgroundResource(R.color.appTheme);
    }

}
