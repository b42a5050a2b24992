/*
 * Collects a student's name, region, school and grade, enables the next button only once the
 * required fields are filled, and submits them as a GET request before moving on to
 * IdentityActivity. The region comes from a three-level picker built from AddressUtils lists. The
 * school comes from SchoolListActivity, started for a result with the chosen region, and the grade
 * from a wheel dialog. Every input path ends by calling isButtonClick, so the button state follows
 * the form. The picked region and school are also copied into static JudgeUtils fields, where
 * other screens can read them.
 */
package com.app.studentsj.readings.module.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.app.JudgeUtils;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.currency.widget.TvRightCustomer;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.app.studentsj.readings.utils.ClassConversionUtils;
import com.app.studentsj.readings.utils.address.AddressUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 完善信息*/
public class PerfectNewsActivity extends BaseActivity<CurrencyPresenter>
        implements CurrencyView, BaseActivity.TopBarTvRight, View.OnClickListener {

    private EditText perfectnewsName;
    private EditText perfectnewsIccard;
    private TvRightCustomer perfectnewsAddress;
    private TvRightCustomer perfectnewsSchool;
    private TvRightCustomer perfectnewsGrade;
    private TextView tvNext;
    private OptionsPickerView pvCustomOptions;
    /**
     * Province names; itemTwoList and itemthreeList are indexed in parallel, so itemTwoList.get(i)
     * holds the cities of province i and itemthreeList.get(i).get(j) holds the areas of city j in
     * province i.
     */
    private ArrayList<String> itemOneList;
    private ArrayList<ArrayList<String>> itemTwoList;
    private ArrayList<ArrayList<ArrayList<String>>> itemthreeList;
    /**
     * Nine grade labels shown in the grade wheel; the chosen label is later turned into grade_id
     * by ClassConversionUtils.
     */
    private String[] classString = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "七年级", "八年级", "九年级"};
    /**
     * Set only when the address picker is confirmed; the school row refuses to open until areaStr
     * is non-empty.
     */
    private String provinceStr, cityStr, areaStr;
    /**
     * Filled from the SchoolListActivity result and sent as school_id; it stays null until a
     * school has been picked.
     */
    private String schoolID;
    /**
     * Request code passed to the presenter and matched in requestCurrencyView to recognise this
     * request's response.
     */
    private final int userSupplement = 1;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initlayoutview() {
        //  初始化
        initView();
        // 初始化数据
        initAddressUtils();

        // 监听输入框内容，符合要求改变按钮颜色
        perfectnewsName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated after every edit, so deleting the name disables the next button
                // again.
                isButtonClick();
            }
        });

        perfectnewsIccard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isButtonClick();
            }
        });

        // Goes to IdentityActivity without submitting anything from this form.
        findViewById(R.id.tv_jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utilsManage.startIntentAc(IdentityActivity.class);
            }
        });
    }

    /**
     * 完善信息接口
     */
    private void requestNetworkSupplement() {
        // School name and grade are read back from the displayed row labels, so they send whatever
        // the pickers last wrote there; the region strings come from the fields set by the address
        // picker.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", sFutils.getUserId());
        params.put("school_id", schoolID);
        params.put("school", perfectnewsSchool.tvRightTv.getText().toString());
        params.put("grade_id", ClassConversionUtils.getClassStrID(perfectnewsGrade.tvRightTv.getText().toString()));
        params.put("sheng", provinceStr);
        params.put("shi", cityStr);
        params.put("qu", areaStr);
        params.put("name", perfectnewsName.getText().toString());
        // The response comes back through requestCurrencyView with requestCode userSupplement.
        getP().requestGet(userSupplement, urlManage.userSupplement, params);
    }

    /**
     * 接口请求成功
     */
    @Override
    public void requestCurrencyView(int requestCode, String string) {
        switch (requestCode) {
            case userSupplement://完善信息 成功
                ResultStringBean supplementBean = new Gson().fromJson(string, ResultStringBean.class);
                String code = supplementBean.getCode();
                // The server signals success with code "1"; any other code keeps the user on this
                // screen and shows the server's info message.
                if (code.equals("1")) {
                    utilsManage.startIntentAc(IdentityActivity.class);
                } else {
                    // 提交失败 提示用户
                    showToast(supplementBean.getInfo());
                }
                break;
        }

    }

    /**
     * 接口请求失败
     */
    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    @Override
    protected String settitle() {
        return "完善信息";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_perfectnews;
    }

    @Override
    public void resultTvRight() {

    }

    /**
     * 初始化
     */
    private void initView() {

        perfectnewsName = findViewById(R.id.perfectnews_name);
        perfectnewsIccard = findViewById(R.id.perfectnews_iccard);

        perfectnewsAddress = findViewById(R.id.perfectnews_address);
        perfectnewsSchool = findViewById(R.id.perfectnews_school);
        perfectnewsGrade = findViewById(R.id.perfectnews_grade);

        tvNext = findViewById(R.id.tv_next);

        perfectnewsAddress.setOnClickListener(this);
        perfectnewsSchool.setOnClickListener(this);
        perfectnewsGrade.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One bundle is built per click, but only the school branch fills and sends it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.perfectnews_address:
                //隐藏键盘
                utilsManage.closeKeyBoardMethod(context, getCurrentFocus());
                // 地址选择器
                ShowOptionsPicker();
                break;
            case R.id.perfectnews_grade:
                //  班级
                utilsManage.showWheelViewDialog(this, null, "选择所在年级", Arrays.asList(classString));
                // The result listener is registered right after the dialog is shown; the picked
                // label is written into the grade row, which isButtonClick then reads.
                utilsManage.setResultWheelViewDialog(new UtilsManage.resultWheelViewDialog() {
                    @Override
                    public void resultWheelView(String text) {
                        perfectnewsGrade.setRightTv(text);
                        isButtonClick();
                    }
                });
                break;
            case R.id.perfectnews_school:
                //  选择学校
                if (TextUtils.isEmpty(areaStr)) {
                    // Schools are looked up by region, so a region must be chosen first; areaStr
                    // is only ever set together with the province and city.
                    showToast("请先选择地区");
                    return;
                }
                // 学校名称
                bundle.putString("provinceStr", provinceStr);
                bundle.putString("cityStr", cityStr);
                bundle.putString("areaStr", areaStr);
                // Request code 100 is what onActivityResult matches to read the chosen school
                // back.
                utilsManage.startIntentAcForResult(PerfectNewsActivity.this, SchoolListActivity.class, 100, bundle);
                break;
            case R.id.tv_next:
                // Reached only when the button is enabled, which isButtonClick grants once name,
                // address, school and grade are all non-empty.
                requestNetworkSupplement();
                break;
        }
    }

    /**
     * 初始化数据
     */
    private void initAddressUtils() {
        // The lists are loaded once here and reused every time the address picker is opened.
        AddressUtils addressUtils = new AddressUtils(this);
        itemOneList = addressUtils.getItemOneList();
        itemTwoList = addressUtils.getItemTwoList();
        itemthreeList = addressUtils.getItemthreeList();
    }

    /**
     * 地址数据 展示
     */
    private String addressString = "";

    /**
     * A new picker is built on every tap and kept in pvCustomOptions so the custom submit button's
     * handler can reach it.
     */
    private void ShowOptionsPicker() {

        pvCustomOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // Each option index goes one level deeper into the parallel lists: options 0, 1
                // and 2 pick itemOneList[0], itemTwoList[0][1] and itemthreeList[0][1][2].
                provinceStr = itemOneList.get(options1);
                cityStr = itemTwoList.get(options1).get(options2);
                areaStr = itemthreeList.get(options1).get(options2).get(options3);
                // 存入全局变量
                addressString = provinceStr + cityStr + areaStr;
                JudgeUtils.appAddressStr = addressString;
                JudgeUtils.appProvinceStr = provinceStr;
                JudgeUtils.appCityStr = cityStr;
                JudgeUtils.appAreaStr = areaStr;
            }
        })//滚轮布局
                .setLayoutRes(R.layout.ui_address_chose, new CustomListener() {
                    @Override
                    public void customLayout(final View v) {
                        final TextView tvSubmit = v.findViewById(R.id.tv_submit);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData makes the picker report its current wheel positions
                                // to the select listener above, which fills addressString; the
                                // label is set only after that, so the order of these calls
                                // matters.
                                pvCustomOptions.returnData();
                                perfectnewsAddress.setRightTv(addressString);
                                isButtonClick();
                                pvCustomOptions.dismiss();
                            }
                        });
                    }
                }).build();
        pvCustomOptions.setPicker(itemOneList, itemTwoList, itemthreeList);
        pvCustomOptions.show();
    }

    /**
     * 设置 学校的选择数据回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; any returned intent with request code 100 is read as a
        // school choice.
        if (data != null) {
            switch (requestCode) {
                case 100:
                    Bundle bundle = data.getBundleExtra("SchoolResult");
                    schoolID = bundle.getString("nameID");
                    String schoolName = bundle.getString("name");
                    perfectnewsSchool.setRightTv(schoolName);
                    JudgeUtils.appSchooleName = schoolName;
                    JudgeUtils.appSchooleID = schoolID;
                    break;
            }
        }
        // Runs even when no school came back, for example when the user leaves the list without
        // confirming, so the button state is rechecked either way.
        isButtonClick();
    }

    /**
     * 按钮是否可以点击
     */
    private boolean isButtonClick() {
        // The button is disabled first and only re-enabled when every check passes, so any early
        // return leaves it off.
        tvNext.setEnabled(false);
        tvNext.setBackgroundResource(R.drawable.btn_select_n);
        String name = perfectnewsName.getText().toString();
        String card = perfectnewsIccard.getText().toString();
        String address = perfectnewsAddress.tvRightTv.getText().toString();
        String school = perfectnewsSchool.tvRightTv.getText().toString();
        String grade = perfectnewsGrade.tvRightTv.getText().toString();

        // The ID card text is read but is not among the checks, so it does not affect whether the
        // button is enabled.
        if (TextUtils.isEmpty(name)) {
            return false;
        } else if (TextUtils.isEmpty(address)) {
            return false;
        } else if (TextUtils.isEmpty(school)) {
            return false;
        } else if (TextUtils.isEmpty(grade)) {
            return false;
        }
        tvNext.setEnabled(true);
        tvNext.setBackgroundResource(R.drawable.btn_select_y);
        return true;
    }
}
