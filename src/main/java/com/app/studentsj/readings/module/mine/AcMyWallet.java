/*
 * Shows the user's balance, a list of purchase history records and a button that opens the
 * recharge screen. Each onResume fires two requests, the history under code 1 and the member info
 * under code 4, and requestCurrencyView handles each code separately. Because they update separate
 * views, the two responses can arrive in either order. The balance is first painted from the
 * cached static HomeActivity.meInfoBean. When fresh member info arrives, that static is replaced,
 * so other screens reading it also see the new data.
 */
package com.app.studentsj.readings.module.mine;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.MyRecycleAdapter;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.TextStyleUtils;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.bean.MeInfoBean;
import com.app.studentsj.readings.module.bean.PurchaseHisBean;
import com.app.studentsj.readings.module.reads.AcRechargeMoney;
import com.app.studentsj.readings.utils.recyclerview.DividerGridItemDecoration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的钱包
 */
public class AcMyWallet extends BaseActivity<CurrencyPresenter> implements CurrencyView {
    /**
     * Backing list shared with the adapter; replaced wholesale on each history response.
     */
    private List<PurchaseHisBean.DataBean> dataBeanList = new ArrayList<>();
    private MyRecycleAdapter myRecycleAdapter;
    /**
     * Request code for the history request; member_memberInfo below uses 4, and the two must
     * differ for requestCurrencyView to route replies.
     */
    private final int purchaseHistory = 1;
    private TextView mywallectNumber, mywallectExchange;
    private final int member_memberInfo = 4;
    private LinearLayout picture;
    private RecyclerView myRecyclerView;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "我的钱包";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_mine_mywallet;
    }

    @Override
    protected void initlayoutview() {
        initView();
        //刷新钱包数
        if (HomeActivity.meInfoBean != null && HomeActivity.meInfoBean.getCode().equals("1")) {
            MeInfoBean.DataBean dataBean = HomeActivity.meInfoBean.getData();
            String money = utilsManage.insertComma(dataBean.getPrice());
            new TextStyleUtils().setAbsoluteSizeSpan(mywallectNumber, "¥" + money, 12, 0, 1);
        }
        myRecycleAdapter = new MyRecycleAdapter<PurchaseHisBean.DataBean>(context, dataBeanList, R.layout.item_mine_mywallect, false) {
            @Override
            protected void setPositionClick(int position) {
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                PurchaseHisBean.DataBean dataBean = dataBeanList.get(position);
                holder.setText(R.id.mywallect_title, dataBean.getTitle());
                holder.setText(R.id.mywallect_time, dataBean.getCreate_time());
                String is_status = dataBean.getIs_status();
                // A status of "1" is shown with a "+" prefix; any other status gets "-".
                holder.setText(R.id.mywallect_num, (is_status.equals("1") ? "+" : "-") + dataBean.getPrice());
            }
        };
        myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 0, 20, Color.parseColor("#00F0F0F0")));
        myRecyclerView.setAdapter(myRecycleAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so returning from the recharge screen refreshes the
        // balance and the history.
        networkRequestReadMemberInfo();
        networkRequestInfo();
    }

    private void networkRequestReadMemberInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("type", "2");
        getP().requestGet(purchaseHistory, urlManage.member_purchaseHistory, map);
    }

    @Override
    public void requestCurrencyView(int requestCode, String message) {
        if (requestCode == purchaseHistory) {
            PurchaseHisBean purchaseHisBean = new Gson().fromJson(message, PurchaseHisBean.class);
            // History is replaced, not appended; a code other than "1" leaves the list empty and
            // shows the placeholder.
            dataBeanList.clear();
            if (purchaseHisBean.getCode().equals("1")) {
                dataBeanList.addAll(purchaseHisBean.getData());
            }
            myRecycleAdapter.setList(dataBeanList);
            picture.setVisibility(dataBeanList.size() > 0 ? View.GONE : View.VISIBLE);
        } else if (requestCode == member_memberInfo) {
            // Overwrites the shared static profile with the parsed reply; the balance is redrawn
            // only when its code is "1".
            HomeActivity.meInfoBean = new Gson().fromJson(message, MeInfoBean.class);
            if (HomeActivity.meInfoBean != null && HomeActivity.meInfoBean.getCode().equals("1")) {
                MeInfoBean.DataBean dataBean = HomeActivity.meInfoBean.getData();
                String money = utilsManage.insertComma(dataBean.getPrice());
                new TextStyleUtils().setAbsoluteSizeSpan(mywallectNumber, "¥" + money, 12, 0, 1);
            }
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {
    }

    private void initView() {
        mywallectNumber = findViewById(R.id.mywallect_number);
        mywallectExchange = findViewById(R.id.mywallect_recharge);
        picture = findViewById(R.id.picture);
        myRecyclerView = findViewById(R.id.myRecyclerView);
        // The placeholder starts hidden until the first history response decides whether the list
        // is empty.
        picture.setVisibility(View.GONE);
        mywallectExchange.setOnClickListener(utilsManage.onClickListener(new UtilsManage.UtilsOnClickListener() {
            @Override
            public void click(View view) {
                // Opens the recharge screen; onResume refetches the balance when the user comes
                // back.
                utilsManage.startIntentAc(AcRechargeMoney.class);
            }
        }));
    }

    /**
     * 刷新钱包数
     */
    public void networkRequestInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        getP().requestGet(member_memberInfo, urlManage.member_memberInfo, map);
    }
}
