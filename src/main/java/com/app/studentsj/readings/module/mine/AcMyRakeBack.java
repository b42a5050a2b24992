/*
 * Shows the user's scholarship balance and its history, and links to the promotion-code, team,
 * withdrawal and rules screens. The history is fetched once from the same purchase-history
 * endpoint as the gold-coin screen, but with type "3". A successful response both fills the list
 * and writes the balance header, where a size span is applied to the label part. Every clickable
 * view routes through click via utilsManage.onClickListener, which dispatches on the view id.
 */
package com.app.studentsj.readings.module.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.app.studentsj.readings.module.app.TextViewActivity;
import com.app.studentsj.readings.module.bean.PurchaseHisBean;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcMyRakeBack extends BaseActivity<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {

    private ImageView ivBacks;
    private ImageView ivErweima;
    private TextView rakebackNumber;
    private TextView rakebackTeam;
    private TextView rakebackWithdrawal;
    private RecyclerView myRecyclerView;
    private MyRecycleAdapter myRecycleAdapter;
    private List<PurchaseHisBean.DataBean> dataBeanList = new ArrayList<>();
    private LinearLayout picture;

    /**
     * Sole request id, matched in requestCurrencyView.
     */
    private final int purchaseHistory = 1;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_mine_myrakeback;
    }

    @Override
    protected String settitle() {
        return "大家一起学";
    }

    @Override
    protected boolean hidetitle() {
        // Title bar hidden; back navigation comes from the iv_backs icon handled in click.
        return true;
    }

    @Override
    protected void initlayoutview() {
        // Alpha 0 gives a fully transparent status bar, with no view offset below it.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        initView();

        myRecycleAdapter = new MyRecycleAdapter<PurchaseHisBean.DataBean>(context, dataBeanList, R.layout.item_mine_mygold, false) {
            @Override
            protected void initData(MyViewHolder holder, int position) {
                PurchaseHisBean.DataBean dataBean = dataBeanList.get(position);
                // A null or empty sub_name is shown as a blank title instead of being passed to
                // the view.
                if (TextUtils.isEmpty(dataBean.getSub_name())) {
                    holder.setText(R.id.mygold_title, "");
                } else {
                    holder.setText(R.id.mygold_title, dataBean.getSub_name());
                }
                holder.setText(R.id.mygold_time, dataBean.getCreate_time());
                String isStatus = dataBean.getIs_status();
                // Status "1" shows "+" before the price and any other status shows "-". For
                // example, status "1" with price "8" shows "+8".
                holder.setText(R.id.mygold_num, (isStatus.equals("1") ? "+" : "-") + dataBean.getPrice());
            }

            @Override
            protected void setPositionClick(int position) {

            }
        };
        myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
        myRecyclerView.setAdapter(myRecycleAdapter);

        networkRequestPurchaseHistory();
    }

    private void networkRequestPurchaseHistory() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        // Type "3" selects the scholarship records from the shared endpoint; the gold-coin screen
        // sends "1".
        map.put("type", "3");
        getP().requestGet(purchaseHistory, urlManage.member_purchaseHistory, map);
    }

    @Override
    public void requestCurrencyView(int requestId, String records) {
        switch (requestId) {
            case purchaseHistory:
                PurchaseHisBean purchaseHisBean = new Gson().fromJson(records, PurchaseHisBean.class);
                // Cleared on every response because there is no paging. When the code is not "1"
                // the list stays empty, and the balance header keeps whatever text it had.
                dataBeanList.clear();
                if (purchaseHisBean.getCode().equals("1")) {
                    // The prefix "奖学金：¥" is exactly five characters, which lines up with the 0 and
                    // 5 arguments to the span. Changing the label means changing those bounds too.
                    String price = "奖学金：\u00a5" + utilsManage.insertComma(purchaseHisBean.getPrice().getRt_price());
                    new TextStyleUtils().setAbsoluteSizeSpan(rakebackNumber, price, 16, 0, 5);

                    dataBeanList.addAll(purchaseHisBean.getData());
                }
                myRecycleAdapter.setList(dataBeanList);

                picture.setVisibility(dataBeanList.size() > 0 ? View.GONE : View.VISIBLE);
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestId) {
    }

    private void initView() {
        ivBacks = findViewById(R.id.iv_backs);
        ivErweima = findViewById(R.id.iv_erweima);
        rakebackNumber = findViewById(R.id.rakeback_number);
        rakebackTeam = findViewById(R.id.rakeback_team);
        rakebackWithdrawal = findViewById(R.id.rakeback_withdrawal);
        myRecyclerView = findViewById(R.id.myRecyclerView);
        picture = findViewById(R.id.picture);
        ivBacks.setOnClickListener(utilsManage.onClickListener(this));
        ivErweima.setOnClickListener(utilsManage.onClickListener(this));
        rakebackTeam.setOnClickListener(utilsManage.onClickListener(this));
        rakebackWithdrawal.setOnClickListener(utilsManage.onClickListener(this));
        // The rules view needs only a click listener, so it is never kept in a field.
        findViewById(R.id.rakeback_rule).setOnClickListener(utilsManage.onClickListener(this));
    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_backs:
                finish();
                break;
            case R.id.iv_erweima:
                utilsManage.startIntentAc(AcPromotionCode.class);
                break;
            case R.id.rakeback_team:
                utilsManage.startIntentAc(AcMyTeam.class);
                break;
            case R.id.rakeback_withdrawal:
                utilsManage.startIntentAc(AcWithdrawal.class);
                break;
            case R.id.rakeback_rule:
                Bundle bundle = new Bundle();
                // TextViewActivity receives "返佣规则" under key "type" to pick which text to show.
                bundle.putString("type", "返佣规则");
                // The key and value must match what TextViewActivity expects in order to pick the
                // rebate-rules text.
                utilsManage.startIntentAc(TextViewActivity.class, bundle);
                break;
        }
    }

}
