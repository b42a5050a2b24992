/*
 * Shows and edits the signed-in member's profile: avatar, name, school, class and current address.
 * initlayoutview fills the views from the MeInfoBean carried in the launching intent's bundle,
 * then starts a location client whose callbacks write each fix into HomeActivity's static fields
 * and the address row. A new name comes back through request code 99, and a picked photo is
 * previewed and uploaded, with the returned URL stored in avatarUrl. isButtonClick enables Save
 * only while both the name and avatarUrl are non-empty. Save sends user_id, name and avatar to the
 * member edit endpoint and closes the screen when the reply code is "1".
 */
package com.app.studentsj.readings.module.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.FilesUtils.UploadFile;
import com.app.studentsj.readings.currency.utils.Picture.PictureSelect;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.currency.widget.TvRightCustomer;
import com.app.studentsj.readings.currency.widget.TvRightCustomerMoreLine;
import com.app.studentsj.readings.module.app.ClassAddctivity;
import com.app.studentsj.readings.module.app.ClassCreateActivity;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.bean.MeInfoBean;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.app.studentsj.readings.utils.ClassConversionUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;

public class AcUserInfo extends BaseActivity<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener, AMapLocationListener {

    private CircleImageView infoHead;
    private TvRightCustomer infoName;
    private TvRightCustomer infoSchool;
    private TvRightCustomer infoClass;
    private TvRightCustomerMoreLine infoAddress;
    private TextView infoSave;
    /**
     * True when the profile's sf_type is anything other than "1". It decides whether the school
     * and class rows open ClassAddctivity or ClassCreateActivity.
     */
    private boolean isStudent = false;
    /**
     * Created in getLocation during initlayoutview and released in onDestroy.
     */
    private AMapLocationClient mLocationClient;//定位
    private PictureSelect pictureSelect;
    private UploadFile uploadFile;
    private String[] nums = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "七年级", "八年级", "九年级"};
    /**
     * Holds the profile's avatar at first and is replaced by each uploaded image URL. It must be
     * non-empty for Save to enable, and it is sent as the avatar parameter.
     */
    private String avatarUrl;

    /**
     * Passed to the presenter with the edit request and matched in requestCurrencyView to route
     * the reply.
     */
    private final int member_memberEdit = 1;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initlayoutview() {
        // Must run first, because the listeners and setRightTv calls below use the view fields it
        // assigns.
        initView();

        pictureSelect = new PictureSelect(this);
        //初始化上传照片工具类
        uploadFile = new UploadFile(this, new UploadFile.ImageUrlFile() {
            @Override
            public void resultImageUrlFile(String url) {
                avatarUrl = url;
                isButtonClick();
            }

            @Override
            public void resultImageUrlFile(ImageView imageView, String url) {

            }

            @Override
            public void resultImageUrlFileList(String url) {

            }

            @Override
            public void onErrer() {

            }
        });

        // Every change to the name text re-runs isButtonClick, so clearing the name disables Save
        // again.
        infoName.tvRightTv.addTextChangedListener(new TextWatcher() {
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

        //获取个人信息
        MeInfoBean.DataBean dataBean = ((MeInfoBean) getIntent().getBundleExtra(UtilsManage.intentName).getSerializable("MeInfoBean")).getData();
        // The avatar from the profile seeds avatarUrl. Save can therefore be enabled with a
        // non-empty name even if no new photo is uploaded. No avatar shows the placeholder.
        avatarUrl = dataBean.getAvatar();
        Picasso.with(this.context).load(TextUtils.isEmpty(avatarUrl) ? null : avatarUrl).placeholder(R.mipmap.icon_app_private).into(infoHead);
        infoName.setRightTv(dataBean.getName());
        infoSchool.setRightTv(dataBean.getSchool());
        java.util.List<String> classtr = dataBean.getClass_id();
        // The class row is built from old_grade_id through ClassConversionUtils, not from the
        // class_id list read above.
        infoClass.setRightTv(ClassConversionUtils.getClassStr(dataBean.getOld_grade_id()));
        isStudent = !dataBean.getSf_type().equals("1");

        //获取坐标
        getLocation();
    }


    /**
     * 获取地址位置
     */
    private void getLocation() {

        //声明AMapLocationClient类对象,定位发起端
        mLocationClient = new AMapLocationClient(this);
        //AMapLocationClientOption对象,定位参数
        AMapLocationClientOption mLocationOption = null;
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置定位监听,定位结果实现AMap AMapLocationListener回调方法，接收成功后的结果
        mLocationClient.setLocationListener(this);
        //设置定位高精度模式,内置两种定位模式，分别为低功耗模式，设备传感器，只会获取低功耗
        //模式的网络定位结果，高精度模式会同时使用GPS、Wi-Fi和网络定位模式，在设备上精度更高
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //连续定位间隔2000毫秒
        mLocationOption.setInterval(2000);
        //把定位参数设置给AMapLocationClient对象
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位扫描
        mLocationClient.startLocation();

    }

    @Override
    protected void onDestroy() {
        // Stopping and then destroying the client ends the repeated location callbacks once the
        // activity is gone.
        super.onDestroy();
        //停止定位
        mLocationClient.stopLocation();
        //销毁定位客户端
        mLocationClient.onDestroy();
    }


    @Override
    public void onLocationChanged(AMapLocation loc) {
        // With continuous mode and a 2000 ms interval this runs repeatedly. Each success
        // overwrites HomeActivity's shared fields, and AcWithdrawal later sends
        // HomeActivity.address with its request.
        if (loc != null) {
            if (loc.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {

                int locationType = loc.getLocationType();
                // Coordinates are kept as strings by concatenating with "", so 39.9 becomes
                // "39.9".
                HomeActivity.latitude = loc.getLatitude() + "";
                HomeActivity.longitude = loc.getLongitude() + "";
                double accuracy = loc.getAccuracy();
                HomeActivity.address = loc.getAddress();
                String country = loc.getCountry();
                HomeActivity.province = loc.getProvince();
                HomeActivity.city = loc.getCity();
                HomeActivity.district = loc.getDistrict();
                HomeActivity.street = loc.getStreet();
                HomeActivity.streetNum = loc.getStreetNum();
                HomeActivity.cityCode = loc.getCityCode();
                HomeActivity.adCode = loc.getAdCode();

                Log.e("TAG", "==============================");
                Log.e("TAG", loc.toString());
                //获取并显示定位信息
                infoAddress.setRightTv(loc.getAddress());
            } else {
                //定位失败
                //loc.getErrorCode()== 0  表示成功可用-->
                infoAddress.setRightTv(HomeActivity.address);
                // On failure the row falls back to whatever HomeActivity.address already holds,
                // such as an earlier fix.
                Log.e("AmapError", "location Error, ErrCode:"
                        + loc.getErrorCode() + ", errInfo:"
                        + loc.getErrorInfo());
            }
        }
    }

    /**
     * 修改会员基本信息
     */
    private void networkRequestReadMemberEdit() {
        // Sends the current name text and avatarUrl through the presenter's requestGet. The reply
        // arrives in requestCurrencyView under member_memberEdit.
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("user_id", sFutils.getUserId());
        parameter.put("name", infoName.tvRightTv.getText().toString());
        parameter.put("avatar", avatarUrl);
        getP().requestGet(member_memberEdit, urlManage.member_memberEdit, parameter);
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {
        // The reply is parsed with Gson and its info is toasted whatever the outcome. Only code
        // "1" finishes the screen, so a rejected edit leaves the form open for another try.
        if (requestCode == member_memberEdit) {
            ResultStringBean resultBean = new Gson().fromJson(result, ResultStringBean.class);
            showToast(resultBean.getInfo());
            if (resultBean.getCode().equals("1"))
                finish();
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    private void initView() {
        infoHead = findViewById(R.id.info_head);
        infoName = findViewById(R.id.info_name);
        infoSchool = findViewById(R.id.info_school);
        infoClass = findViewById(R.id.info_class);
        infoAddress = findViewById(R.id.info_address);
        infoSave = findViewById(R.id.info_save);
        //
        infoClass.icRightArrow.setVisibility(View.INVISIBLE);
        infoSchool.icRightArrow.setVisibility(View.INVISIBLE);
        infoAddress.icRightArrow.setVisibility(View.INVISIBLE);
        //
        infoHead.setOnClickListener(utilsManage.onClickListener(this));
        infoName.setOnClickListener(utilsManage.onClickListener(this));
        infoSchool.setOnClickListener(utilsManage.onClickListener(this));
        infoClass.setOnClickListener(utilsManage.onClickListener(this));
        infoSave.setOnClickListener(utilsManage.onClickListener(this));
    }

    @Override
    public void click(View v) {
        Bundle intentBundle = new Bundle();
        switch (v.getId()) {
            case R.id.info_head://头像
                //显示选择照片
                pictureSelect.showPictureSeletAc(this);
                break;
            case R.id.info_name://姓名
                // Opened with request code 99, which matches the onActivityResult case that reads
                // the "NameResult" bundle.
                utilsManage.startIntentAcForResult(this, AcEditName.class, 99, null);
                break;
            case R.id.info_school://学校
                // The school picker opens only while the school row is empty. Once a school is
                // shown, a tap returns without doing anything.
                String schoolText = infoSchool.tvRightTv.getText().toString();
                if (!TextUtils.isEmpty(schoolText)) {//如果不为空就不在设置
                    return;
                }

                intentBundle.putString("FromType", "fasle");
                intentBundle.putString("Type", "0");
                // Both screens get the same bundle; isStudent alone decides which one is started.
                if (isStudent)
                    utilsManage.startIntentAc(ClassAddctivity.class, intentBundle);
                else
                    utilsManage.startIntentAc(ClassCreateActivity.class, intentBundle);
                break;
            case R.id.info_class://班级
                String classText = infoClass.tvRightTv.getText().toString();
                // The class picker reopens unless the text is non-empty and contains "班". A
                // grade-only label from getClassStr that lacks that character still lets the user
                // pick.
                if (!TextUtils.isEmpty(classText) && classText.contains("班")) {//如果不为空就不在设置
                    return;
                }
                intentBundle.putString("FromType", "fasle");
                intentBundle.putString("Type", "0");
                if (isStudent)
                    utilsManage.startIntentAc(ClassAddctivity.class, intentBundle);
                else
                    utilsManage.startIntentAc(ClassCreateActivity.class, intentBundle);
                break;
            case R.id.info_save://保存
                networkRequestReadMemberEdit();
                break;
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null intent, as when the user backs out, returns here before any case reads extras.
        if (intent == null) return;
        switch (requestCode) {
            case 99:
                Bundle nameData = intent.getBundleExtra("NameResult");
                String name = nameData.getString("name");
                infoName.setRightTv(name);
                break;
            case 100:
                // The school and class results only replace the text shown in their rows.
                Bundle bundle = intent.getBundleExtra("SchoolResult");
                String school = bundle.getString("name");
                String schoolId = bundle.getString("nameID");
                infoSchool.setRightTv(school);
                break;
            case 101:
                Bundle bundleClass = intent.getBundleExtra("ClassResult");
                String classTexts = bundleClass.getString("name");
                infoClass.setRightTv(classTexts);
                break;
            // Any request code other than 99, 100 or 101 is treated as a picture result, and only
            // the first returned path is used.
            default:
                //拿照片返回
                String paths = pictureSelect.onActivityResult(requestCode, intent).get(0);//获取图片
                if (paths.contains("content://")) {
                    paths = UtilsManage.getFilePathByUri_BELOWAPI11(Uri.parse(paths), this);
                }
                Picasso.with(context).load(new File(paths)).into(infoHead);
                //上传图片
                uploadFile.uploadFile(null, paths, false);
                break;
        }
    }

    //权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the picture picker can act on the permissions it requested.
        pictureSelect.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //保存是否变色
    private void isButtonClick() {
        String nameText = infoName.tvRightTv.getText().toString();
        // Save is reset to disabled first and enabled only when both values are non-empty. For
        // example, name "abc" with an empty avatarUrl stays disabled.
        infoSave.setEnabled(false);
        infoSave.setBackgroundResource(R.drawable.btn_select_n);
        if (!TextUtils.isEmpty(nameText) && !TextUtils.isEmpty(avatarUrl)) {
            infoSave.setEnabled(true);
            infoSave.setBackgroundResource(R.drawable.btn_select_y);
        }
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "个人中心";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_mine_user_info;
    }
}
