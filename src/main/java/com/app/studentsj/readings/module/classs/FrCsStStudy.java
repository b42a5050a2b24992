/*
 * Shows a student's class study feed: a header with today's item and a nested list of day items,
 * above a paged list of articles. Each list request goes through the presenter with an integer
 * request code, and requestCurrencyView routes the reply back by that code. pageNum is shared
 * between requests and replies: resume and pull-to-refresh reset it to 1, which makes the reply
 * replace the list, and scrolling to the end raises it, which makes the reply append. Opening a
 * paid item compares its price with the cached balance in HomeActivity. After the user confirms, a
 * buy request stores the article and category ids, and a successful reply opens the detail page
 * and refetches the balance. goodsBeanList and dayBean are static, so they are held by the class
 * rather than by any one fragment instance.
 */
package com.app.studentsj.readings.module.classs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.ClassStudentsAdapter;
import com.app.studentsj.readings.adapter.MyRecycleAdapter;
import com.app.studentsj.readings.currency.app.JudgeUtils;
import com.app.studentsj.readings.currency.base.BaseFragment;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.Logger;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.dialog.MyBalanceDialog;
import com.app.studentsj.readings.dialog.MyBookPayDialog;
import com.app.studentsj.readings.dialog.TodayStudyDialog;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.bean.MeInfoBean;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.app.studentsj.readings.module.bean.StudentClassBean;
import com.app.studentsj.readings.module.reads.AcReadBookDetials;
import com.app.studentsj.readings.module.reads.AcRechargeMoney;
import com.app.studentsj.readings.utils.recyclerview.EndLessOnScrollListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment that acts as its own presenter view, receiving every reply here, and as the click
 * target for the header's day section through UtilsManage.
 */
public class FrCsStStudy extends BaseFragment<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {
    //--------------------Head
    private TextView stuHeadDay, stuHeadOld, stuHeadTitle, labelTv, stuHeadPrice, stuHeadCont, stuHeadDetials, stuHeadZan,
            stuHeadSea, stuHeadCollect, stuHeadGold;
    /**
     * Container of the header's day section. It is shown or hidden together with stuHeadDay, and
     * its click opens the current dayBean.
     */
    private LinearLayout stuHeadDayly;
    /**
     * Nested list inside the header that shows every day item from the latest reply. It gets its
     * adapter only when that reply has at least one day item.
     */
    private RecyclerView recyclerViewHead;
    /**
     * Header view inflated on its own and passed to ClassStudentsAdapter, so it must exist before
     * the adapter is built.
     */
    private View headView;
    //--------------------
    private RecyclerView myRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout picture;
    /**
     * One-based page number sent as "pn". The reply handler reads its value when the reply
     * arrives: 1 means replace the list, and anything higher means append.
     */
    private int pageNum = 1;
    /**
     * Request codes that tag each request so requestCurrencyView can tell the replies apart. They
     * must stay distinct.
     */
    private final int team_student = 1, read_buyBook = 2, member_memberInfo = 3;
    private ClassStudentsAdapter studentsAdapter;
    /**
     * Backing data for the main list. Item clicks index into it by position.
     */
    public static List<StudentClassBean.DataBean> goodsBeanList = new ArrayList<>();
    /**
     * The day item the header shows, taken as the first day item of a reply or as the nested item
     * last tapped. Nothing in this class sets it back to null once it has been set.
     */
    public static StudentClassBean.DayBean dayBean;
    /**
     * Article id saved when a purchase is confirmed and read back when the read_buyBook reply
     * succeeds.
     */
    private String dataBeanStuId;
    /**
     * Category id saved together with dataBeanStuId and passed on as ReadTypeID when the detail
     * page opens after a purchase.
     */
    private String categoryId;
    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected int setview() {
        // Layout holding the swipe refresh container, the main list and the empty placeholder that
        // initView looks up.
        return R.layout.ac_recycler_swipe;
    }

    /**
     * Resuming reloads from page 1, so the response replaces the list.
     */
    @Override
    public void onResume() {
        pageNum = 1;
        networkRequestStudentClass();
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Refetches member info whenever the hidden state changes, whether the fragment is being
        // shown or hidden, so HomeActivity.userPrice is current when the user comes back to this
        // tab.
        super.onHiddenChanged(hidden);
        networkRequestReadMemberInfo();
    }

