/*
 * Shows an article feed in a pull-to-refresh, paged RecyclerView with a header image, and lets the
 * user open an article or give coins to it. Every server call goes through the presenter's
 * requestGet with a request code, and requestCurrencyView switches on that code to parse the JSON
 * reply, so each request method pairs with one case there. The list state, pageNum and
 * dataBeanList, is shared by the first load, refresh, load-more and resume paths. Count changes
 * made on the article screen come back as EventBus events and are patched into the row last
 * opened, held in clickPosition.
 */
package com.app.studentsj.readings.module.stages;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.StageArticleAdapter;
import com.app.studentsj.readings.currency.base.BaseFragment;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.dialog.StageDialog;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.bean.MeInfoBean;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.app.studentsj.readings.module.bean.StageArticleBean;
import com.app.studentsj.readings.utils.recyclerview.EndLessOnScrollListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FrStageArticle extends BaseFragment<CurrencyPresenter> implements CurrencyView {
    /**
     * Request codes passed to requestGet and matched again in requestCurrencyView, so they must
     * stay distinct. stageList and stageList10 hit the same URL with the same parameters and
     * differ only in how the reply is handled.
     */
    private final int stageList = 1;
    private final int stageList10 = 10;
    private final int stageGivePrice = 2;
    private final int member_memberInfo = 3;
    private LinearLayout picture;
    private RecyclerView myRecyclerView;
    private List<StageArticleBean.DataBean> dataBeanList = new ArrayList<>();
    private StageArticleAdapter stageArticleAdapter;
    private View headView;
    private ImageView activityImage;
    private int pageNum = 1;
    /**
     * True until the first onResume, which then sends stageList instead of stageList10.
     */
    boolean isFirst = true;
    boolean isMore;
    private StageDialog stageDialog;
    private MeInfoBean.DataBean meInfoBeanData;
    private String goodNumber;
    private String dataBeanId;
    /**
     * Static, so shared by all instances: true while the notice dialog is up, which stops another
     * stageList reply from stacking a second dialog; cleared by the dialog's yes button.
     */
    public static boolean isShowStage;
    /**
     * List index of the last article opened; onMessageEvent applies returned count changes to this
     * row.
     */
    private int clickPosition;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initlayoutview() {
        // The fragment must be registered to receive the count events handled in onMessageEvent;
        // onDestroyView unregisters it.
        EventBus.getDefault().register(this);
        initView();
        initHeadView();
        networkRequestReadMemberInfo();
        pageNum = 1;
        stageArticleAdapter = new StageArticleAdapter(context, headView, new StageArticleAdapter.onItemClickListener() {
            @Override
            public void onClickListener(int position, int type) {
                // position indexes dataBeanList directly; type 0 opens the article, type 1 starts
                // a coin gift.
                StageArticleBean.DataBean dataBean = dataBeanList.get(position);
                Bundle bundle = new Bundle();
                switch (type) {
                    case 0:
                        bundle.putString("ReadTitle", dataBean.getId());
                        bundle.putString("source", "article");
                        utilsManage.startIntentAc(AcArticleConetnt.class, bundle);
                        clickPosition = position;
                        break;
                    case 1:
                        // Kept in a field because the gift request is sent later, from the
                        // dialog's submit button.
                        dataBeanId = dataBean.getId();
                        // Users can't give coins to their own article: a toast says so and no
                        // dialog opens.
                        if (dataBean.getUser_id().equals(sFutils.getUserId())) {
                            showToast("自己不能给自己赠送金币");
                        } else {
                            showDialog();
                        }
                        break;
                }
            }
        });
        LinearLayoutManager linearLayoutManager = utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        myRecyclerView.setAdapter(stageArticleAdapter);
        myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Each load-more asks for the next page, and the reply appends because pageNum is
                // no longer 1; a failed reply steps pageNum back again.
                pageNum = pageNum + 1;
                networkRequestStageList10();
            }
        });
        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                // A pull-to-refresh restarts at page 1, so the reply replaces the whole list.
                pageNum = 1;
                Log.e("ddd", "22222");
                networkRequestStageList10();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show, refreshing the coin balance the gift dialog displays.
        networkRequestReadMemberInfo();
    }

    private void initHeadView() {
        // Inflated once and handed to the adapter; its image is filled from the config part of
        // each list reply.
        headView = View.inflate(context, R.layout.fr_stage_article, null);
        activityImage = headView.findViewById(R.id.activity_image);
        activityImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utilsManage.startIntentAc(AcGradeListAll.class);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1. Only the first resume uses stageList, the path that can
        // pop up the notice dialog; later ones use stageList10, which replaces the list but shows
        // no dialog.
        pageNum = 1;
        if (isFirst) {
            isFirst = false;
            networkRequestStageList();
        } else {
            networkRequestStageList10();
        }
    }

    @Override
    protected int setview() {
        return R.layout.ac_recycler_swipe;
    }

    /**
     * pn carries the current page number; the other values are fixed.
     */
    private void networkRequestStageList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("type", "1");
        map.put("pn", String.valueOf(pageNum));
        map.put("page", "30");
        getP().requestGet(stageList, urlManage.stageList, map);
    }

    private void networkRequestStageList10() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("type", "1");
        map.put("pn", String.valueOf(pageNum));
        map.put("page", "30");
        getP().requestGet(stageList10, urlManage.stageList, map);
    }

    /**
     * Sends the article id picked in the item click and the amount read from the dialog field when
     * submit was pressed.
     */
    private void networkRequestStageGivePrice() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("id", dataBeanId);
        map.put("price", goodNumber);
        getP().requestGet(stageGivePrice, urlManage.stageGivePrice, map);
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {
        StageArticleBean beanNew;
        switch (requestCode) {
            case stageList:
                beanNew = new Gson().fromJson(result, StageArticleBean.class);
                // Page 1 replaces the list and later pages append. A reply whose code is not "1"
                // adds nothing, but the adapter, refresh indicator and empty view are still
                // updated.
                if (pageNum == 1) {
                    dataBeanList.clear();
                }//好像是先清空数据再加上 然后刷新
                if (beanNew.getCode().equals("1")) {
                    dataBeanList.addAll(beanNew.getData());
                }
                stageArticleAdapter.setData(dataBeanList);
                mSwipeRefreshLayout.setRefreshing(false);
                // The placeholder view shows only when the list ends up empty.
                picture.setVisibility(dataBeanList.size() <= 0 ? View.VISIBLE : View.GONE);
                StageArticleBean.ConfigBean configBean = beanNew.getConfig();
                if (configBean != null) {
                    String stage_img = configBean.getStage_img();
                    String stage_notice = configBean.getStage_notice();
                    Glide.with(context).load(stage_img).into(activityImage);
                    if (!isShowStage) {
                        isShowStage = true;
                        // Any earlier dialog is hidden before the field is pointed at the new one.
                        if (stageDialog != null) {
                            stageDialog.hide();
                        }
                        stageDialog = new StageDialog(context);
                        stageDialog.setMessage(stage_notice);
                        // The notice can't be dismissed with back or an outside touch, only
                        // through its yes button, which clears isShowStage so a later stageList
                        // reply may show it again.
                        stageDialog.setCancelable(false);
                        stageDialog.setCanceledOnTouchOutside(false);
                        stageDialog.setYesOnclickListener(null, () -> isShowStage = false);
                        stageDialog.show();
                    }
                }
                isMore = false;
                break;
            case stageList10:
                beanNew = new Gson().fromJson(result, StageArticleBean.class);
                // Same list handling as stageList, but only the header image is taken from config
                // and no notice dialog is shown.
                if (pageNum == 1) {
                    dataBeanList.clear();
                }
                if (beanNew.getCode().equals("1")) {
                    dataBeanList.addAll(beanNew.getData());
                }
                stageArticleAdapter.setData(dataBeanList);
                mSwipeRefreshLayout.setRefreshing(false);
                picture.setVisibility(dataBeanList.size() <= 0 ? View.VISIBLE : View.GONE);
                StageArticleBean.ConfigBean configBean1 = beanNew.getConfig();
                if (configBean1 != null) {
                    String stage_img = configBean1.getStage_img();
                    Glide.with(context).load(stage_img).into(activityImage);
                }
                break;
            case stageGivePrice:
                ResultStringBean resultStringBean = new Gson().fromJson(result, ResultStringBean.class);
                showToast(resultStringBean.getInfo());
                // After a gift the balance is reloaded and the list is fetched again from page 1,
                // so both reflect the server's state after the gift.
                networkRequestReadMemberInfo();
                pageNum = 1;
                networkRequestStageList10();
                break;
            case member_memberInfo:
                // Stored on HomeActivity's static field, which showDialog reads for the balance.
                HomeActivity.meInfoBean = new Gson().fromJson(result, MeInfoBean.class);
                meInfoBeanData = HomeActivity.meInfoBean.getData();
                break;
        }
    }

    /**
     * A failed list request leaves the list as it is, stops the refresh indicator and takes the
     * page back, so the next load-more asks for it again.
     */
    @Override
    public void requestCurrencyViewFailed(int requestCode) {
        if (requestCode == stageList || requestCode == stageList10) {
            mSwipeRefreshLayout.setRefreshing(false);
            if (pageNum > 1) pageNum--;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StageArticleBean.DataBean event) {
        // Only events whose id is "article" are handled; the first of zan, comment or share that
        // holds "+1" or "-1" is applied and the rest are ignored.
        if ("article".equals(event.getId())) {
            if ("+1".equals(event.getZan()) || "-1".equals(event.getZan())) {
                StageArticleBean.DataBean dataBean = dataBeanList.get(clickPosition);
                // Example: a stored zan of "12" and an event of "-1" give "11". A stored count
                // that is not a plain integer makes parseInt throw NumberFormatException.
                dataBean.setZan(String.valueOf((Integer.parseInt(dataBean.getZan()) + Integer.parseInt(event.getZan()))));
                // Adapter positions are one higher than list indexes, matching the header passed
                // to the adapter, so list row 3 is adapter item 4; the row is swapped out and
                // redrawn.
                stageArticleAdapter.removeData(clickPosition + 1);
                stageArticleAdapter.addData(clickPosition + 1, dataBean);
                stageArticleAdapter.notifyItemChanged(clickPosition + 1);
            } else if ("+1".equals(event.getComment()) || "-1".equals(event.getComment())) {
                StageArticleBean.DataBean dataBean = dataBeanList.get(clickPosition);
                dataBean.setComment(String.valueOf((Integer.parseInt(dataBean.getComment()) + Integer.parseInt(event.getComment()))));
                stageArticleAdapter.removeData(clickPosition + 1);
                stageArticleAdapter.addData(clickPosition + 1, dataBean);
                stageArticleAdapter.notifyItemChanged(clickPosition + 1);
            } else if ("+1".equals(event.getShare()) || "-1".equals(event.getShare())) {
                StageArticleBean.DataBean dataBean = dataBeanList.get(clickPosition);
                dataBean.setShare(String.valueOf((Integer.parseInt(dataBean.getShare()) + Integer.parseInt(event.getShare()))));
                stageArticleAdapter.removeData(clickPosition + 1);
                stageArticleAdapter.addData(clickPosition + 1, dataBean);
                stageArticleAdapter.notifyItemChanged(clickPosition + 1);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initlayoutview.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mSwipeRefreshLayout = findviewById(R.id.mSwipeRefreshLayout);
        picture = findviewById(R.id.picture);
        myRecyclerView = findviewById(R.id.myRecyclerView);
    }

    //    送一次金币弹出框
    private void showDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_additional_delivery, null);
        Dialog dialog = utilsManage.dialog(getActivity(), view, Gravity.CENTER, false);
        TextView tvMoney = view.findViewById(R.id.tv_money);
        ImageView tvReduce = view.findViewById(R.id.tv_reduce);
        EditText tvNumber = view.findViewById(R.id.tv_number);
        ImageView tvPlus = view.findViewById(R.id.tv_plus);
        TextView tvSubmit = view.findViewById(R.id.tv_submit);
        ImageView ivCancel = view.findViewById(R.id.iv_cancel);
        // The shared HomeActivity copy wins over the field when present, so the balance shown is
        // the latest one fetched.
        if (HomeActivity.meInfoBean != null) meInfoBeanData = HomeActivity.meInfoBean.getData();
        if (meInfoBeanData != null) {
            String ds_price = meInfoBeanData.getDs_price();
            if (!TextUtils.isEmpty(ds_price)) {
                tvMoney.setText("当前剩余金币：" + utilsManage.insertComma(ds_price));
            }
        }
        tvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field takes digits only; emptied, it counts as 0. The minus button never
                // goes below 1: 5 becomes 4, and 1 stays 1.
                Integer oldNumber = tvNumber.length() == 0 ? 0 : Integer.valueOf(tvNumber.getText().toString());
                Integer newNumber;
                if (oldNumber > 1) {
                    newNumber = oldNumber - 1;
                } else {
                    newNumber = 1;
                }
                tvNumber.setText(String.valueOf(newNumber));
            }
        });
        tvPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer oldNumber = tvNumber.length() == 0 ? 0 : Integer.valueOf(tvNumber.getText().toString());
                Integer newNumber;
                // The plus button caps at 99: 98 becomes 99, 99 stays 99, and an empty field
                // becomes 1.
                if (oldNumber < 99) {
                    newNumber = oldNumber + 1;
                } else {
                    newNumber = 99;
                }
                tvNumber.setText(String.valueOf(newNumber));
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field text is sent as the amount, and the dialog closes without waiting for
                // the reply.
                goodNumber = tvNumber.getText().toString();
                networkRequestStageGivePrice();
                dialog.dismiss();
            }
        });
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The reply lands in the member_memberInfo case; called on setup, on hide or show, and after
     * each gift.
     */
    public void networkRequestReadMemberInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        getP().requestGet(member_memberInfo, urlManage.member_memberInfo, map);
    }
}
