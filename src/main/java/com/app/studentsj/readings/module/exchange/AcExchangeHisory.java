/*
 * Lists the user's past exchanges, with a search box and pull-to-refresh, and opens a gift's
 * details when a row is tapped. Every load goes through networkRequestExcgangeHistory with a
 * keyword: the first load and a swipe refresh send an empty keyword, and the search action sends
 * the trimmed text. There is no paging, so each reply replaces the whole list. A reply or a
 * failure both stop the refresh spinner and close the loading dialog.
 */
package com.app.studentsj.readings.module.exchange;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.MyRecycleAdapter;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.LoadDailog.LoadDialog;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.ExchangeHistoryBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AcExchangeHisory extends BaseActivity<CurrencyPresenter> implements CurrencyView {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView myRecyclerView;
    private MyRecycleAdapter myRecycleAdapter;
    private EditText exchangeSearch;
    private List<ExchangeHistoryBean.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Request code handed to the presenter and matched in requestCurrencyView.
     */
    private final int exchangeHistory = 1;
    private LinearLayout picture;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }


    @Override
    protected String settitle() {
        // Title text passed to the base activity.
        return "历史兑换";
    }


    @Override
    protected boolean hidetitle() {
        return false;
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_exchange_oldlist;
    }

    @Override
    protected void initlayoutview() {
        initView();
        // Only the keyboard's search action is handled. It is consumed even when the box is blank,
        // and then nothing is sent. Other actions return false so default handling still runs.
        exchangeSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = exchangeSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        // The loading dialog is shown only for keyword searches. It is closed in
                        // requestCurrencyView, or in requestCurrencyViewFailed.
                        LoadDialog.show(context);
                        networkRequestExcgangeHistory(content);
                    }

                    return true;
                }
                return false;
            }
        });
        myRecycleAdapter = new MyRecycleAdapter<ExchangeHistoryBean.DataBean>(context, dataBeanList, R.layout.item_exchange_oldlist, false) {
            @Override
            protected void initData(MyViewHolder holder, int position) {
                final ExchangeHistoryBean.DataBean dataBean = dataBeanList.get(position);
                holder.setImagePicasso(R.id.gift_img, context, dataBean.getImg());
                holder.setText(R.id.gift_title, dataBean.getName());
                // The price is formatted by insertComma before display.
                holder.setText(R.id.gift_number, utilsManage.insertComma(dataBean.getPrice()));
                holder.setText(R.id.gift_time, "兑换时间：" + dataBean.getCreate_time());
                holder.setText(R.id.gift_address, "收货地址：" + dataBean.getAddress());
            }

            @Override
            protected void setPositionClick(int position) {
                // A tap opens AcGiftDeticls with the row's goods id and an "ExchangeType" of
                // "detials".
                ExchangeHistoryBean.DataBean dataBean = dataBeanList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("ExchangeID", dataBean.getGoods_id());
                bundle.putString("ExchangeType", "detials");
                utilsManage.startIntentAc(AcGiftDeticls.class, bundle);
            }
        };
        myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context, RecyclerView.VERTICAL, true));
        myRecyclerView.setAdapter(myRecycleAdapter);
        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                // A pull always reloads the unfiltered list, even if a search is showing.
                networkRequestExcgangeHistory("");
            }
        });
        networkRequestExcgangeHistory("");
    }

    /**
     * Sends the user id with the keyword as "key"; an empty key asks for the unfiltered list. The
     * reply comes back under exchangeHistory.
     */
    private void networkRequestExcgangeHistory(String key) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("key", key);
        getP().requestGet(exchangeHistory, urlManage.excgange_History, map);
    }

    @Override
    public void requestCurrencyView(int requestCode, String response) {
        switch (requestCode) {
            case exchangeHistory:
                ExchangeHistoryBean exchangeHistoryBean = new Gson().fromJson(response, ExchangeHistoryBean.class);
                // The list is cleared before the code check, so any reply replaces what was shown.
                // A code other than "1" leaves it empty and shows the picture.
                dataBeanList.clear();
                if (exchangeHistoryBean.getCode().equals("1")) {
                    dataBeanList.addAll(exchangeHistoryBean.getData());
                }
                myRecycleAdapter.setList(dataBeanList);
                mSwipeRefreshLayout.setRefreshing(false);
                picture.setVisibility(dataBeanList.size() > 0 ? View.GONE : View.VISIBLE);
                // The dialog is closed on every reply because a search may have opened it.
                LoadDialog.dismiss(context);
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {
        mSwipeRefreshLayout.setRefreshing(false);
        LoadDialog.dismiss(context);
    }


    /**
     * Binds the refresh layout, empty-state picture, list and search box from the activity layout.
     */
    private void initView() {
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        picture = findViewById(R.id.picture);
        myRecyclerView = findViewById(R.id.myRecyclerView);
        exchangeSearch = findViewById(R.id.exchange_search);
    }
}
