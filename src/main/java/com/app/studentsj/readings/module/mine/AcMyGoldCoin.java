/*
 * Shows the user's gold-coin balance and the history of coin transactions. The balance comes from
 * HomeActivity.meInfoBean, the home screen's cached profile, when that profile is loaded with code
 * "1". The history is fetched once with type "1" from the shared purchase-history endpoint. The
 * back icon simply finishes the screen. The exchange button finishes it with result code 27, so an
 * activity that started this one for a result can react.
 */
package com.app.studentsj.readings.module.mine;

import android.content.Intent;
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
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.bean.MeInfoBean;
import com.app.studentsj.readings.module.bean.PurchaseHisBean;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的金币
 */
public class AcMyGoldCoin extends BaseActivity<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {

    private LinearLayout picture;
    private ImageView ivBacks;
    private RecyclerView myRecyclerView;
    private MyRecycleAdapter myRecycleAdapter;
    private List<PurchaseHisBean.DataBean> dataBeanList = new ArrayList<>();
    private TextView nygoldExchange;
    private TextView nygoldNumber;

    /**
     * Only request id used here. It is matched in requestCurrencyView.
     */
    private final int purchaseHistory = 1;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_mine_mygold;
    }

    @Override
    protected String settitle() {
        return "我的金币";
    }

    @Override
    protected boolean hidetitle() {
        // The framework title bar is hidden; the layout's own iv_backs icon handles going back in
        // click.
        return true;
    }

    @Override
    protected void initlayoutview() {
        // Alpha 0 makes the status bar fully transparent over the layout. Passing null means no
        // view is offset below it.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        initView();

        // If the home profile is missing or its code is not "1", the balance keeps the layout's
        // default text.
        if (HomeActivity.meInfoBean != null && HomeActivity.meInfoBean.getCode().equals("1")) {
            MeInfoBean.DataBean data = HomeActivity.meInfoBean.getData();
            nygoldNumber.setText(utilsManage.insertComma(data.getGive_price()));
        }

        myRecycleAdapter = new MyRecycleAdapter<PurchaseHisBean.DataBean>(context, dataBeanList, R.layout.item_mine_mygold, false) {
            @Override
            protected void initData(MyViewHolder holder, int position) {
                PurchaseHisBean.DataBean dataBean = dataBeanList.get(position);
                holder.setText(R.id.mygold_title, dataBean.getTitle());
                holder.setText(R.id.mygold_time, dataBean.getCreate_time());

                String isStatus = dataBean.getIs_status();
                // Status "1" is prefixed with "+" and any other status with "-". For example,
                // status "2" with price "50" shows "-50".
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
        map.put("type", "1");
        getP().requestGet(purchaseHistory, urlManage.member_purchaseHistory, map);
    }

    @Override
    public void requestCurrencyView(int requestId, String records) {
        switch (requestId) {
            case purchaseHistory:
                PurchaseHisBean purchaseHisBean = new Gson().fromJson(records, PurchaseHisBean.class);
                // Cleared on every response, because only one request is ever made. A non-"1" code
                // therefore leaves the list empty and shows the placeholder.
                dataBeanList.clear();
                if (purchaseHisBean.getCode().equals("1")) {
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
        nygoldNumber = findViewById(R.id.nygold_number);
        nygoldExchange = findViewById(R.id.nygold_exchange);
        myRecyclerView = findViewById(R.id.myRecyclerView);
        picture = findViewById(R.id.picture);
        ivBacks.setOnClickListener(utilsManage.onClickListener(this));
        nygoldExchange.setOnClickListener(utilsManage.onClickListener(this));
    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_backs:
                finish();
                break;
            case R.id.nygold_exchange:
                // Returns result code 27 with an extra whose key and value are both
                // "AcMyGoldCoin", then closes. Only a caller that started this screen for a result
                // receives it.
                setResult(27, new Intent().putExtra("AcMyGoldCoin", "AcMyGoldCoin"));
                finish();
                break;
        }
    }
}