    @Override
    protected void initlayoutview() {
        // The main views and the header are looked up first because the adapter below takes
        // headView and the later setup uses myRecyclerView and mSwipeRefreshLayout.
        initView();
        initHeadView();
        studentsAdapter = new ClassStudentsAdapter(context, headView, new ClassStudentsAdapter.onItemClickListener() {
            @Override
            public void onClickListener(int position, int clickType) {
                // The position from the adapter is used directly as an index into goodsBeanList.
                StudentClassBean.DataBean bean = goodsBeanList.get(position);
                // Only click type 0 is handled, and any other type does nothing.
                switch (clickType) {
                    case 0://跳转
                        if (bean.getNeed_buy().equals("1")) {//1 付费  0 免费
                            if (HomeActivity.meInfoBean != null) {
                                // Refreshes the balance from the last fetched member info before
                                // comparing it with the price.
                                HomeActivity.userPrice = HomeActivity.meInfoBean.getData().getPrice();
                            }
                            // Both strings are parsed as floats. With a balance of "12.5", a price
                            // of "10" opens the pay dialog and a price of "15" opens the recharge
                            // dialog. A non-numeric value makes Float.valueOf throw
                            // NumberFormatException.
                            if (Float.valueOf(HomeActivity.userPrice) >= Float.valueOf(bean.getPrice())) {
                                MyBookPayDialog dialog = new MyBookPayDialog(context);
                                dialog.setTitle("章节：" + bean.getArticle_name());
                                dialog.setMessage("价格：¥" + utilsManage.insertComma(bean.getPrice()));
                                dialog.setContent("账户余额：¥" + utilsManage.insertComma(HomeActivity.userPrice));
                                dialog.setYesOnclickListener("确认支付", new MyBookPayDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        // The item shown in the dialog is bought. Its article and
                                        // category ids are stored because the read_buyBook
                                        // response uses them to open the detail page.
                                        dataBeanStuId = bean.getArticle_id();
                                        categoryId = bean.getCategory_id();
                                        networkRequestReadBookBuy(bean.getArticle_id());
                                    }
                                });
                                dialog.show();
                            } else {
                                // If the balance is too low, the user can only go to the recharge
                                // screen, and no buy request is sent.
                                MyBalanceDialog dialog = new MyBalanceDialog(context);
                                dialog.setYesOnclickListener("去充值", new MyBalanceDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        utilsManage.startIntentAc(AcRechargeMoney.class);
                                    }
                                });
                                dialog.show();
                            }
                        } else {
                            // Free items open the detail page at once with the article id and
                            // category id, without sending a buy request.
                            Bundle bundle = new Bundle();
                            bundle.putString("BookID", bean.getArticle_id());
                            bundle.putString("ReadTypeID", bean.getCategory_id());
                            utilsManage.startIntentAc(AcReadBookDetials.class, bundle);
                        }
                        break;
                }
            }
        });
        LinearLayoutManager linearLayoutManager = utilsManage.linearLayoutManager(context, OrientationHelper.VERTICAL, true);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        myRecyclerView.setAdapter(studentsAdapter);
        // The listener's own currentPage is not used. The next page comes from pageNum, and since
        // it is then above 1, the reply is appended.
        myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                //底部刷新回调
                pageNum++;
                networkRequestStudentClass();
            }
        });
        // Pull-to-refresh reloads from page 1, the same as onResume.
        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                pageNum = 1;
                networkRequestStudentClass();
            }
        });
        // Seeds the balance from any member info HomeActivity already holds, then asks for a fresh
        // copy so the balance check has a value before a reply arrives.
        if (HomeActivity.meInfoBean != null) {
            HomeActivity.userPrice = HomeActivity.meInfoBean.getData().getPrice();
        }
        networkRequestReadMemberInfo();
    }

    /**
     * Asks for the current pageNum of the feed, with a fixed "30" under "page". The reply arrives
     * in requestCurrencyView under team_student.
     */
    private void networkRequestStudentClass() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", sFutils.getUserId());
        params.put("pn", String.valueOf(pageNum));
        params.put("page", "30");
        getP().requestGet(team_student, urlManage.team_student, params);
    }

    /**
     * Sends the purchase for one article. Callers set dataBeanStuId and categoryId before calling
     * it, because the reply carries neither of them. The line below writes the user id and book id
     * to standard output.
     */
    private void networkRequestReadBookBuy(String bookId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", sFutils.getUserId());
        params.put("id", bookId);
        System.out.println("winter:" + sFutils.getUserId() + ":" + bookId);
        getP().requestGet(read_buyBook, urlManage.read_buyBook, params);
    }

    /**
     * Fetches member info. Its reply replaces HomeActivity.meInfoBean and userPrice, which every
     * balance check in this class reads.
     */
    public void networkRequestReadMemberInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", sFutils.getUserId());
        getP().requestGet(member_memberInfo, urlManage.member_memberInfo, params);
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {
        switch (requestCode) {
            case team_student:
                try {
                    StudentClassBean bean = new Gson().fromJson(result, StudentClassBean.class);
                    // The list is cleared for page 1 before the response code is checked, so a
                    // first-page reply with any other code still empties it, on screen too.
                    if (pageNum == 1) {
                        goodsBeanList.clear();
                        studentsAdapter.setData(goodsBeanList);
                    }
                    // Everything below runs only for code "1". With any other code, the header is
                    // left alone and the refresh indicator is not stopped.
                    if (bean.getCode().equals("1")) {
                        List<StudentClassBean.DayBean> bean1 = bean.getDay();
                        // An empty day list keeps the previous dayBean and the previous nested
                        // adapter.
                        if (bean1.size() > 0) {
                            dayBean = bean1.get(0);
                            // Builds a fresh adapter over this reply's day items each time,
                            // replacing the one the nested list had before.
                            MyRecycleAdapter adapter = new MyRecycleAdapter<StudentClassBean.DayBean>(context,bean1, R.layout.item_class_teacher_study,false) {
                                @Override
                                protected void initData(MyViewHolder holder, int position) {
                                    StudentClassBean.DayBean bean = bean1.get(position);
                                    holder.setText(R.id.study_title, bean.getArticle_name());
                                    holder.setText(R.id.label_tv, bean.getArticle_type());
                                    // The label is hidden when the type is null or empty and shown
                                    // otherwise.
                                    if (bean.getArticle_type() == null) {
                                        holder.setVisibile(R.id.label_tv, false);
                                    } else {
                                        holder.setVisibile(R.id.label_tv, !bean.getArticle_type().equals(""));
                                    }
                                    holder.setText(R.id.study_price, "¥" + bean.getPrice());
                                    holder.setText(R.id.study_cont1, bean.getKnowledgePoint());
                                    holder.setText(R.id.study_cont2, bean.getCreate_time());
                                    holder.setText(R.id.study_detials, bean.getContent());
                                    holder.setText(R.id.study_zan, bean.getZan());
                                    holder.setText(R.id.study_sea, bean.getLook());
                                    holder.setText(R.id.study_collect, bean.getCollection());
                                    holder.setText(R.id.study_gold, utilsManage.insertComma(bean.getGive_price()));
                                }

                                @Override
                                protected void setPositionClick(int position) {
                                    // Unlike the header click, this path refreshes the balance
                                    // from meInfoBean before comparing.
                                    if (HomeActivity.meInfoBean != null) {
                                        HomeActivity.userPrice = HomeActivity.meInfoBean.getData().getPrice();
                                    }
                                    // Makes the tapped item the header's dayBean. The header texts
                                    // are only redrawn on the next team_student reply.
                                    dayBean = bean1.get(position);
                                    if (dayBean.getNeed_buy().equals("1")) {//1 付费  0 免费
                                        if (Float.valueOf(HomeActivity.userPrice) >= Float.valueOf(dayBean.getPrice())) {
                                            MyBookPayDialog dialog = new MyBookPayDialog(context);
                                            dialog.setTitle("章节：" + dayBean.getArticle_name());
                                            dialog.setMessage("价格：¥" + utilsManage.insertComma(dayBean.getPrice()));
                                            dialog.setContent("账户余额：¥" + utilsManage.insertComma(HomeActivity.userPrice));
                                            dialog.setYesOnclickListener("确认支付", new MyBookPayDialog.onYesOnclickListener() {
                                                @Override
                                                public void onYesClick() {
                                                    // The tapped item, even if a reload replaced dayBean.
                                                    StudentClassBean.DayBean bean = bean1.get(position);
                                                    dataBeanStuId = bean.getArticle_id();
                                                    categoryId = bean.getCategory_id();
                                                    networkRequestReadBookBuy(bean.getArticle_id());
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
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("BookID", dayBean.getArticle_id());
                                        // Free nested items open the detail page with an empty
                                        // Label and no ReadTypeID, unlike the main list's free
                                        // items.
                                        bundle.putString("Label", "");
                                        utilsManage.startIntentAc(AcReadBookDetials.class, bundle);
                                    }
                                }
                            };
                            LinearLayoutManager linearLayoutManager = utilsManage.linearLayoutManager(context, OrientationHelper.VERTICAL, false);
                            recyclerViewHead.setLayoutManager(linearLayoutManager);
                            recyclerViewHead.setAdapter(adapter);
                        }
                        // Fills the header from dayBean. If no reply has ever had a day item,
                        // dayBean is null, the first call throws, and the catch below hides the
                        // day section.
                        try {
                            String bookName = dayBean.getArticle_name();
                            stuHeadTitle.setText(bookName);
                            labelTv.setText(dayBean.getArticle_type());
                            // The label text is set, but the label is always hidden in the header.
                            labelTv.setVisibility(View.GONE);
                            stuHeadPrice.setText("¥" + dayBean.getPrice());
                            stuHeadCont.setText(dayBean.getKnowledgePoint() + "  " + dayBean.getCreate_time());
                            stuHeadDetials.setText(dayBean.getContent());
                            stuHeadZan.setText(dayBean.getZan());
                            stuHeadSea.setText(dayBean.getLook());
                            stuHeadCollect.setText(dayBean.getCollection());
                            stuHeadGold.setText(utilsManage.insertComma(dayBean.getGive_price()));
                            // The day section is shown by default and then hidden again below when
                            // the title is empty.
                            stuHeadDay.setVisibility(View.VISIBLE);
                            stuHeadDayly.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(bookName)) {//没有日常
                                stuHeadDay.setVisibility(View.GONE);
                                stuHeadDayly.setVisibility(View.GONE);
                            } else {//今日
                                // JudgeUtils.isShowStudy is cleared right after the dialog shows,
                                // so later reloads do not show it again unless other code sets the
                                // flag back to true.
                                if (JudgeUtils.isShowStudy) {
                                    TodayStudyDialog dialog = new TodayStudyDialog(context);
                                    dialog.setTitle0("今日学习任务");
                                    // With a book name "A" and an article name "B" the title is "A
                                    // - B", and with an empty book name it is just "B".
                                    dialog.setTitle((!TextUtils.isEmpty(dayBean.getBook_name()) ? dayBean.getBook_name() + " - " : "") + bookName);
                                    dialog.setMessage(dayBean.getContent());
                                    dialog.show();
                                    JudgeUtils.isShowStudy = false;
                                }
                            }
                        } catch (Exception e) {
                            Logger.e(e.getMessage());
                            stuHeadDay.setVisibility(View.GONE);
                            stuHeadDayly.setVisibility(View.GONE);
                        }
                        // On page 1 the list was already cleared above, so this line replaces the
                        // list. On later pages it appends. If data is null, the outer catch logs
                        // the error after the header has already been updated.
                        goodsBeanList.addAll(bean.getData());
                        studentsAdapter.setData(goodsBeanList);
                        // The older-items label is shown only when the list has at least one item.
                        stuHeadOld.setVisibility(goodsBeanList.size() > 0 ? View.VISIBLE : View.GONE);
                        // The placeholder shows only when the list is empty and no day item has
                        // ever been set.
                        picture.setVisibility(goodsBeanList.size() > 0 || dayBean != null ? View.GONE : View.VISIBLE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
                break;
            case read_buyBook:
                try {
                    // The server's info message is shown as a toast whatever the code is.
                    ResultStringBean bean = new Gson().fromJson(result, ResultStringBean.class);
                    showToast(bean.getInfo());
                    if (bean.getCode().equals("1")) {
                        Bundle bundle = new Bundle();
                        // Uses the ids saved when the purchase was confirmed. If two confirmations
                        // happen before their replies arrive, the later ids are the ones used.
                        bundle.putString("BookID", dataBeanStuId);
                        bundle.putString("Label", "");
                        bundle.putString("ReadTypeID", categoryId);
                        utilsManage.startIntentAc(AcReadBookDetials.class, bundle);
                        // Refetches member info so the next price check uses the balance after the
                        // purchase.
                        networkRequestReadMemberInfo();//账户
                    }
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
                break;
            case member_memberInfo:
                try {
                    // If data is null, the getData() call below throws inside the try, and the
                    // previous userPrice is kept.
                    HomeActivity.meInfoBean = new Gson().fromJson(result, MeInfoBean.class);
                    if (HomeActivity.meInfoBean != null) {
                        HomeActivity.userPrice = HomeActivity.meInfoBean.getData().getPrice();
                    }
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    /**
     * Looks up views in the fragment's main layout. It must run before the adapter and the
     * listeners are set up.
     */
    private void initView() {
        mSwipeRefreshLayout = findviewById(R.id.mSwipeRefreshLayout);
        picture = findviewById(R.id.picture);
        myRecyclerView = findviewById(R.id.myRecyclerView);
    }

    /**
     * The header is inflated with no parent. Its inner list shares the main list's id but is found
     * through headView, so it is a different view.
     */
    private void initHeadView() {
        headView = View.inflate(context, R.layout.fr_class_students_head, null);
        stuHeadDay = headView.findViewById(R.id.stu_head_day);
        stuHeadDayly = headView.findViewById(R.id.stu_head_dayly);
        stuHeadOld = headView.findViewById(R.id.stu_head_old);
        stuHeadTitle = headView.findViewById(R.id.stu_head_title);
        labelTv = headView.findViewById(R.id.label_tv);
        stuHeadPrice = headView.findViewById(R.id.stu_head_price);
        stuHeadCont = headView.findViewById(R.id.stu_head_cont);
        stuHeadDetials = headView.findViewById(R.id.stu_head_detials);
        stuHeadZan = headView.findViewById(R.id.stu_head_zan);
        stuHeadSea = headView.findViewById(R.id.stu_head_sea);
        stuHeadCollect = headView.findViewById(R.id.stu_head_collect);
        stuHeadGold = headView.findViewById(R.id.stu_head_gold);
        recyclerViewHead = headView.findViewById(R.id.myRecyclerView);
        // Only the day section gets a listener. UtilsManage wraps it and forwards the tap to
        // click() below.
        stuHeadDayly.setOnClickListener(utilsManage.onClickListener(this));
    }

    @Override
    public void click(View v) {
        // The only id handled is the header's day section.
        switch (v.getId()) {
            case R.id.stu_head_dayly:
                // Requires dayBean to have been set by a team_student response, since a null
                // dayBean throws here. The balance used is whatever userPrice last held, without
                // re-reading meInfoBean first. The item shown is the one bought, even if a reload
                // replaces dayBean while the dialog is open.
                final StudentClassBean.DayBean shown = dayBean;
                if (dayBean.getNeed_buy().equals("1")) {//1 付费  0 免费
                    if (Float.valueOf(HomeActivity.userPrice) >= Float.valueOf(dayBean.getPrice())) {
                        MyBookPayDialog dialog = new MyBookPayDialog(context);
                        dialog.setTitle("章节：" + dayBean.getArticle_name());
                        dialog.setMessage("价格：¥" + utilsManage.insertComma(dayBean.getPrice()));
                        dialog.setContent("账户余额：¥" + utilsManage.insertComma(HomeActivity.userPrice));
                        dialog.setYesOnclickListener("确认支付", new MyBookPayDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                dataBeanStuId = shown.getArticle_id();
                                categoryId = shown.getCategory_id();
                                networkRequestReadBookBuy(shown.getArticle_id());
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
                } else {
                    // Free day items open the detail page with an empty Label and no ReadTypeID.
                    Bundle bundle = new Bundle();
                    bundle.putString("BookID", dayBean.getArticle_id());
                    bundle.putString("Label", "");
                    utilsManage.startIntentAc(AcReadBookDetials.class, bundle);
                }
                break;
        }
    }
}
