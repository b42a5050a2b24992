/*
 * Shows the entries of one past activity in a paged, pull-to-refresh list under a header with the
 * activity's image, name and dates, and lets the user open an entry or give coins to it. The
 * activity id comes from the intent bundle. The list, gift and member info requests are GET calls
 * whose answers all return through requestCurrencyView, routed by the request code each one
 * passed. The header occupies adapter position 0, so adapter positions are one higher than
 * dataBeanList indexes. Count changes arrive as EventBus events, which is why the activity
 * registers in initlayoutview and unregisters in onDestroy.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.ShakyOldContAdapter;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.bean.MeInfoBean;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.app.studentsj.readings.module.bean.StageActivityBean;
import com.app.studentsj.readings.module.bean.StageArticleBean;
import com.app.studentsj.readings.utils.recyclerview.EndLessOnScrollListener;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AcOldActivityCont extends BaseActivity<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {

    /**
     * Request codes that route each answer in requestCurrencyView and requestCurrencyViewFailed;
     * they must stay distinct.
     */
    private final int stageGivePrice = 2;
    private final int stageList = 1;
    private final int member_memberInfo = 3;
    /**
     * Page to fetch next; when it is 1 the answer replaces the list rather than extending it.
     */
    private int pageNum = 1;
    /**
     * dataBeanList index, not adapter position, of the entry last opened; onMessageEvent writes
     * count changes back to this row.
     */
    private int clickPosition;
    private RecyclerView myRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout picture;
    private List<StageActivityBean.DataBean> dataBeanList = new ArrayList<>();
    private ShakyOldContAdapter shakyOldContAdapter;
    private View headView;
    private TextView activityOldTitle;
    private TextView activityOldTime;
    private ImageView activityOldImg;
    private Dialog dialogZs;
    /**
     * Current user's member data; its coin balance is shown in the gift dialog and reduced locally
     * after a successful gift.
     */
    private MeInfoBean.DataBean meInfoBeanData;
    /**
     * Id of the entry chosen for a gift, set when its gift button is tapped.
     */
    private String dataBeanId;
    /**
     * Coin amount as typed in the dialog, kept so the success branch can subtract it from the
     * balance.
     */
    private String goodNumber;
    private String activityID;

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_recycler_swipe_lytp10;
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected String settitle() {
        return "往期活动";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected void initlayoutview() {
        EventBus.getDefault().register(this);
        initView();
        initHeadView();

        // Reuses member data already held in HomeActivity's static field; otherwise it stays null
        // until the member info answer arrives.
        if (HomeActivity.meInfoBean != null) meInfoBeanData = HomeActivity.meInfoBean.getData();

        // The past activity's id arrives under the key "ReadTitle" and is sent as wq_hd_id with
        // every list request.
        activityID = getIntent().getBundleExtra(UtilsManage.intentName).getString("ReadTitle");

        shakyOldContAdapter = new ShakyOldContAdapter(context, headView, new ShakyOldContAdapter.onItemClickListener() {
            @Override
            public void onClickListener(int position, int type) {
                // Subtracting 1 skips the header row: adapter position 3 maps to dataBeanList
                // index 2.
                StageActivityBean.DataBean dataBean = dataBeanList.get(position - 1);
                Bundle bundle = new Bundle();
                Log.e("TAG", "type==" + type);
                // Type 0 opens the entry and type 1 starts the gift flow; other types do nothing.
                switch (type) {
                    case 0:
                        bundle.putString("ReadTitle", dataBean.getId());
                        // onMessageEvent only acts on events whose id equals this same
                        // "oldActivity" value.
                        bundle.putString("source", "oldActivity");
                        utilsManage.startIntentAc(AcArticleConetnt.class, bundle);
                        clickPosition = position - 1;
                        break;
                    case 1:
                        dataBeanId = dataBean.getId();
                        // The dialog opens only when the entry's user differs from the signed-in
                        // user; gifting to one's own entry is refused with a toast.
                        if (dataBean.getUser_id().equals(sFutils.getUserId())) {
                            showToast("自己不能给自己赠送金币");
                        } else {
                            showDialog();
                        }
                        break;
                    default:
                        break;
                }

            }
        });
        LinearLayoutManager linearLayoutManager = utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        myRecyclerView.setAdapter(shakyOldContAdapter);
        // The adapter starts with the empty list; rows appear when the first page answers.
        shakyOldContAdapter.setData(dataBeanList);

        myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // pageNum is raised before the request because networkRequestStageList reads it.
                pageNum++;
                networkRequestStageList();
            }
        });
        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                // Resetting to page 1 makes the answer clear and refill the list.
                pageNum = 1;
                networkRequestStageList();
            }
        });
        pageNum = 1;
        networkRequestStageList();
    }

    private void initHeadView() {

        headView = View.inflate(context, R.layout.head_stage_activity_old, null);

        activityOldTitle = headView.findViewById(R.id.activity_old_title);
        activityOldTime = headView.findViewById(R.id.activity_old_time);
        activityOldImg = headView.findViewById(R.id.activity_old_img);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches member info each time the screen resumes, so the gift dialog's balance
        // reflects the latest answer.
        networkRequestReadMemberInfo();
    }

    private void networkRequestStageList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("type", "3");
        map.put("pn", String.valueOf(pageNum));
        map.put("page",  "30");
        map.put("wq_hd_id", activityID);
        getP().requestGet(stageList, urlManage.stageList, map);
    }

    // 用户信息
    public void networkRequestReadMemberInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        getP().requestGet(member_memberInfo, urlManage.member_memberInfo, map);
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {
        switch (requestCode) {
            case stageList:
                StageActivityBean stageActivityBean = new Gson().fromJson(result, StageActivityBean.class);
                // Clearing happens before the code check, so a first page answered with a
                // non-success code leaves the list empty.
                if (pageNum == 1) {
                    dataBeanList.clear();
                }
                if (stageActivityBean.getCode().equals("1")) {
                    StageActivityBean.ActivityBean activity = stageActivityBean.getActivity();
                    // The header is rewritten from every successful page, not only the first.
                    Picasso.with(context).load(activity.getImg()).into(activityOldImg);
                    activityOldTitle.setText(activity.getName());
                    activityOldTime.setText(activity.getStartdate() + " - " + activity.getEnddate());

                    dataBeanList.addAll(stageActivityBean.getData());
                }
                shakyOldContAdapter.setData(dataBeanList);

                // Stops the refresh spinner whether or not the server reported success.
                mSwipeRefreshLayout.setRefreshing(false);
                picture.setVisibility(View.GONE);
                break;
            case stageGivePrice:
                ResultStringBean resultStringBean = new Gson().fromJson(result, ResultStringBean.class);
                showToast(resultStringBean.getInfo());
                if (resultStringBean.getCode().equals("1")) {
                    // Updates the local balance without waiting for the member info reply; e.g. a
                    // balance of "100" minus a gift of "5" becomes "95.0", since the float is
                    // turned back into text.
                    float ds_price = Float.valueOf(meInfoBeanData.getDs_price());
                    float v = ds_price - Float.valueOf(goodNumber);
                    meInfoBeanData.setDs_price(String.valueOf(v));
                    // Then refetches member data and reloads page 1, so the server's figures
                    // replace the local ones.
                    networkRequestReadMemberInfo();
                    pageNum = 1;
                    networkRequestStageList();
                }

                break;
            case member_memberInfo:
                // Stores the reply in HomeActivity's static field, so every reader of that field
                // sees the same member data.
                HomeActivity.meInfoBean = new Gson().fromJson(result, MeInfoBean.class);
                meInfoBeanData = HomeActivity.meInfoBean.getData();
                break;
            default:
                break;
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StageArticleBean.DataBean dataBean) {
        // Applies a "+1" or "-1" change to the row at clickPosition; only the first of likes,
        // comments and shares carrying such a value is used. For example zan "7" with "-1" becomes
        // "6".
        if ("oldActivity".equals(dataBean.getId())) {
            StageActivityBean.DataBean dataBean2;
            if ("+1".equals(dataBean.getZan()) || "-1".equals(dataBean.getZan())) {
                dataBean2 = dataBeanList.get(clickPosition);
                dataBean2.setZan(String.valueOf(Integer.parseInt(dataBean2.getZan()) + Integer.parseInt(dataBean.getZan())));
                // Removing and re-adding at the same adapter position, the list index plus 1 for
                // the header, replaces the row before it is redrawn.
                shakyOldContAdapter.removeData(clickPosition + 1);
                shakyOldContAdapter.addData(clickPosition + 1, dataBean2);
                shakyOldContAdapter.notifyItemChanged(clickPosition + 1);
            } else if ("+1".equals(dataBean.getComment()) || "-1".equals(dataBean.getComment())) {
                dataBean2 = dataBeanList.get(clickPosition);
                dataBean2.setComment(String.valueOf(Integer.parseInt(dataBean2.getComment()) + Integer.parseInt(dataBean.getComment())));
                shakyOldContAdapter.removeData(clickPosition + 1);
                shakyOldContAdapter.addData(clickPosition + 1, dataBean2);
                shakyOldContAdapter.notifyItemChanged(clickPosition + 1);
            } else if ("+1".equals(dataBean.getShare()) || "-1".equals(dataBean.getShare())) {
                dataBean2 = dataBeanList.get(clickPosition);
                dataBean2.setShare(String.valueOf(Integer.parseInt(dataBean2.getShare()) + Integer.parseInt(dataBean.getShare())));
                shakyOldContAdapter.removeData(clickPosition + 1);
                shakyOldContAdapter.addData(clickPosition + 1, dataBean2);
                shakyOldContAdapter.notifyItemChanged(clickPosition + 1);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initlayoutview, so events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {
        // The spinner stops and a page that failed is asked for again by the next load-more.
        if (requestCode == stageList) {
            mSwipeRefreshLayout.setRefreshing(false);
            if (pageNum > 1) pageNum--;
        }
    }

    private void initView() {
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        picture = findViewById(R.id.picture);
        myRecyclerView = findViewById(R.id.myRecyclerView);
    }

    private void showDialog() {
        View viewCount = LayoutInflater.from(this).inflate(R.layout.dialog_additional_delivery, null);
        dialogZs = utilsManage.dialog(this, viewCount, Gravity.CENTER, false);

        final TextView tvMoney = viewCount.findViewById(R.id.tv_money);
        ImageView tvReduce = viewCount.findViewById(R.id.tv_reduce);
        final EditText tvNumber = viewCount.findViewById(R.id.tv_number);
        ImageView tvPlus = viewCount.findViewById(R.id.tv_plus);
        TextView tvSubmit = viewCount.findViewById(R.id.tv_submit);
        ImageView ivCancel = viewCount.findViewById(R.id.iv_cancel);

        // Re-reads the shared member data so the dialog shows the most recently fetched balance.
        if (HomeActivity.meInfoBean != null) meInfoBeanData = HomeActivity.meInfoBean.getData();
        if (meInfoBeanData != null) {
            String ds_price = meInfoBeanData.getDs_price();
            if (!TextUtils.isEmpty(ds_price)) {
                // The balance line is filled only when a balance is known, formatted by
                // utilsManage.insertComma.
                tvMoney.setText("当前剩余金币：" + utilsManage.insertComma(ds_price));
            }
        }

        tvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The minus and plus buttons keep the count between 0 and 99; an emptied field
                // counts as 0. Submit sends the field's text as it stands.
                int number = tvNumber.length() == 0 ? 0 : Integer.valueOf(tvNumber.getText().toString());
                if (number > 0) {
                    number = Integer.valueOf(number - 1);
                } else {
                    number = 0;
                }
                tvNumber.setText(String.valueOf(number));
            }
        });
        tvPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int number = tvNumber.length() == 0 ? 0 : Integer.valueOf(tvNumber.getText().toString());
                if (number < 99) {
                    number = Integer.valueOf(number + 1);
                } else {
                    number = 99;
                }
                tvNumber.setText(String.valueOf(number));
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The amount is stored before the request because networkRequestStageGivePrice
                // sends it and the success branch subtracts it.
                goodNumber = tvNumber.getText().toString();
                networkRequestStageGivePrice();
                // The dialog closes at once; the outcome arrives later as a toast from
                // requestCurrencyView.
                dialogZs.dismiss();
            }
        });
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogZs.dismiss();
            }
        });
    }

    private void networkRequestStageGivePrice() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        // dataBeanId was set when the gift button was tapped, so it names the entry being gifted.
        map.put("id", dataBeanId);
        map.put("price", goodNumber);
        getP().requestGet(stageGivePrice, urlManage.stageGivePrice, map);
    }

    @Override
    public void click(View v) {

    }
}
