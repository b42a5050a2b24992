/*
 * Lists the user's saved shipping addresses with one selected row and returns that row to the
 * caller. The list is fetched in every onResume, so it refreshes after returning from
 * AcAddressCont; replies are told apart by the request type, addressList or addressDelete. Binding
 * a row also captures the selection: the row at clickItemPosition writes its joined address and
 * its id into addressStr and addressID. The bottom button opens the add form when the list is
 * empty and otherwise finishes with result code 27 carrying those two values. Each row also offers
 * edit, which passes a bundle to AcAddressCont, and delete behind a confirmation dialog.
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
import com.app.studentsj.readings.module.bean.ResultObjectBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AcAddressExchange extends BaseActivity<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {

    private RecyclerView myRecyclerView;
    private MyRecycleAdapter<AddressLsitBean.DataBean> myRecycleAdapter;
    private List<AddressLsitBean.DataBean> dataBeanList = new ArrayList<>();
    private LinearLayout picture;
    private Button btnCreate;
    /**
     * Index of the selected row; it starts at the first row and is adjusted after deletes.
     */
    private int clickItemPosition = 0;
    /**
     * Filled only as a side effect of binding the selected row; the confirm button returns
     * whatever was captured last.
     */
    private String addressStr = "";
    private String addressID = "";

    private String userId;
    /**
     * Built by the edit click just before jumpActivity(false) reads it.
     */
    private Bundle bundle;

    private final int addressList = 1; // 收货地址列表
    private final int addressDelete = 2; // 删除地址
    /**
     * Remembered when the delete dialog opens, because the delete reply does not say which row was
     * removed.
     */
    private int deletePosition;

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.latoyt_address_exchange;
    }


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
        return "收货地址";
    }

    @Override
    protected void initlayoutview() {
        initView();

        myRecycleAdapter = new MyRecycleAdapter<AddressLsitBean.DataBean>(context, dataBeanList,
                R.layout.layout_item_address_list, false) {
            @Override
            protected void initData(MyViewHolder holder, final int position) {
                final AddressLsitBean.DataBean dataBean = dataBeanList.get(position);
                holder.setText(R.id.address_name, dataBean.getName());
                holder.setText(R.id.address_phone, dataBean.getPhone());
                // The picker text and the detail are joined with no separator; the same string is
                // returned as the address.
                String content = dataBean.getAddress() + dataBean.getDetail();
                holder.setText(R.id.address_content, content);

                // Type "1" marks the default address and shows its badge.
                if (dataBean.getType().toString().equals("1")) {
                    holder.setViewVisibility(R.id.address_default, View.VISIBLE);
                } else {
                    holder.setViewVisibility(R.id.address_default, View.INVISIBLE);
                }
                holder.setVisibile(R.id.address_click, true);

                // Listeners are set again on every bind so they use this row's current position.
                holderOnClick(holder, position);

                // Example: with clickItemPosition 1, binding row 1 stores its text and id and
                // shows the checked icon, and every other row shows the unchecked one.
                if (position == clickItemPosition) {
                    addressStr = content;
                    addressID = dataBean.getId();
                    holder.setImageResource(R.id.address_click, R.drawable.ic_check_d);
                } else {
                    holder.setImageResource(R.id.address_click, R.drawable.ic_check_n);
                }
            }

            @Override
            protected void setPositionClick(int position) {

            }
        };
        myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(this, RecyclerView.VERTICAL, true));
        myRecyclerView.setAdapter(myRecycleAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        networkRequestAddressList(); // 获取地址列表
    }

    private void holderOnClick(MyRecycleAdapter.MyViewHolder holder, final int position) {
        holder.setOnClickListener(R.id.address_edit, new View.OnClickListener() { // 编辑
            @Override
            public void onClick(View v) {
                AddressLsitBean.DataBean dataBean = dataBeanList.get(position);
                bundle = new Bundle();
                bundle.putString("name", dataBean.getName());
                bundle.putString("phone", dataBean.getPhone());
                bundle.putString("city", dataBean.getAddress());
                bundle.putString("address", dataBean.getDetail());
                // The key "stauts" must match the key AcAddressCont reads.
                bundle.putString("stauts", dataBean.getType());
                bundle.putString("id", dataBean.getId());
                jumpActivity(false);
            }
        });
        holder.setOnClickListener(R.id.address_delete, new View.OnClickListener() { // 删除
            @Override
            public void onClick(View v) {
                deletePosition = position;
                final AddressLsitBean.DataBean dataBean = dataBeanList.get(position);
                MyMessageDialog myMessageDialog = new MyMessageDialog(context);
                myMessageDialog.setMessage("是否移除该条地址记录");
                myMessageDialog.setYesOnclickListener("移除",
                        new MyMessageDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                // The request starts only when the user confirms; the row is
                                // removed locally after the server reports success.
                                networkRequestAddressDelete(dataBean.getId()); // 删除地址
                            }
                        });
                myMessageDialog.show();
            }
        });
        holder.setOnClickListener(R.id.address_click, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged rebinds the visible rows, which moves the check mark and
                // captures the new row's address and id.
                clickItemPosition = position;
                myRecycleAdapter.notifyDataSetChanged();
            }
        });
    }

    // 获取地址列表
    private void networkRequestAddressList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", sFutils.getUserId());
        getP().requestGet(addressList, urlManage.addressList, params);
    }

    // 删除地址
    private void networkRequestAddressDelete(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        getP().requestGet(addressDelete, urlManage.addressDelete, params);
    }

    @Override
    public void requestCurrencyView(int type, String result) {
        switch (type) {
            case addressList:
                AddressLsitBean addressLsitBean = new Gson().fromJson(result, AddressLsitBean.class);
                // Cleared first, so a reply with a code other than "1" leaves an empty list and
                // shows the placeholder picture instead of old rows.
                dataBeanList.clear();
                if (addressLsitBean.getCode().equals("1")) {
                    dataBeanList.addAll(addressLsitBean.getData());
                }
                myRecycleAdapter.setList(dataBeanList);
                picture.setVisibility(dataBeanList.size() > 0 ? View.GONE : View.VISIBLE);
                // The button text follows the list, add when empty and confirm otherwise; click
                // makes the same size test.
                btnCreate.setText(dataBeanList.size() == 0 ? "新增" : "确定");
                break;
            case addressDelete:
                ResultObjectBean resultObjectBean = new Gson().fromJson(result, ResultObjectBean.class);
                if (resultObjectBean.getCode().equals("1")) { // 删除成功
                    dataBeanList.remove(deletePosition);
                    // The selection follows its row; a deleted selection goes back to the first
                    // row, and the rebind recaptures addressStr and addressID.
                    if (deletePosition == clickItemPosition) {
                        // Example: with four rows and row 2 selected, deleting row 0 moves the
                        // selection to 1 so the same address stays checked, while deleting row 3
                        // leaves it at 2.
                        clickItemPosition = 0;
                    } else if (deletePosition < clickItemPosition) {
                        clickItemPosition--;
                    }
                    myRecycleAdapter.setList(dataBeanList);
                    picture.setVisibility(dataBeanList.size() > 0 ? View.GONE : View.VISIBLE);
                    btnCreate.setText(dataBeanList.size() == 0 ? "新增" : "确定");
                }
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed(int type) {

    }

    private void initView() {
        myRecyclerView = this.findViewById(R.id.myRecyclerView);
        picture = findViewById(R.id.picture);
        btnCreate = findViewById(R.id.btn_create);
        btnCreate.setOnClickListener(utilsManage.onClickListener(this));
    }


    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_create:
                // An empty list turns the button into a shortcut to the add form, which then
                // returns here and triggers a reload in onResume.
                if (dataBeanList.size() == 0) {
                    jumpActivity(true);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("address", addressStr);
                    intent.putExtra("addressID", addressID);
                    // The caller receives result code 27 with the extras address and addressID; if
                    // no row has been bound yet, the empty initial strings are sent.
                    setResult(27, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 跳转页面
     *
     * @param createS 新增 true 编辑 false
     */
    private void jumpActivity(boolean createS) {
        Intent intent = new Intent(context, AcAddressCont.class);
        intent.putExtra("ADDRESSACTYPE", createS);// 新增 true 编辑 false
        // Only edit mode passes the bundle; AcAddressCont reads it when ADDRESSACTYPE is false.
        if (!createS) {
            intent.putExtra("ADDRESSCONT", bundle);
        }
        startActivity(intent);
    }

}
