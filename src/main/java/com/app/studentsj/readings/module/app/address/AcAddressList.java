/*
 * Shows the user's saved addresses in a list and lets the user add, edit or delete them. Each
 * onResume sends a list request, and the reply comes back through requestCurrencyView. That method
 * tells a list reply from a delete reply by the integer request type passed to requestGet. Edit
 * and create both open AcAddressCont: edit passes a Bundle of the row's fields, and create passes
 * none. Because the list reloads on every resume, changes made there show when the user returns.
 * Deleting asks for confirmation, sends the row's id, and removes the row locally only after the
 * server answers with code "1".
 */
package com.app.studentsj.readings.module.app.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.MyRecycleAdapter;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.dialog.MyMessageDialog;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the presenter's view, so network replies arrive in requestCurrencyView. It is also the
 * click target that utilsManage wraps for the create button.
 */
public class AcAddressList extends BaseActivity<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {

    private RecyclerView myRecyclerView;
    private MyRecycleAdapter<AddressLsitBean.DataBean> myRecycleAdapter;
    /**
     * Backing list the adapter is built with. Each list reply clears and refills it, and edit and
     * delete clicks index into it by adapter position.
     */
    private List<AddressLsitBean.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Filled by the edit click just before jumpActivity(false) reads it; the create path never
     * touches it.
     */
    private Bundle bundle;
    private Button btnCreate;
    private String userId;
    /**
     * Empty-list placeholder, shown only when a list reply leaves dataBeanList with no rows.
     */
    private LinearLayout picture;
    /**
     * Request-type tags sent with each request and switched on in requestCurrencyView. Being final
     * with constant initialisers makes them constant expressions, which a case label requires, so
     * they must stay constant and distinct.
     */
    private final int addressList = 1;
    private final int addressDelete = 2;
    /**
     * Position of the row whose delete button was tapped, kept until the delete reply arrives so
     * that reply knows which row to drop.
     */
    private int deletePosition;

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.latoyt_address_list;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "收货地址";
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initlayoutview() {
        initView();
        myRecycleAdapter = new MyRecycleAdapter<AddressLsitBean.DataBean>(context, dataBeanList, R.layout.layout_item_address_list, false) {
            @Override
            protected void initData(MyViewHolder myViewHolder, final int i) {
                final AddressLsitBean.DataBean dataBean = dataBeanList.get(i);
                myViewHolder.setText(R.id.address_name, dataBean.getName());
                myViewHolder.setText(R.id.address_phone, dataBean.getPhone());
                // Region and detail are joined with no separator, e.g. region "X City" and detail
                // "Room 5" show as "X CityRoom 5".
                myViewHolder.setText(R.id.address_content, dataBean.getAddress() + dataBean.getDetail());
                // type "1" marks the default address
                if (dataBean.getType().toString().equals("1"))
                    myViewHolder.setViewVisibility(R.id.address_default, View.VISIBLE);
                else myViewHolder.setViewVisibility(R.id.address_default, View.INVISIBLE);

                // Listeners are attached on every bind, so a recycled holder gets handlers for the
                // row it now shows.
                holderOnClick(myViewHolder, i);
            }

            @Override
            protected void setPositionClick(int positionClick) {

            }
        };
        myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(AcAddressList.this, RecyclerView.VERTICAL, true));
        myRecyclerView.setAdapter(myRecycleAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than once in initlayoutview means that returning from
        // AcAddressCont after a create or edit shows the updated list.
        networkRequestAddressList();
    }

    /**
     * The listeners read the row's current position and dataBeanList only when clicked, so a row
     * that moved up after a removal still acts on its own address.
     */
    private void holderOnClick(MyRecycleAdapter.MyViewHolder myViewHolder, int position) {
        myViewHolder.setOnClickListener(R.id.address_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressLsitBean.DataBean dataBean = dataBeanList.get(myViewHolder.getAdapterPosition());
                bundle = new Bundle();
                bundle.putString("name", dataBean.getName());
                bundle.putString("phone", dataBean.getPhone());
                bundle.putString("city", dataBean.getAddress());
                bundle.putString("address", dataBean.getDetail());
                // The type value travels under the key "stauts"; the receiving screen must read
                // that exact key.
                bundle.putString("stauts", dataBean.getType());
                bundle.putString("id", dataBean.getId());
                // false selects edit mode, so jumpActivity attaches the bundle filled above.
                jumpActivity(false);
            }
        });
        myViewHolder.setOnClickListener(R.id.address_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in the field rather than used only here, because the delete reply arrives
                // later in requestCurrencyView and needs the position.
                deletePosition = myViewHolder.getAdapterPosition();
                final AddressLsitBean.DataBean dataBean = dataBeanList.get(deletePosition);
                MyMessageDialog myMessageDialog = new MyMessageDialog(context);
                myMessageDialog.setMessage("是否移除该条地址记录");
                myMessageDialog.setYesOnclickListener("移除", new MyMessageDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // Nothing changes on screen at this point; the row is removed only when
                        // the server's reply is handled.
                        networkRequestAddressDelete(dataBean.getId());
                    }
                });
                myMessageDialog.show();
            }
        });
    }

    private void networkRequestAddressList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        // The reply is routed back to requestCurrencyView tagged with addressList.
        getP().requestGet(addressList, urlManage.addressList, map);
    }

    private void networkRequestAddressDelete(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        getP().requestGet(addressDelete, urlManage.addressDelete, map);
    }

    @Override
    public void requestCurrencyView(int requestType, String result) {
        switch (requestType) {
            case addressList:
                AddressLsitBean addressLsitBean = new Gson().fromJson(result, AddressLsitBean.class);
                // Clearing first makes each reply replace the list instead of appending to it. If
                // code is not "1", the list stays empty and the placeholder appears.
                dataBeanList.clear();
                if (addressLsitBean.getCode().equals("1"))
                    dataBeanList.addAll(addressLsitBean.getData());
                myRecycleAdapter.setList(dataBeanList);
                picture.setVisibility(dataBeanList.size() > 0 ? View.GONE : View.VISIBLE);
                break;
            case addressDelete:
                ResultStringBean resultStringBean = new Gson().fromJson(result, ResultStringBean.class);
                // Any code other than "1" leaves the row in place and shows nothing to the user.
                if (resultStringBean.getCode().equals("1"))
                    myRecycleAdapter.removeItem(deletePosition);
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestType) {

    }

    private void initView() {
        myRecyclerView = findViewById(R.id.myRecyclerView);
        picture = findViewById(R.id.picture);
        btnCreate = findViewById(R.id.btn_create);
        // The click passes through the utilsManage wrapper and reaches click below.
        btnCreate.setOnClickListener(utilsManage.onClickListener(AcAddressList.this));
    }

    @Override
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_create:
                jumpActivity(true);
                break;
        }
    }

    private void jumpActivity(boolean state) {
        Intent intent = new Intent(context, AcAddressCont.class);
        // true means create and false means edit; only edit carries the row fields under
        // ADDRESSCONT.
        intent.putExtra("ADDRESSACTYPE", state);
        if (!state)
            intent.putExtra("ADDRESSCONT", bundle);
        startActivity(intent);
    }
}
