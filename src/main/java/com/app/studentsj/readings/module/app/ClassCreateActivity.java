/*
 * Collects the region, school, class and job needed to create a class, then sends them in a single
 * GET request. The region comes from a three-level options picker fed by AddressUtils lists. The
 * school and class come back from SchoolListActivity (request code 100) and ClasslListActivity
 * (request code 101) through onActivityResult, which stores the ids that networkRequestCreateClass
 * reads later. When FromType is "fasle", the region and school are prefilled from
 * HomeActivity.meInfoBean and can be locked. onClick enforces the order region, then school, then
 * class.
 */
package com.app.studentsj.readings.module.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.MeInfoBean;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.app.studentsj.readings.utils.ClassConversionUtils;
import com.app.studentsj.readings.utils.address.AddressUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：创建班级
 */
public class ClassCreateActivity extends BaseActivity<CurrencyPresenter> implements
        CurrencyView, BaseActivity.TopBarTvRight, View.OnClickListener {

    private TextView classAddress, classSchool, className;
    private EditText classFunction;
    private TextView tvNext;
    /**
     * Set either from the user profile or from the picker, and sent as sheng, shi and qu.
     */
    private String cityStr, provinceStr, areaStr;
    /**
     * These three lists are indexed by picker positions: itemTwoList.get(p) holds the cities of
     * province p, and itemthreeList.get(p).get(c) holds the counties of city c.
     */
    private ArrayList<String> itemOneList;
    private ArrayList<ArrayList<String>> itemTwoList;
    private ArrayList<ArrayList<ArrayList<String>>> itemthreeList;
    private OptionsPickerView pvCustomOptions;
    private String fromType, strType;
    /**
     * Comes from the profile or from the SchoolListActivity result, and is sent as school_id.
     */
    private String schoolID;
    /**
     * Filled from the ClasslListActivity result: schoolType is "1" or "2", schoolGrade is the
     * grade label, and schoolClass is the class text with "班" removed.
     */
    private String schoolType, schoolGrade, schoolClass;
    /**
     * Concatenation of province, city and county, shown in classAddress.
     */
    private String addressString = "";

    /**
     * Request code handed to the presenter.
     */
    private final int createClass = 1;

    @Override
    protected void initlayoutview() {
        initView();
        // Expects the launching intent to carry a bundle under UtilsManage.intentName; a missing
        // FromType or Type key defaults to "".
        Bundle bundle = getIntent().getBundleExtra(UtilsManage.intentName);
        fromType = bundle.getString("FromType", "");
        strType = bundle.getString("Type", "");
        // Any FromType other than "fasle", including the empty default, keeps the jump link to
        // ExchangeGiftsActivity; "fasle" hides it and prefills from the profile.
        if (!fromType.equals("fasle")) {
            findViewById(R.id.tv_jump).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    utilsManage.startIntentAc(ExchangeGiftsActivity.class);
                }
            });
        } else {
            findViewById(R.id.tv_jump).setVisibility(View.GONE);
            MeInfoBean.DataBean data = HomeActivity.meInfoBean.getData();
            schoolID = data.getSchool_id();
            provinceStr = data.getSchool_province();
            cityStr = data.getSchool_city();
            areaStr = data.getSchool_county();
            addressString = provinceStr + cityStr + areaStr;
            String school = data.getSchool();
            classAddress.setText(addressString);
            classSchool.setText(school);
            // The fields are locked only when the profile has a school name, so users without one
            // still pick a region and school themselves.
            if (!TextUtils.isEmpty(school)) {
                classAddress.setEnabled(false);
                classSchool.setEnabled(false);
            }
        }
        // The address lists load here, but the picker is built only when the address field is
        // tapped.
        initAddressUtils();
        ArrayList<TextView> views = new ArrayList<>();
        views.add(classAddress);
        views.add(classSchool);
        views.add(className);
        // The watcher on the job field receives the three TextViews and tvNext; changes arriving
        // from the picker screens are handled by isButtonClick instead.
        classFunction.addTextChangedListener(utilsManage.textWatcher(views, tvNext));
    }

    private void networkRequestCreateClass() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("school_id", schoolID);
        // The grade label is converted to an id by ClassConversionUtils, while class_id sends
        // schoolClass unchanged.
        map.put("grade_id", ClassConversionUtils.getClassStrID(schoolGrade));
        map.put("class_id", schoolClass);
        map.put("school", classSchool.getText().toString());
        map.put("sheng", provinceStr);
        map.put("shi", cityStr);
        map.put("qu", areaStr);
        map.put("job", classFunction.getText().toString());
        map.put("school_type", schoolType);
        // This is the only request this screen sends, so requestCurrencyView does not branch on
        // requestCode.
        getP().requestGet(createClass, urlManage.createClass, map);
    }

    @Override
    public void requestCurrencyView(int requestCode, String json) {
        ResultStringBean resultStringBean = new Gson().fromJson(json, ResultStringBean.class);
        // On code "1", routing depends on fromType: with "fasle" it opens HomeActivity, first
        // broadcasting action "HomeActivity" when Type is "1"; otherwise it opens
        // ExchangeGiftsActivity. Any other code shows the server's info text.
        if (resultStringBean.getCode().equals("1")) {//成功
            if (fromType.equals("fasle")) {
                if (strType.equals("1")) {
                    Intent intent = new Intent();
                    intent.setAction("HomeActivity");
                    sendBroadcast(intent);
                }
                utilsManage.startIntentAc(HomeActivity.class);
            } else {
                utilsManage.startIntentAc(ExchangeGiftsActivity.class);
            }
        } else {
            showToast(resultStringBean.getInfo());
        }
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "创建班级";
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_class_create;
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {
    }

    private void initView() {
        classAddress = findViewById(R.id.class_address);
        classSchool = findViewById(R.id.class_school);
        className = findViewById(R.id.class_name);
        classFunction = findViewById(R.id.class_function);
        tvNext = findViewById(R.id.tv_next);
        classAddress.setOnClickListener(this);
        classSchool.setOnClickListener(this);
        className.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    private void initAddressUtils() {
        AddressUtils addressUtils = new AddressUtils(this);
        itemOneList = addressUtils.getItemOneList();
        itemTwoList = addressUtils.getItemTwoList();
        itemthreeList = addressUtils.getItemthreeList();
    }

    private void ShowOptionsPicker() {
        // The selection callback only updates the fields; classAddress is updated in the submit
        // click below.
        pvCustomOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Example: positions 0, 1, 2 give itemOneList[0], itemTwoList[0][1] and
                // itemthreeList[0][1][2].
                provinceStr = itemOneList.get(options1);
                cityStr = itemTwoList.get(options1).get(option2);
                areaStr = itemthreeList.get(options1).get(option2).get(options3);
                addressString = provinceStr + cityStr + areaStr;
            }
        })
                .setLayoutRes(R.layout.ui_address_chose, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(R.id.tv_submit);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the current wheel positions to
                                // onOptionsSelect; it runs before setText so that the label shows
                                // the new addressString.
                                pvCustomOptions.returnData();
                                classAddress.setText(addressString);
                                pvCustomOptions.dismiss();
                            }
                        });
                    }
                })
                .build();
        // The picker is rebuilt on every tap, so a previous wheel position is not restored.
        pvCustomOptions.setPicker(itemOneList, itemTwoList, itemthreeList);
        pvCustomOptions.show();
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.class_address:
                utilsManage.closeKeyBoardMethod(context, getCurrentFocus());
                ShowOptionsPicker();
                break;
            case R.id.class_name:
                // Choosing a class requires a school to be shown first.
                if (TextUtils.isEmpty(classSchool.getText().toString())) {
                    showToast("请先选择学校");
                    return;
                }
                // An empty bundle is passed, because the class screen needs no input.
                utilsManage.startIntentAcForResult(this, ClasslListActivity.class, 101, bundle);
                break;
            case R.id.class_school:
                // The school list is filtered by the region, so a county must be set first, either
                // from the picker or from the profile.
                if (TextUtils.isEmpty(areaStr)) {
                    showToast("请先选择地区");
                    return;
                }
                bundle.putString("provinceStr", provinceStr);
                bundle.putString("cityStr", cityStr);
                bundle.putString("areaStr", areaStr);
                utilsManage.startIntentAcForResult(this, SchoolListActivity.class, 100, bundle);
                break;
            case R.id.tv_next:
                networkRequestCreateClass();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, for example after pressing back, skips the update. resultCode is not
        // checked, so any result that carries data is accepted.
        if (null != data) {
            switch (requestCode) {
                case 100:
                    Bundle schoolResult = data.getBundleExtra("SchoolResult");
                    schoolID = schoolResult.getString("nameID");
                    classSchool.setText(schoolResult.getString("name"));
                    break;
                case 101:
                    Bundle classResult = data.getBundleExtra("ClassResult");
                    schoolType = classResult.getString("SchoolType");
                    schoolGrade = classResult.getString("SchoolGrade");
                    schoolClass = classResult.getString("SchoolClass");
                    className.setText(classResult.getString("name"));
                    break;
            }
        }
        // Runs even when data is null, so the button state is re-evaluated after every return.
        isButtonClick();
    }

    /**
     * First disables the button, then re-enables it only when all four fields are non-empty; for
     * example, an empty job field leaves it disabled with btn_select_n.
     */
    private boolean isButtonClick() {
        tvNext.setEnabled(false);
        tvNext.setBackgroundResource(R.drawable.btn_select_n);
        String str_classAddress = classAddress.getText().toString();
        String str_classSchool = classSchool.getText().toString();
        String str_className = className.getText().toString();
        String str_classFunction = classFunction.getText().toString();
        if (TextUtils.isEmpty(str_classAddress)) {
            return false;
        }
        if (TextUtils.isEmpty(str_classSchool)) {
            return false;
        }
        if (TextUtils.isEmpty(str_className)) {
            return false;
        }
        if (TextUtils.isEmpty(str_classFunction)) {
            return false;
        }
        tvNext.setEnabled(true);
        tvNext.setBackgroundResource(R.drawable.btn_select_y);
        return true;
    }

    @Override
    public void resultTvRight() {
    }

}
