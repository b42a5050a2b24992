/*
 * Shows the user's system messages in a pull-to-refresh list and lets the user attach an address
 * to messages of type "9" or "10". The list is requested when the screen opens and again on each
 * swipe, and both server replies come back through requestCurrencyView, told apart by their
 * request codes. Tapping a qualifying row stores its id in dataBeanId and then opens the address
 * screen. onActivityResult reads that stored id when it sends the chosen address, so a tap must
 * always happen before the result arrives.
 */
package com.app.studentsj.readings.module.mine;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.MyRecycleAdapter;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.Logger;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.app.address.AcAddressExchange;
import com.app.studentsj.readings.module.bean.MessageListBean;
import com.app.studentsj.readings.module.bean.ResultObjectBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 系统消息
 */
public class AcNewsSystem extends BaseActivity<CurrencyPresenter> implements CurrencyView {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView myRecyclerView;
    private LinearLayout picture;

    /**
     * Shared with the adapter: each list reply clears and refills this same list instead of
     * replacing it with a new one.
     */
    private List<MessageListBean.DataBean> dataBeanList = new ArrayList<>();
    private MyRecycleAdapter myRecycleAdapter;

    /**
     * Request codes handed to the presenter and matched again in requestCurrencyView to tell the
     * list reply from the address reply.
     */
    private final int member_messageList = 1;
    private final int member_address = 2;

    /**
     * Id of the last tapped type "9"/"10" message. It is set in setPositionClick and read later by
     * networkRequestMemberAddress, after the address screen returns.
     */
    private String dataBeanId;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_recycler_swipe_lytp10;
    }

    @Override
    protected String settitle() {
        return "系统消息";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected void initlayoutview() {
        initView();

        mSwipeRefreshLayout.setBackgroundColor(Color.parseColor("#F0F0F0"));

        myRecycleAdapter = new MyRecycleAdapter<MessageListBean.DataBean>(context, dataBeanList, R.layout.item_news_system, false) {
            @Override
            protected void initData(MyViewHolder holder, int position) {
                MessageListBean.DataBean dataBean = dataBeanList.get(position);

                holder.setText(R.id.msg_time,dataBean.getCreate_time());
                holder.setText(R.id.msg_title,dataBean.getTitle());
                holder.setText(R.id.msg_cont,dataBean.getContent());

                TextView btnAdd = holder.getTextView(R.id.tv_add);
                // Only types "9" and "10" show the add button, and every other value hides it.
                // getType() must not be null, or equals throws while the row is bound.
                if (dataBean.getType().equals("9")||dataBean.getType().equals("10")) {
                    btnAdd.setVisibility(View.VISIBLE);
                }else {
                    btnAdd.setVisibility(View.GONE);
                }

            }

            @Override
            protected void setPositionClick(int position) {
                MessageListBean.DataBean dataBean = dataBeanList.get(position);
                // Same type test as the binder, so only rows that show the button start the
                // address flow. Taps on other rows do nothing.
                if (dataBean.getType().equals("9")||dataBean.getType().equals("10")) {
                    dataBeanId = dataBean.getId();

                    // 69 is the request code that onActivityResult matches to pick up the chosen
                    // address.
                    utilsManage.startIntentAcForResult(AcNewsSystem.this, AcAddressExchange.class, 69, null);
                }

            }
        };

        myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context, RecyclerView.VERTICAL, true));
        myRecyclerView.setAdapter(myRecycleAdapter);
        //下拉刷新
        utilsManage.setSwipeRefreshLayoutStyls(mSwipeRefreshLayout, new UtilsManage.SwipeRefreshListener() {
            @Override
            public void SwipeRefresh() {
                // A swipe reloads the whole list. This screen has no paging, so each reply
                // replaces every row.
                networkRequestReadMemberEdit();
            }
        });

        networkRequestReadMemberEdit();
    }




    //TODO 添加地址
    private void networkRequestMemberAddress(String address,String addressId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        // The message id comes from dataBeanId, captured when the row was tapped, not from the
        // returned intent.
        map.put("message_id", dataBeanId);
        map.put("address", address);
        map.put("address_id", addressId);
        getP().requestGet(member_address, urlManage.member_address, map);
    }

    //TODO 获取数据
    private void networkRequestReadMemberEdit() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        getP().requestGet(member_messageList, urlManage.member_messageList, map);
    }

    @Override
    public void requestCurrencyView(int requestCode, String data) {
        switch (requestCode) {
            case member_messageList://消息
                MessageListBean messageListBean = new Gson().fromJson(data, MessageListBean.class);
                // The list is cleared before the code check. A reply whose code is not "1"
                // therefore leaves zero rows, and the placeholder shows instead of the old rows.
                dataBeanList.clear();
                if (messageListBean.getCode().equals("1")) {
                    dataBeanList.addAll(messageListBean.getData());
                }
                myRecycleAdapter.setList(dataBeanList);

                mSwipeRefreshLayout.setRefreshing(false);

                // The placeholder view tracks the row count: for example, 0 rows gives VISIBLE and
                // 3 rows gives GONE.
                picture.setVisibility(dataBeanList.size() > 0 ? View.GONE : View.VISIBLE);
                break;

            case member_address://兑奖地址
                ResultObjectBean objectBean = new Gson().fromJson(data, ResultObjectBean.class);
                // The address reply only toasts the server's info text. The message list is not
                // reloaded afterwards.
                showToast(objectBean.getInfo());
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) { }

    //TODO 控件映射
    private void initView() {
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        picture = findViewById(R.id.picture);
        myRecyclerView = findViewById(R.id.myRecyclerView);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of result data is checked, not resultCode. For code 69, the address
        // and its id from the returned intent are sent for the stored message.
        if (data != null) {
            switch (requestCode) {
                case 69:
                    String address = data.getStringExtra("address");
                    String addressId = data.getStringExtra("addressID");

                    Logger.e(address);
                    networkRequestMemberAddress(address,addressId);
                    break;
            }

        }
    }
}
