/*
 * Shows the signed-in user's profile page inside a fragment. On resume it sends two GET requests
 * through the presenter, one for unread-message status and one for profile info, and
 * requestCurrencyView sorts the responses by request code into the header views. The profile
 * response is kept in the static HomeActivity.meInfoBean, and click() later hands it to the
 * clock-in and user-info screens, so those screens get whatever the last refresh stored. Each of
 * the fifteen clickable views is wired through utilsManage's listener wrapper into click(), which
 * opens a screen, dials support or logs out. The support call keeps a CallPhone instance that the
 * permission callback forwards to, and the gold-coin screen is opened for a result so that its
 * return can post a refresh event.
 */
package com.app.studentsj.readings.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseFragment;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.ActivityManger;
import com.app.studentsj.readings.currency.utils.CallPhone;
import com.app.studentsj.readings.currency.utils.Logger;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.currency.widget.TvRightCustomer;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.app.LoginActivity;
import com.app.studentsj.readings.module.app.address.AcAddressList;
import com.app.studentsj.readings.module.bean.MeInfoBean;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class FrMineMain extends BaseFragment<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {

    private View mineInfo;//用户个人资料
    private CircleImageView mineHead;//头像
    private TextView mineName;
    private TextView mineCont;
    private ImageView mineNews;
    private LinearLayout mineMoneyLy;
    private TextView mineMoneyNum;//我的金币数量
    private LinearLayout mineWalletLy;//我的钱包
    private TextView mineWalletNum;//余额
    private TvRightCustomer mineXiaox;//我的消息
    private TvRightCustomer mineDak;//我的打卡
    private TvRightCustomer mineShouc;//我的收藏
    private TvRightCustomer mineFabu;//我的发布
    private TvRightCustomer mineWend;//疑难问题
    private TvRightCustomer mineFanx;//好评返现
    private TvRightCustomer mineDiz;//我的地址
    private TvRightCustomer fank;//意见反馈
    private TvRightCustomer mineKef;//联系客服
    private TvRightCustomer mineShez;//设置
    private TextView mineOut;

    /**
     * Set from the unread-message response and passed as the "IsNews" extra when the message list
     * opens; it stays false until the first response arrives.
     */
    private boolean isNews = false;//是否有未读消息
    /**
     * Created with no arguments, so it posts to the looper of the thread that builds the fragment;
     * the profile view update goes through it.
     */
    private Handler handler = new Handler();
    /**
     * Assigned only when the support row is clicked, and read again in onRequestPermissionsResult.
     */
    private CallPhone callPhone;
    /**
     * Request codes that requestCurrencyView uses to tell the two responses apart, so they must
     * stay distinct.
     */
    private final int member_membermsg = 2;
    private final int member_memberInfo = 3;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initlayoutview() {
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run on every resume, so the badge and the profile figures refresh after
        // the user returns from any screen opened here.
        networkRequestReadMemberMsg();
        networkRequestReadMemberInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {//刷新个人信息（含金币数量）
        // Runs on both hide and show, since the hidden flag is never checked; the unread status is
        // not refreshed on this path.
        super.onHiddenChanged(hidden);
        networkRequestReadMemberInfo();
    }

    /**
     * 获取是否有未读消息
     */
    private void networkRequestReadMemberMsg() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        getP().requestGet(member_membermsg, urlManage.member_message, map);
    }

    /**
     * 获取个人信息
     */
    public void networkRequestReadMemberInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        getP().requestGet(member_memberInfo, urlManage.member_memberInfo, map);
    }

    @Override
    public void requestCurrencyView(int requestCode, String response) {
        switch (requestCode) {
            case member_membermsg://是否有未读消息
                // A code of "1" means unread messages exist and switches on the highlighted header
                // icon and the badge on the message row; any other code clears both and resets
                // isNews.
                ResultStringBean messageBean = new Gson().fromJson(response, ResultStringBean.class);
                if (messageBean.getCode().equals("1")) {
                    mineNews.setImageResource(R.drawable.ic_main_wdxxs);
                    mineXiaox.ivIconNews.setVisibility(View.VISIBLE);
                    isNews = true;
                } else {
                    mineNews.setImageResource(R.drawable.ic_main_wdxx);
                    mineXiaox.ivIconNews.setVisibility(View.GONE);
                    isNews = false;
                }
                break;
            case member_memberInfo://个人信息
                // The static field is overwritten before the code check, so a failed response
                // still replaces the last good profile that other screens read.
                HomeActivity.meInfoBean = new Gson().fromJson(response, MeInfoBean.class);
                // The view update is posted through the handler, and its null and code checks run
                // there; a non-"1" code leaves the header showing the old values.
                handler.post(() -> {
                    if (HomeActivity.meInfoBean != null) {
                        if (HomeActivity.meInfoBean.getCode().equals("1")) {
                            MeInfoBean.DataBean dataBean = HomeActivity.meInfoBean.getData();
                            Picasso.with(context).load(dataBean.getAvatar()).placeholder(R.drawable.ic_people).error(R.drawable.ic_people).into(mineHead);
                            String name = dataBean.getName();
                            // An empty or null name falls back to the placeholder "用户".
                            mineName.setText(TextUtils.isEmpty(name) ? "用户" : name);
                            MeInfoBean.DataBean.ClassTeamBean class_team = dataBean.getClass_team();
                            // A user with no class team sees the "点击编辑信息" prompt; otherwise the
                            // school name is shown.
                            mineCont.setText(class_team == null ? "点击编辑信息" : class_team.getSchool());
                            mineMoneyNum.setText(utilsManage.insertComma(dataBean.getGive_price()));
                            mineWalletNum.setText(utilsManage.insertComma(dataBean.getPrice()));
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Failures are ignored, so the views keep whatever the last good response set.
     */
    @Override
    public void requestCurrencyViewFailed(int requestCode) {
    }

    @Override
    protected int setview() {
        return R.layout.fr_mine;
    }

    /**
     * init相关
     */
    private void initView() {
        mineInfo = findviewById(R.id.mine_info);
        mineHead = findviewById(R.id.mine_head);
        mineName = findviewById(R.id.mine_name);
        mineCont = findviewById(R.id.mine_cont);
        mineNews = findviewById(R.id.mine_news);
        mineMoneyLy = findviewById(R.id.mine_money_ly);
        mineMoneyNum = findviewById(R.id.mine_money_num);
        mineWalletLy = findviewById(R.id.mine_wallet_ly);
        mineWalletNum = findviewById(R.id.mine_wallet_num);
        mineXiaox = findviewById(R.id.mine_xiaox);
        mineDak = findviewById(R.id.mine_dak);
        mineShouc = findviewById(R.id.mine_shouc);
        mineFabu = findviewById(R.id.mine_fabu);
        mineWend = findviewById(R.id.mine_wend);
        mineFanx = findviewById(R.id.mine_fanx);
        mineDiz = findviewById(R.id.mine_diz);
        fank = findviewById(R.id.fank);
        mineKef = findviewById(R.id.mine_kef);
        mineShez = findviewById(R.id.mine_shez);
        mineOut = findviewById(R.id.mine_out);

        mineInfo.setOnClickListener(utilsManage.onClickListener(this));
        mineNews.setOnClickListener(utilsManage.onClickListener(this));
        mineMoneyLy.setOnClickListener(utilsManage.onClickListener(this));
        mineWalletLy.setOnClickListener(utilsManage.onClickListener(this));
        mineXiaox.setOnClickListener(utilsManage.onClickListener(this));
        mineDak.setOnClickListener(utilsManage.onClickListener(this));
        mineShouc.setOnClickListener(utilsManage.onClickListener(this));
        mineFabu.setOnClickListener(utilsManage.onClickListener(this));
        mineWend.setOnClickListener(utilsManage.onClickListener(this));
        mineFanx.setOnClickListener(utilsManage.onClickListener(this));
        mineDiz.setOnClickListener(utilsManage.onClickListener(this));
        fank.setOnClickListener(utilsManage.onClickListener(this));
        mineKef.setOnClickListener(utilsManage.onClickListener(this));
        mineShez.setOnClickListener(utilsManage.onClickListener(this));
        mineOut.setOnClickListener(utilsManage.onClickListener(this));
    }

    /**
     * 监听事件
     */
    @Override
    public void click(View view) {
        Logger.e("viewID" + view.getId());
        // Created on every click but filled only by the clock-in, message and user-info branches.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.mine_dak://我的打卡
                // Passes the static profile as it stands, which is null if no profile response has
                // arrived yet.
                bundle.putSerializable("MeInfoBean", HomeActivity.meInfoBean);
                utilsManage.startIntentAc(AcMyClockIn.class, bundle);
                break;
            case R.id.mine_fabu://我的发布
                utilsManage.startIntentAc(AcMyRelease.class);
                break;
            case R.id.mine_fanx://我的返现
                utilsManage.startIntentAc(AcMyRakeBack.class);
                break;
            case R.id.mine_diz://我的地址
                utilsManage.startIntentAc(AcAddressList.class);
                break;
            case R.id.fank://意见反馈
                utilsManage.startIntentAc(AcFeedback.class);
                break;
            case R.id.mine_shouc://我的收藏
                utilsManage.startIntentAc(AcMyCollect.class);
                break;
            case R.id.mine_wend://疑难问题
                utilsManage.startIntentAc(AcQuestions.class);
                break;
            case R.id.mine_kef://联系客服
                // The number comes from the static HomeActivity.agreementBean, which has to be
                // loaded before this row is tapped.
                String phone = HomeActivity.agreementBean.getData().getPhone();
                callPhone = new CallPhone(getActivity(), "联系客服", phone);
                callPhone.callPhone();
                break;
            case R.id.mine_shez://设置
                utilsManage.startIntentAc(AcSetting.class);
                break;
            case R.id.mine_out://退出登录
                // The session is cleared first, then LoginActivity is started with no extras, and
                // finshApp runs last.
                sFutils.logoutUser();
                utilsManage.startIntentAc(LoginActivity.class, null);
                ActivityManger.finshApp();
                break;
            // Both the message row and the header icon open the same list, carrying the current
            // unread flag.
            case R.id.mine_xiaox://我的消息
            case R.id.mine_news://消息列表
                bundle.putBoolean("IsNews", isNews);
                utilsManage.startIntentAc(AcNewsList.class, bundle);
                break;
            case R.id.mine_info://我的信息
                // Until a profile has loaded, tapping the info header does nothing.
                if (HomeActivity.meInfoBean != null) {
                    bundle.putSerializable("MeInfoBean", HomeActivity.meInfoBean);
                    utilsManage.startIntentAc(AcUserInfo.class, bundle);
                }
                break;
            case R.id.mine_money_ly://我的金币
                // Request code 33 is the value that onActivityResult checks for.
                startActivityForResult(new Intent(context, AcMyGoldCoin.class), 33);
                break;
            case R.id.mine_wallet_ly://我的钱包
                utilsManage.startIntentAc(AcMyWallet.class);
                break;
        }
    }

    /**
     * 获取调取拨打电话权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the CallPhone made by the last support click.
        callPhone.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null result intent from request 33 triggers the string event; any other
        // return is ignored.
        if (null != data) {
            if (requestCode == 33) {//金币界面返回
                EventBus.getDefault().post("EnentBus AcMyGoldCoin Exchange");//发送刷新事件
            }
        }
    }
}
