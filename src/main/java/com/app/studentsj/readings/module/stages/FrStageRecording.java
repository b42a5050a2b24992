/*
 * Shows a paged list of the current user's recordings, lets the user tip another user's recording
 * with gold coins, and keeps liked, commented and shared counts in step with the detail page. Each
 * network call goes through the presenter with one of three request codes, and requestCurrencyView
 * branches on that code. PAGE_NUM is shared by the first load, pull-to-refresh, load-more, the
 * failure handler and the tip flow, and page 1 always replaces the list. clickPosition and
 * dataBeanId remember the last tapped row between the tap and the later event or tip request.
 * EventBus registration in initlayoutview is paired with unregistration in onDestroyView.
 */
package com.app.studentsj.readings.module.stages;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.app.studentsj.readings.adapter.StageArticle2Adapter;
import com.app.studentsj.readings.currency.base.BaseFragment;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.bean.MeInfoBean;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.app.studentsj.readings.module.bean.StageArticleBean;
import com.app.studentsj.readings.utils.recyclerview.EndLessOnScrollListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FrStageRecording extends BaseFragment<CurrencyPresenter> implements CurrencyView {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView myRecyclerView;
    private LinearLayout picture;
    /**
     * Raw text of the dialog's number field, sent as the tip price.
     */
    private String goodNumber;//打赏金币数
    /**
     * Cached member data; showDialog reads the coin balance from it.
     */
    private MeInfoBean.DataBean meInfoBeanData;
    /**
     * Row index of the last detail opened; onMessageEvent applies count changes to this row.
     */
    private int clickPosition;
    /**
     * Id of the recording being tipped, set on the tip tap and read when the tip request is built.
     */
    private String dataBeanId;
    StageArticle2Adapter stageArticleAdapter;
    /**
     * Backing list handed to the adapter; each stageList response clears or extends it.
     */
    private List<StageArticleBean.DataBean> dataBeanList = new ArrayList<>();
    /**
     * One-based page counter. It is reset to 1 on refresh and after a tip, and raised by
     * load-more.
     */
    private int PAGE_NUM=1;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected int setview() {
        return R.layout.ac_recycler_swipe;
    }

    /**
     * Request codes, passed to the presenter and matched in requestCurrencyView and
     * requestCurrencyViewFailed.
     */
    private final int stageList = 1;
    private final int stageGivePrice=2;
    private final int member_memberInfo=3;
    private int durationMax;
    private String calculateTime = "0:00";

    @Override
    protected void initlayoutview() {
        // Views must be bound before the adapter, layout manager and refresh listener below use
        // them.
        initView();
        EventBus.getDefault().register(this);
        networkRequestReadMemberInfo();
        PAGE_NUM=1;
        networkRequestStageList();
        // position indexes dataBeanList; type 0 opens the detail page and type 1 starts a tip.
        stageArticleAdapter = new StageArticle2Adapter(context, new StageArticle2Adapter.onItemClickListener() {
            @Override
            public void onClickListener(int position, int type) {
                StageArticleBean.DataBean dataBean=dataBeanList.get(position);
                Bundle bundle = new Bundle();
                switch (type){
                    case  0://跳转到详情
                        bundle.putString("ReadTitle", dataBean.getId());
                        // The "record" source marks the detail page opened from here;
                        // onMessageEvent only acts on events whose id is "record".
                        bundle.putString("source", "record");
                        utilsManage.startIntentAc(AcArticleConetnt.class, bundle);
                        // Saved so a count change posted back from the detail page reaches this
                        // row.
                        clickPosition=position;
                        break;
                    case  1://打赏
                        dataBeanId =dataBean.getId();
                        // Tipping one's own recording only shows a toast and no dialog opens;
                        // dataBeanId is set either way.
                        if(dataBean.getUser_id().equals(sFutils.getUserId())){
                            showToast("自己不能给自己赠送金币");
                        }else {
                            showDialog();
                        }
                        break;

                }
            }
        });
        LinearLayoutManager linearLayoutManager = utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        myRecyclerView.setAdapter(stageArticleAdapter);
        // Each load-more asks for the next page. If that request fails, requestCurrencyViewFailed
        // steps the counter back.
        myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                PAGE_NUM++;
                networkRequestStageList();
            }
        });

        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                // Back to page 1, so the response clears the list before filling it.
                PAGE_NUM = 1;
               networkRequestStageList();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void networkRequestStageList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", sFutils.getUserId());
        // pn carries the page counter and page carries a fixed 30. type is always "2" here.
        params.put("type", "2");
        params.put("pn", String.valueOf(PAGE_NUM));
        params.put("page", "30");
        getP().requestGet(stageList, urlManage.stageList, params);
    }

    private void networkRequestStageGivePrice() {
        // 给朗读打赏
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", sFutils.getUserId());
        // dataBeanId and goodNumber must already be set by the tip tap and the dialog's submit.
        params.put("id", dataBeanId);
        params.put("price", goodNumber);
        getP().requestGet(stageGivePrice, urlManage.stageGivePrice, params);
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {
        switch (requestCode) {
            case stageList:
                StageArticleBean stageArticleBean = new Gson().fromJson(result, StageArticleBean.class);
                // Page 1 replaces the list and later pages append to it. The list is cleared even
                // when the code is not "1", so a failed refresh leaves it empty.
                if (PAGE_NUM == 1) {
                    dataBeanList.clear();
                }
                if (stageArticleBean.getCode().equals("1")) {
                    dataBeanList.addAll(stageArticleBean.getData());
                }
                // The adapter is given the whole list on every page, and the refresh spinner stops
                // in every case.
                stageArticleAdapter.setData(dataBeanList);
                mSwipeRefreshLayout.setRefreshing(false);
                // The placeholder shows only when no rows remain, e.g. after a refresh returns no
                // data.
                picture.setVisibility(dataBeanList.size() > 0 ? View.GONE : View.VISIBLE);
                break;
            case stageGivePrice:
                ResultStringBean resultStringBean = new Gson().fromJson(result, ResultStringBean.class);
                // After a tip the balance and the first page are fetched again so coins and rows
                // show the new state.
                showToast(resultStringBean.getInfo());
                networkRequestReadMemberInfo();
                PAGE_NUM = 1;
                networkRequestStageList();
                break;
            case member_memberInfo://member/memberInfo 刷新个人信息
                // The parsed member data is stored on HomeActivity's static field as well as
                // locally.
                HomeActivity.meInfoBean = new Gson().fromJson(result, MeInfoBean.class);
                meInfoBeanData=HomeActivity.meInfoBean.getData();
                break;

        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {
        // The spinner stops and a page that failed is asked for again by the next load-more.
        if (requestCode == stageList) {
            mSwipeRefreshLayout.setRefreshing(false);
            if (PAGE_NUM > 1) PAGE_NUM--;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Member info is fetched again whenever the fragment is hidden or shown.
        networkRequestReadMemberInfo();
    }

    private void initView() {
        mSwipeRefreshLayout = findviewById(R.id.mSwipeRefreshLayout);
        picture  = findviewById(R.id.picture);
        myRecyclerView  = findviewById(R.id.myRecyclerView);
    }
    //额外打赏
    private void showDialog() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_additional_delivery, null);
        final Dialog dialog = utilsManage.dialog(getActivity(), dialogView, Gravity.CENTER, false);
        TextView tvMoney = dialogView.findViewById(R.id.tv_money);
        ImageView tvReduce = dialogView.findViewById(R.id.tv_reduce);
        final EditText tvNumber = dialogView.findViewById(R.id.tv_number);
        ImageView tvPlus = dialogView.findViewById(R.id.tv_plus);
        TextView tvSubmit = dialogView.findViewById(R.id.tv_submit);
        ImageView iv_cancel = dialogView.findViewById(R.id.iv_cancel);
        // The shared HomeActivity copy is preferred, so the balance reflects the latest member
        // fetch from anywhere.
        if (HomeActivity.meInfoBean != null) meInfoBeanData = HomeActivity.meInfoBean.getData();
        if(meInfoBeanData!=null) {
            String money = meInfoBeanData.getDs_price();
            if (!TextUtils.isEmpty(money)) {
                // Empty or missing balance leaves the label's layout text in place.
                tvMoney.setText("当前剩余金币：" + utilsManage.insertComma(money));
            }
        }
        tvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = tvNumber.getText().toString();
                // The field takes digits only; emptied, it counts as 0.
                Integer number1 = number.isEmpty() ? 0 : Integer.valueOf(number);
                int i = 0;
                // Minus stops at 0: an empty field or "0" gives "0", and "5" gives "4".
                if (number1 > 0) {
                    i = number1;
                    i = Integer.valueOf(number1 - 1);
                }
                tvNumber.setText(String.valueOf(i));
            }
        });
        tvPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = tvNumber.getText().toString();
                Integer number1 = number.isEmpty() ? 0 : Integer.valueOf(number);
                // Plus stops at 99: "98" gives "99", "99" stays "99", and an empty field gives
                // "1".
                int i = 99;
                if (number1 < 99) {
                    i = number1;
                    i = Integer.valueOf(number1 + 1);
                }
                tvNumber.setText(String.valueOf(i));
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field text is used as is, so an empty field is sent as an empty price.
                goodNumber  = tvNumber.getText().toString();
                networkRequestStageGivePrice();
                dialog.dismiss();
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void startMusic(final int positon) {
        final StageArticleBean.DataBean bean = dataBeanList.get(positon);
        String url = bean.getUrl();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            //设置在线音频文件地址
            mediaPlayer.setDataSource(url);
            //设置音频文件类型
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // 最简单的prepare(), 会产生阻塞.
            //如果有音频文件已经下载到sd卡或者其它本地路径，可以使用prepare()
            //直接调用prepareAsync()是异步的准备方式，准备结果通过监听器，回调通知，推荐使用这种方式
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    //播放时长
                    durationMax = mediaPlayer.getDuration() / 1000;
                    calculateTime = calculateTime(durationMax);
                    bean.setUrlTime(calculateTime);
                    bean.setCalculation(true);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stageArticleAdapter.notifyItemChanged(positon);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode == 1){
            if(grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED){
                showToast("拒绝权限将无法使用播放功能");
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StageArticleBean.DataBean dataBean) {
        // Each event carries "+1" or "-1" in one field, and the fields are checked in the order
        // likes, comments, shares. Only the first match is applied to the row at clickPosition.
        if ("record".equals(dataBean.getId())) {
            if ("+1".equals(dataBean.getZan()) || "-1".equals(dataBean.getZan())) {
                StageArticleBean.DataBean dataBean1 = dataBeanList.get(clickPosition);
                // Integer.parseInt throws NumberFormatException if the stored count is not a plain
                // integer.
                int zan = Integer.parseInt(dataBean1.getZan());
                zan = zan + Integer.parseInt(dataBean.getZan());
                dataBean1.setZan(String.valueOf(zan));
                // The updated bean is removed and put back at the same index, then that row is
                // redrawn.
                stageArticleAdapter.removeData(clickPosition);
                stageArticleAdapter.addData(clickPosition, dataBean1);
                stageArticleAdapter.notifyItemChanged(clickPosition);
            } else if ("+1".equals(dataBean.getComment()) || "-1".equals(dataBean.getComment())) {
                StageArticleBean.DataBean dataBean1 = dataBeanList.get(clickPosition);
                int comment = Integer.parseInt(dataBean1.getComment());
                comment = comment + Integer.parseInt(dataBean.getComment());
                dataBean1.setComment(String.valueOf(comment));
                stageArticleAdapter.removeData(clickPosition);
                stageArticleAdapter.addData(clickPosition, dataBean1);
                stageArticleAdapter.notifyItemChanged(clickPosition);
            } else if ("+1".equals(dataBean.getShare()) || "-1".equals(dataBean.getShare())) {
                StageArticleBean.DataBean dataBean1 = dataBeanList.get(clickPosition);
                int share = Integer.parseInt(dataBean1.getShare());
                share = share + Integer.parseInt(dataBean.getShare());
                dataBean1.setShare(String.valueOf(share));
                stageArticleAdapter.removeData(clickPosition);
                stageArticleAdapter.addData(clickPosition, dataBean1);
                stageArticleAdapter.notifyItemChanged(clickPosition);
            }

        }

    }

    /**
     * Formats seconds as minutes and seconds, padding each to two digits. For example, 125 gives
     * i=2 and j=5, so "02:05"; 7 gives "00:07"; 600 gives "10:00".
     */
    public String calculateTime(int time)
    {
        String second = null;
        // For 60 or more, i is whole minutes and j the leftover seconds. Minutes of 100 or more
        // show all their digits, e.g. 6000 gives "100:00".
        if (time >= 60)
        {
            int i = time / 60;
            int j = time % 60;
            //分钟再次进行判断
            if (i >= 0 && i < 10)
            {
                if (j >= 0 && j < 10)
                {
                    second = "0" + i + ":0" + j;
                }
                else
                {
                    second = "0" + i + ":" + j;
                }
            }
            else
            {
                if (j >= 0 && j < 10)
                {
                    second = i + ":0" + j;
                }
                else
                {
                    second = i + ":" + j;
                }
            }
        }
        else if (time < 60)
        {
            if (time >= 0 && time < 10)
            {
                second = "00:0" + time;
            }
            else
            {
                second = "00:" + time;
            }
        }
        return second;
    }


    /**
     * The response lands in requestCurrencyView under member_memberInfo, which updates both cached
     * copies of the member data.
     */
    public void networkRequestReadMemberInfo() {
        //member/memberInfo 刷新个人信息
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", sFutils.getUserId());
        getP().requestGet(member_memberInfo, urlManage.member_memberInfo, params);
    }

    /**
     * 通话状态监听
     */
    public interface CallListener {
        void onCallIDLE();
        void onCallOffHook();
        void onCallRinging();
    }

}
