/*
 * Form for creating or editing a shipping address, chosen by the boolean extra ADDRESSACTYPE,
 * where true or absent means a new address. In edit mode the fields, the default flag and the id
 * are prefilled from the ADDRESSCONT bundle that AcAddressExchange builds. The text watchers and
 * the region picker both call checkBtnisClick, which sets isClickYes and recolours the Save text.
 * resultTvRight sends the request only while isClickYes is true. The picker joins the three level
 * names from AddressUtils into the city field. A reply with code "1" closes the form.
 */
package com.app.studentsj.readings.module.app.address;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.app.studentsj.readings.utils.address.AddressUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AcAddressCont extends BaseActivity<CurrencyPresenter>
        implements CurrencyView, UtilsManage.UtilsOnClickListener, BaseActivity.TopBarTvRight {

    private EditText editName;
    private EditText editPhone;
    private TextView editCity;
    private EditText editCont;
    private LinearLayout imageDefaultLy;
    private ImageView imageDefault;
    /**
     * Mirrors status: true when the address is the default ("1") and false for "2"; every toggle
     * changes both together.
     */
    private boolean clickImageDefault = false;

    /**
     * Sent as the type parameter, so a new address starts as non-default.
     */
    private String status = "2"; // 默认地址 1 默认 2 非默认

    private OptionsPickerView pvCustomOptions;
    /**
     * Set in settitle from the intent extra, then read by initlayoutview and by the save request
     * to choose between adding and editing.
     */
    private boolean addressactype; // 地址类型
    /**
     * Server id of the address being edited; it stays null when adding.
     */
    private String id; // 编辑时

    /**
     * Holds only the three free-text fields; the picker-filled city text is checked separately in
     * checkBtnisClick.
     */
    private List<EditText> editTextList = new ArrayList<>();
    private boolean isClickYes = false;

    private final int addressStr = 1;
    /**
     * Last picker selection, written by onOptionsSelect and copied into editCity when the submit
     * button is tapped.
     */
    private String addressString = "";
    /**
     * The three picker lists are nested: itemTwoList.get(i) holds the second-level entries under
     * first-level entry i, and itemthreeList.get(i).get(j) holds the third-level entries under
     * those.
     */
    private ArrayList<String> itemOneList;
    private ArrayList<ArrayList<String>> itemTwoList;
    private ArrayList<ArrayList<ArrayList<String>>> itemthreeList;

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.latoyt_address_cont;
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
        // A missing extra counts as a new address, so the title and the request default to adding.
        addressactype = getIntent().getBooleanExtra("ADDRESSACTYPE", true);
        return addressactype ? "新增收货地址" : "编辑地址";
    }


    @Override
    protected void initlayoutview() {
        setTopBarTvRight("保存", getResources().getColor(R.color.CFF5500s), this);
        initView();

        // 在需要使用地址前初始化
        initAddressUtils();

        // Edit mode expects the ADDRESSCONT bundle from AcAddressExchange; the default-flag key is
        // spelled "stauts" on both sides.
        if (!addressactype) { // 编辑标示
            // 编辑地址时传递参数类型
            Bundle bundle = getIntent().getBundleExtra("ADDRESSCONT");
            String name = bundle.getString("name");
            String phone = bundle.getString("phone");
            String city = bundle.getString("city");
            String address = bundle.getString("address");
            status = bundle.getString("stauts");
            id = bundle.getString("id");

            editName.setText(name);
            editPhone.setText(phone);
            editCity.setText(city);
            editCont.setText(address);

            // Any status other than "2" is treated as the default and shows the checked icon.
            if (status.equals("2")) {
                clickImageDefault = false;
                imageDefault.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_n));
            } else {
                clickImageDefault = true;
                imageDefault.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_d));
            }
        }
    }

    // 新增收货地址
    private void networkRequestGoodsAddress() {
        String phone = editPhone.getText().toString();
        // Only the length is checked. A 10-digit number clears the field and shows a toast without
        // sending, while longer or non-digit text passes.
        if (phone.length() < 11) {
            editPhone.setText("");
            showToast("请输入正确的手机号");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", sFutils.getUserId());
        params.put("name", editName.getText().toString());
        params.put("phone", phone);
        // The picker text is sent as address and the free text as detail; the list screen rebuilds
        // the full line by joining the two.
        params.put("address", editCity.getText().toString());
        params.put("detail", editCont.getText().toString());
        params.put("type", status);

        // Adding and editing both use request type 1, so requestCurrencyView treats their replies
        // alike; only editing adds the id.
        if (addressactype) { // 新增时
            getP().requestGet(1, urlManage.addressAdd, params);
        } else {
            params.put("id", id);
            getP().requestGet(1, urlManage.addressEdit, params);
        }
    }

    @Override
    public void requestCurrencyView(int type, String result) {
        switch (type) {
            case 1:
                ResultStringBean resultStringBean = new Gson().fromJson(result, ResultStringBean.class);
                showToast(resultStringBean.getInfo());
                // The server's info message is always shown, but only code "1" closes the form;
                // any other code leaves it open for correction.
                if (resultStringBean.getCode().equals("1")) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed(int type) {

    }

    private void initView() {
        editName = findViewById(R.id.edit_name);
        editPhone = findViewById(R.id.edit_phone);
        editCity = findViewById(R.id.edit_city);
        editCont = findViewById(R.id.edit_cont);
        imageDefaultLy = findViewById(R.id.image_default_ly);
        imageDefault = findViewById(R.id.image_default);

        editCity.setOnClickListener(utilsManage.onClickListener(this));
        imageDefaultLy.setOnClickListener(utilsManage.onClickListener(this));

        // These three fields and the city text (checkBtnisClick) decide whether Save is enabled.
        editTextList.add(editName);
        editTextList.add(editPhone);
        editTextList.add(editCont);

        for (final EditText editText : editTextList) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Only the detail field warns, on every change once it reaches 50 characters;
                    // this code does not cut the text.
                    if (editText == editCont && charSequence.length() >= 50) {
                        showToast("最多50字");
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Re-checked after every edit so the state of Save matches the current field
                    // contents.
                    checkBtnisClick();
                }
            });
        }

    }


    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.edit_city: // 城市选择
                // Hides the soft keyboard first, if the input method is active, so it does not
                // cover the picker.
                boolean active = ((InputMethodManager) getApplicationContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE)).isActive();
                Log.e("", "" + active);
                if (active) {
                    View currentFocus = getCurrentFocus();
                    utilsManage.closeKeyBoardMethod(context, currentFocus);
                }
                ShowOptionsPicker();
                break;
            case R.id.image_default_ly: // 设默认
                // Toggles the default flag and its icon together, keeping status and
                // clickImageDefault in step.
                if (clickImageDefault) {
                    clickImageDefault = false;
                    status = "2";
                    imageDefault.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_n));
                } else {
                    clickImageDefault = true;
                    status = "1";
                    imageDefault.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_d));
                }
                break;
        }
    }

    // 初始化地址utils, 使用前调用一次
    private void initAddressUtils() {
        // Loads the picker lists once at start-up; ShowOptionsPicker relies on them being filled.
        AddressUtils addressUtils = new AddressUtils(this);
        itemOneList = addressUtils.getItemOneList();
        itemTwoList = addressUtils.getItemTwoList();
        itemthreeList = addressUtils.getItemthreeList();
    }

    // 展示地址ui
    private void ShowOptionsPicker() {

        //条件选择器
        pvCustomOptions = new OptionsPickerBuilder(context,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx1 = itemOneList.get(options1);
                        // The indices walk the nesting: with options1 = 0 and option2 = 3, tx2 is
                        // the fourth second-level entry under the first first-level entry.
                        String tx2 = itemTwoList.get(options1).get(option2);
                        String tx3 = itemthreeList.get(options1).get(option2).get(options3);
                        addressString = "" + tx1 + tx2 + tx3;
                    }
                })

                .setLayoutRes(R.layout.ui_address_chose, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tv_submit = v.findViewById(R.id.tv_submit);
                        tv_submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData is called first so onOptionsSelect has filled
                                // addressString before it is copied into the city field.
                                pvCustomOptions.returnData();
                                editCity.setText(addressString);
                                pvCustomOptions.dismiss();
                                // The city text is set in code and has no watcher, so Save is
                                // re-checked here by hand.
                                checkBtnisClick();
                            }
                        });
                    }
                }).build();

        pvCustomOptions.setPicker(itemOneList, itemTwoList, itemthreeList);//三级选择器
        pvCustomOptions.show();
    }


    @Override
    public void resultTvRight() {
        // Taps on Save do nothing until checkBtnisClick has found all four fields non-empty.
        if (isClickYes) {
            networkRequestGoodsAddress(); // 新增收货地址
        }
    }

    /**
     * 所有输入框都有内容时, 保存按钮才可点击
     */
    private void checkBtnisClick() {
        // Starts disabled and grey and returns at the first empty field; only when all three text
        // fields and the city are filled does it switch to the theme colour and set isClickYes.
        isClickYes = false;
        setTopBarTvRightColor(getResources().getColor(R.color.CFF5500s));
        for (EditText editText : editTextList) {
            if (TextUtils.isEmpty(editText.getText().toString())) return;
        }
        if (TextUtils.isEmpty(editCity.getText().toString())) return;
        setTopBarTvRightColor(getResources().getColor(R.color.appTheme));
        isClickYes = true;
    }
}
