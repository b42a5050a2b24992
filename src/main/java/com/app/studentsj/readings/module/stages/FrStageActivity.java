/*
 * Shows a staged-activity feed: it loads the current activity and its entries page by page, puts
 * the first entry of page 1 into a list header, and passes the rest to the adapter. It also lets
 * the user gift coins through a dialog and adjusts like, comment and share counts when events come
 * back from the detail screen. Each request goes through getP().requestGet with a type code, and
 * the result returns to requestCurrencyView under that same code. The fields pageNum,
 * goodsBeanList, dataBean, clickPosition, dataBeanId and goodNumber carry state between clicks,
 * requests and responses. EventBus registration in initlayoutview is paired with unregistration in
 * onDestroyView.
 */
package com.app.studentsj.readings.module.stages;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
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
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.StageShakyAdapter;
import com.app.studentsj.readings.currency.base.BaseFragment;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.Logger;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.bean.MeInfoBean;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.app.studentsj.readings.module.bean.StageActivityBean;
import com.app.studentsj.readings.module.bean.StageArticleBean;
import com.app.studentsj.readings.utils.RoundedImageView;
import com.app.studentsj.readings.utils.recyclerview.EndLessOnScrollListener;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述  阶段课堂-活动
 */
public class FrStageActivity extends BaseFragment<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView myRecyclerView;

    //头部控件
    private View headView;
    /**
     * These header counters are first filled from dataBean in requestCurrencyView, then changed in
     * place by onMessageEvent while the header entry is the one that was opened.
     */
    private TextView activityGold,//金币
            activityZan, //赞
            activityNews,//评论
            activityShare,//分享
            activityGift;//赠送
    private LinearLayout picture, recordingLayout;
    private TextView progressStartTv, progressEndTv;
    private ImageView activityLabel, payler;
    private CircleImageView activityHead;  //头像

    private RoundedImageView activityImage;//头部图片
    private TextView activityOld,//以前文章
            activityName,//名字
            activityClass,//班级
            activitySchool,//学校
            activityTime,//时间
            activityCont;//文章
    private View activityLy;


    /**
     * Holds the list entries only, not the header entry, so an index here is one less than the
     * adapter row (row 0 is the header).
     */
    private ArrayList<StageActivityBean.DataBean> goodsBeanList = new ArrayList<>();
    private StageShakyAdapter shakyAdapter;

    /**
     * Request type codes, sent with each request and matched again in requestCurrencyView and
     * requestCurrencyViewFailed.
     */
    private final int stageList = 1;
    private final int stageGivePrice = 2;
    private final int member_memberInfo = 3;
    /**
     * 1 means first page: a refresh or a finished gift resets it, load-more raises it, and a
     * failed list request lowers it again.
     */
    private int pageNum = 1;
    private Dialog dialogZs;
    /**
     * Filled from the dialog text on submit and sent as the "price" parameter.
     */
    private String goodNumber;//赠送币数量
    /**
     * Set only when page 1 returns at least one entry; the header clicks and startMusic read it.
     */
    private StageActivityBean.DataBean dataBean;//头部文章
    /**
     * Set just before showDialog, from either the header or a list item, and read by
     * networkRequestStageGivePrice.
     */
    private String dataBeanId;
    //区分那个列表调整详情
    private int clickPosition;
    private StageActivityBean.ActivityBean articleBeanActivity;//活动
    private MeInfoBean.DataBean meInfoBeanData;//用户信息

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initlayoutview() {
        // Registered here and unregistered in onDestroyView, so onMessageEvent only receives
        // events while the view exists.
        EventBus.getDefault().register(this);
        // Views and the header must exist before the adapter is built, because the adapter takes
        // headView and the responses write into these views.
        initView();
        initHeadView();
        networkRequestReadMemberInfo();//请求用户信息
        pageNum = 1;
        networkRequestStageList();

        //设置编辑适配器
        shakyAdapter = new StageShakyAdapter(context, headView, new StageShakyAdapter.onItemClickListener() {

            //点击事件用回调实现
            @Override
            public void onClickListener(int position, int itemLy) {
                // position indexes goodsBeanList, which leaves out the header entry; itemLy 0
                // opens the entry and 1 starts a gift.
                StageActivityBean.DataBean beanData = goodsBeanList.get(position);
                Bundle bundle = new Bundle();
                switch (itemLy) {
                    case 0://文章
                        bundle.putString("ReadTitle", beanData.getId());
                        bundle.putString("source", "activity");
                        utilsManage.startIntentAc(AcArticleConetnt.class, bundle);
                        clickPosition = position;
                        Log.e("TAG", "" + clickPosition);
                        break;

                    case 1://赠送金币
                        dataBeanId = beanData.getId();
                        // Gifting your own entry is blocked by comparing the entry owner's id with
                        // the logged-in user id.
                        if (beanData.getUser_id().equals(sFutils.getUserId())) {
                            showToast("自己不能给自己赠送金币");
                        } else {
                            showDialog();
                        }
                        break;
                }
            }
        });

        LinearLayoutManager linearLayoutManager = utilsManage.linearLayoutManager(context, OrientationHelper.VERTICAL, true);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        myRecyclerView.setAdapter(shakyAdapter);

        //滑动加载监听类
        myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(linearLayoutManager) {

            @Override  //加载更多
            public void onLoadMore(int currentPage) {
                // The page number is raised before the request, so the response handler sees a
                // value above 1 and appends instead of clearing.
                pageNum++;
                networkRequestStageList();
            }
        });
        //下拉刷新
        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                // Going back to page 1 makes requestCurrencyView clear the list and rebuild the
                // header from the new first entry.
                pageNum = 1;
                networkRequestStageList();
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called on both hiding and showing, so the stored balance is fetched again each time the
        // fragment switches visibility.
        networkRequestReadMemberInfo();//请求用户信息

    }

    /**
     * 功能描述： 活动
     */
    private void networkRequestStageList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("type", "3");//3-活动
        map.put("pn", String.valueOf(pageNum));//页数
        map.put("page", "30");//页尺寸

        // Sent empty on every list request.
        map.put("wq_hd_id", "");
        // The response comes back in requestCurrencyView under stageList.
        getP().requestGet(stageList, urlManage.stageList, map);
    }


    /**
     * 功能描述： 给文章赠送价币
     */
    private void networkRequestStageGivePrice() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("id", dataBeanId);
        map.put("price", goodNumber);
        // Uses the entry id and amount stored by the gift click and the dialog submit, in that
        // order.
        getP().requestGet(stageGivePrice, urlManage.stageGivePrice, map);
    }

    // 列表头部设置
    private void initHeadView() {
        // Inflated without a parent because the adapter, not this fragment, puts it into the list
        // as row 0.
        headView = View.inflate(context, R.layout.fr_stage_activity, null);



        activityImage = headView.findViewById(R.id.activity_image);
        activityOld = headView.findViewById(R.id.activity_old);
        activityLy = headView.findViewById(R.id.activity_ly);
        activityHead = headView.findViewById(R.id.activity_head);
        activityName = headView.findViewById(R.id.activity_name);
        activityClass = headView.findViewById(R.id.activity_class);
        activitySchool = headView.findViewById(R.id.activity_school);
        activityLabel = headView.findViewById(R.id.activity_label);
        activityTime = headView.findViewById(R.id.activity_time);
        activityCont = headView.findViewById(R.id.activity_cont);
        activityZan = headView.findViewById(R.id.activity_zan);
        activityNews = headView.findViewById(R.id.activity_news);
        activityShare = headView.findViewById(R.id.activity_share);
        activityGold = headView.findViewById(R.id.activity_gold);
        activityGift = headView.findViewById(R.id.activity_gift);
        recordingLayout = headView.findViewById(R.id.recording_layout);
        progressStartTv = headView.findViewById(R.id.progress_start_tv);
        progressEndTv = headView.findViewById(R.id.progress_end_tv);
        payler = headView.findViewById(R.id.payler);

        // All four header clicks are sent to click(View) through utilsManage, and handled there by
        // view id.
        activityLy.setOnClickListener(utilsManage.onClickListener(this));
        activityImage.setOnClickListener(utilsManage.onClickListener(this));
        activityOld.setOnClickListener(utilsManage.onClickListener(this));
        activityGift.setOnClickListener(utilsManage.onClickListener(this));
    }


    @Override
    public void requestCurrencyView(int type, String json) {
        switch (type) {
            case stageList:
                StageActivityBean stageArticle = new Gson().fromJson(json, StageActivityBean.class);
                // The list is cleared before the response code is checked, so a page-1 reply whose
                // code is not "1" leaves the list empty and brings up the empty-state picture.
                if (pageNum == 1) {
                    goodsBeanList.clear();
                }

                if (stageArticle.getCode().equals("1")) {
                    List<StageActivityBean.DataBean> datas = stageArticle.getData();//获取文章json数据
                    if (pageNum == 1) {
                        //活动
                        articleBeanActivity = stageArticle.getActivity();
                        Picasso.with(context).load(articleBeanActivity.getImg()).into(activityImage);
                        FrStageMain.activity_id = articleBeanActivity.getId();
                        Logger.e(articleBeanActivity.getId());

                        if (datas.size() > 0) {
                            activityLy.setVisibility(View.VISIBLE);
                            dataBean = datas.get(0);
                            Picasso.with(context).load(dataBean.getUser_avatar()).into(activityHead);
                            activityName.setText(dataBean.getUser_name());
                            activityClass.setText(dataBean.getGrade_id());
                            activitySchool.setText(dataBean.getUser_school());
                            activityTime.setText(dataBean.getCreate_time());
                            String sf = dataBean.getSf();
                            // "0" hides the rank badge; "状元" and "榜眼" pick the first two icons,
                            // and any other value gets the third icon.
                            if (sf.equals("0")) {
                                activityLabel.setVisibility(View.INVISIBLE);
                            } else {
                                activityLabel.setVisibility(View.VISIBLE);
                                activityLabel.setImageResource(sf.equals("状元") ? R.drawable.ic_ranking_one:
                                        sf.equals("榜眼") ? R.drawable.ic_ranking_two : R.drawable.ic_ranking_three);

                            }
                            activityCont.setText(dataBean.getContent());
                            activityZan.setText(dataBean.getZan());
                            activityNews.setText(dataBean.getComment());
                            activityShare.setText(dataBean.getShare());
                            activityGold.setText(utilsManage.insertComma(dataBean.getDs_price()));
                            //如果有音频
                            String url = dataBean.getUrl();
                            // The audio row shows only when the entry has a non-empty audio URL.
                            recordingLayout.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
                            // isCalculation stays false until onPrepared stores the duration. Gson
                            // builds fresh beans on every reload, so each page-1 reload measures
                            // the duration again.
                            if (!dataBean.isCalculation()) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startMusic(0);
                                    }
                                }).start();
                            }

                        } else {
                            activityLy.setVisibility(View.GONE);
                        }

                    }
                    // On page 1, element 0 is shown in the header instead of the list.
                    for (int i = pageNum == 1 ? 1 : 0; i < datas.size(); i++) {
                        StageActivityBean.DataBean dataBean = datas.get(i);
                        // Example: a first page of 30 entries adds 29 rows, since entry 0 went to
                        // the header; a second page of 30 adds all 30.
                        goodsBeanList.add(dataBean);
                    }

                }
                // These run whatever the response code is: the adapter is refreshed, the spinner
                // stops, and the empty picture shows when no list rows remain. A page 1 with a
                // single entry fills the header and still shows the picture.
                shakyAdapter.setData(goodsBeanList);
                mSwipeRefreshLayout.setRefreshing(false);
                picture.setVisibility(goodsBeanList.size() > 0 ? View.GONE : View.VISIBLE);

                break;


            case stageGivePrice://赠送金币结果
                // After a gift the server message is shown, then the balance and page 1 are
                // fetched again so the coin totals on screen catch up.
                ResultStringBean resultStringBean = new Gson().fromJson(json, ResultStringBean.class);
                showToast(resultStringBean.getInfo());
                //更新用户信息
                networkRequestReadMemberInfo();//请求用户信息
                pageNum = 1;
                networkRequestStageList();
                break;


            case member_memberInfo:
                // Stored in the static HomeActivity.meInfoBean and in the local field; showDialog
                // prefers the static copy when it is set.
                HomeActivity.meInfoBean = new Gson().fromJson(json, MeInfoBean.class);
                meInfoBeanData = HomeActivity.meInfoBean.getData();
                break;

        }
    }

    @Override
    public void requestCurrencyViewFailed(int type) {
        // The spinner stops and a page that failed is asked for again by the next load-more.
        if (type == stageList) {
            mSwipeRefreshLayout.setRefreshing(false);
            if (pageNum > 1) pageNum--;
        }
    }

    @Override
    protected int setview() {
        return R.layout.ac_recycler_swipe;
    }

    @Override
    public void click(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {

            case R.id.activity_image://图片
                // The banner opens the web page with an empty bundle.
                utilsManage.startIntentAc(HdxqWebViewActivity.class, bundle);
                break;
            case R.id.activity_old://以前的活动
                utilsManage.startIntentAc(AcOldActivityList.class);
                break;
            case R.id.activity_ly://这篇文章
                bundle.putString("ReadTitle", dataBean.getId());
                bundle.putString("source", "activity");
                utilsManage.startIntentAc(AcArticleConetnt.class, bundle);
                // -1 tells onMessageEvent to update the header TextViews instead of a list row.
                clickPosition = -1;
                break;
            case R.id.activity_gift://赠送
                // The header gift uses the same self-check and dialog as a list item.
                dataBeanId = dataBean.getId();
                if (dataBean.getUser_id().equals(sFutils.getUserId())) {
                    showToast("自己不能给自己赠送金币");
                } else {
                    showDialog();
                }
                break;
        }
    }

    //EventBus接收详情回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StageArticleBean.DataBean messageEvent) {
        // Only events whose id is "activity" are handled. Each event changes one counter, checked
        // in the order like, comment, share, and "+1" or "-1" is parsed and added.
        if ("activity".equals(messageEvent.getId())) {
            if ("+1".equals(messageEvent.getZan()) || "-1".equals(messageEvent.getZan())) {
                if (clickPosition == -1) {
                    // The header count is read back from the TextView text. Example: text "12"
                    // with zan "-1" becomes 11.
                    int zanNumber = Integer.parseInt(activityZan.getText().toString()) + Integer.parseInt(messageEvent.getZan());
                    activityZan.setText(String.valueOf(zanNumber));
                } else {
                    StageActivityBean.DataBean dataBean1 = goodsBeanList.get(clickPosition);
                    dataBean1.setZan(String.valueOf(Integer.parseInt(dataBean1.getZan()) + Integer.parseInt(messageEvent.getZan())));
                    // The bean is changed in place, then removed and re-inserted at clickPosition
                    // + 1 to skip the header row. Example: clickPosition 4 refreshes adapter row
                    // 5.
                    shakyAdapter.removeData(clickPosition + 1);//加上头部
                    shakyAdapter.addData(clickPosition + 1, dataBean1);//加上头部
                    shakyAdapter.notifyItemChanged(clickPosition + 1);//加上头部
                }

            } else if ("+1".equals(messageEvent.getComment()) || "-1".equals(messageEvent.getComment())) {
                if (clickPosition == -1) {
                    int commentNumber = Integer.parseInt(activityNews.getText().toString()) + Integer.parseInt(messageEvent.getComment());
                    activityNews.setText(String.valueOf(commentNumber));
                } else {
                    StageActivityBean.DataBean dataBean1 = goodsBeanList.get(clickPosition);
                    dataBean1.setComment(String.valueOf(Integer.parseInt(dataBean1.getComment()) + Integer.parseInt(messageEvent.getComment())));
                    shakyAdapter.removeData(clickPosition + 1);//加上头部
                    shakyAdapter.addData(clickPosition + 1, dataBean1);//加上头部
                    shakyAdapter.notifyItemChanged(clickPosition + 1);//加上头部
                }

            } else if ("+1".equals(messageEvent.getShare()) || "-1".equals(messageEvent.getShare())) {
                if (clickPosition == -1) {
                    int shareNumber = Integer.parseInt(activityShare.getText().toString()) + Integer.parseInt(messageEvent.getShare());
                    activityShare.setText(String.valueOf(shareNumber));
                } else {
                    StageActivityBean.DataBean dataBean1 = goodsBeanList.get(clickPosition);
                    dataBean1.setShare(String.valueOf(Integer.parseInt(dataBean1.getShare()) + Integer.parseInt(messageEvent.getShare())));
                    shakyAdapter.removeData(clickPosition + 1);//加上头部
                    shakyAdapter.addData(clickPosition + 1, dataBean1);//加上头部
                    shakyAdapter.notifyItemChanged(clickPosition + 1);//加上头部
                }
            }
        }
    }

    //注销EventBus
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in initlayoutview.
        EventBus.getDefault().unregister(this);
    }

    //初始化控件
    private void initView() {
        mSwipeRefreshLayout = findviewById(R.id.mSwipeRefreshLayout);
        picture = findviewById(R.id.picture);
        myRecyclerView = findviewById(R.id.myRecyclerView);
    }


    //赠送价币
    private void showDialog() {
        // A new dialog and a new set of listeners are built on each call, and dialogZs is replaced
        // each time.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.dialog_additional_delivery, null);
        dialogZs = utilsManage.dialog(getActivity(), dialogView, Gravity.CENTER, false);

        TextView tvMoney = dialogView.findViewById(R.id.tv_money);
        ImageView tvReduce = dialogView.findViewById(R.id.tv_reduce);
        EditText tvNumber = dialogView.findViewById(R.id.tv_number);
        ImageView tvPlus = dialogView.findViewById(R.id.tv_plus);
        TextView tvSubmit = dialogView.findViewById(R.id.tv_submit);
        ImageView ivCancel = dialogView.findViewById(R.id.iv_cancel);

        // The balance shown is the last member info fetched; with no data or an empty price the
        // text stays as the layout gives it.
        if (HomeActivity.meInfoBean != null) meInfoBeanData = HomeActivity.meInfoBean.getData();
        if (meInfoBeanData != null) {
            String ds_price = meInfoBeanData.getDs_price();
            if (!TextUtils.isEmpty(ds_price)) {
                tvMoney.setText("当前剩余金币：" + utilsManage.insertComma(ds_price));
            }
        }
        //减
        tvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field takes digits only; emptied, it counts as 0.
                Integer size = tvNumber.length() == 0 ? 0 : Integer.valueOf(tvNumber.getText().toString());
                if (size > 0) {
                    size = size - 1;
                }
                tvNumber.setText(String.valueOf(size));
            }
        });
        //加
        tvPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer size = tvNumber.length() == 0 ? 0 : Integer.valueOf(tvNumber.getText().toString());
                // The plus button stops at 99 and the minus button stops at 0. Example: 99 stays
                // 99 on plus, 0 stays 0 on minus.
                if (size < 99) {
                    size = size + 1;
                }
                tvNumber.setText(String.valueOf(size));
            }
        });
        //提交
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes as soon as the request is sent; the result arrives later in
                // requestCurrencyView under stageGivePrice.
                goodNumber = tvNumber.getText().toString();

                networkRequestStageGivePrice();
                dialogZs.dismiss();
            }
        });
        //取消
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogZs.dismiss();
            }
        });
    }

    /**
     * Audio length in whole seconds; the millisecond duration is divided by 1000 and truncated.
     */
    private int durationMax;

    private void startMusic(int i) {
        // Prepares a player for the header entry's URL only to read its length. onPrepared stores
        // the formatted time on dataBean, marks it calculated and shows it in the end-time label.
        String url = dataBean.getUrl();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    durationMax = mediaPlayer.getDuration() / 1000;
                    calculateTime = calculateTime(durationMax);
                    dataBean.setUrlTime(calculateTime);
                    dataBean.setCalculation(true);
                    progressEndTv.setText(calculateTime);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats seconds as two-digit minutes and seconds: 7 gives "00:07", 75 gives "01:15", 125
     * gives "02:05" and 605 gives "10:05". Minutes of 100 or more simply print with more digits.
     */
    public String calculateTime(int time) {
        if (time >= 60) {
            int minute = time / 60;
            int second = time % 60;
            //分钟再0~9
            if (minute >= 0 && minute < 10) {
                //判断秒
                if (second >= 0 && second < 10) {
                    return "0" + minute + ":0" + second;
                } else {
                    return "0" + minute + ":" + second;
                }
            } else {
                if (second >= 0 && second < 10) {
                    return minute + ":0" + second;
                } else {
                    return minute + ":" + second;
                }
            }
        } else if (time < 60) {
            if (time >= 0 && time < 10) {
                return "00:0" + time;
            } else {
                return "00:" + time;
            }
        }
        return null;
    }

    /**
     * Holds the last formatted duration; it starts at "0:00" and is overwritten in onPrepared.
     */
    private String calculateTime = "0:00";

    /**
     * 功能描述： 获取用户信息
     */
    public void networkRequestReadMemberInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        // The reply is stored under the member_memberInfo case of requestCurrencyView.
        getP().requestGet(member_memberInfo, urlManage.member_memberInfo, map);
    }
}
