/*
 * Hosts the main screen: a RadioGroup of five tabs swaps fragments into one container through
 * FragmentUtils, and every tab but the first first checks for a stored user id. Each network call
 * goes through the presenter with an int request code, and requestCurrencyView routes each JSON
 * reply by that code, filling public static fields (member info, agreement, price, exchange flag)
 * exposed on HomeActivity. A broadcast with action "HomeActivity" and EventBus string events
 * trigger member-info reloads, tab switches and online/offline reports. Location permissions are
 * requested on resume, and a one-shot high-accuracy AMap fix overwrites the static location fields
 * when it succeeds.
 */
package com.app.studentsj.readings.module.app;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.annotation.Fragmentanntation;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.ActivityManger;
import com.app.studentsj.readings.currency.utils.FragmentUtils;
import com.app.studentsj.readings.currency.utils.Logger;
import com.app.studentsj.readings.currency.utils.PermissionUtils;
import com.app.studentsj.readings.dialog.MyGiftExchangeDialog;
import com.app.studentsj.readings.dialog.TipsDialog;
import com.app.studentsj.readings.module.bean.AgreementBean;
import com.app.studentsj.readings.module.bean.EventBus3Bean;
import com.app.studentsj.readings.module.bean.MeInfoBean;
import com.app.studentsj.readings.module.bean.ReadPopupBean;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.app.studentsj.readings.module.classs.FrClassStudents;
import com.app.studentsj.readings.module.classs.FrClassTeacher;
import com.app.studentsj.readings.module.exchange.FrExchange;
import com.app.studentsj.readings.module.mine.FrMineMain;
import com.app.studentsj.readings.module.reads.FrReadMain;
import com.app.studentsj.readings.module.stages.FrStageMain;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView {

    /**
     * Kept as a string and placed in needPermissions; findDeniedPermissions skips it unless
     * needCheckBackLocation is true.
     */
    private static String BACK_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION";
    /**
     * Passed to requestPermissions by checkPermissions; onRequestPermissionsResult starts location
     * only for results carrying this code.
     */
    private static final int PERMISSON_REQUESTCODE = 1;
    /**
     * Set from sf_type in each member-info reply. It is false only for "1", so "0", "2" or any
     * other value count as student. It picks the class-tab fragment and chooses between the
     * join-class and create-class screens.
     */
    private boolean isStudent = false;

    /**
     * Replaced by every member-info reply and null until the first one arrives, which is why the
     * class tab checks it before reading its data.
     */
    public static MeInfoBean meInfoBean;
    public static AgreementBean agreementBean;
    /**
     * Assigned in initlayoutview so the running home screen can be reached statically.
     */
    public static HomeActivity instance;
    /**
     * Holds "0" until a member-info reply with code "1" stores getPrice here.
     */
    public static String userPrice = "0";
    public static String dreamGiftState = "0";
    /**
     * These location fields keep their initial values until the AMap listener receives a fix with
     * error code 0 and overwrites all of them.
     */
    public static String longitude = "121.520076";  //经度
    public static String latitude = "25.030724";   //纬度
    public static String address = "";  //详细地址
    public static String province = "台湾"; //省份名称
    public static String city = "台湾";  //市名称
    public static String district = "台湾";  //区域名称
    public static String street = ""; //街道名称
    public static String streetNum = ""; //街道门牌号
    public static String cityCode = ""; //城市编码
    public static String adCode = ""; //区域编号
    /**
     * True only when the member-info field is_exchange equals "1".
     */
    public static boolean isExchange; //是否能兑换礼物

    /**
     * The class tab shows frClassStudents or frClassTeacher according to isStudent; the other four
     * fragments map one-to-one to their tabs.
     */
    @Fragmentanntation
    private FrReadMain frReadMain;
    @Fragmentanntation
    private FrStageMain frStageMain;
    @Fragmentanntation
    private FrClassTeacher frClassTeacher;
    @Fragmentanntation
    private FrClassStudents frClassStudents;
    @Fragmentanntation
    private FrExchange frExchange;
    @Fragmentanntation
    private FrMineMain frMineMain;

    /**
     * Created in initlayoutview with container R.id.fag before the first setChecked call, because
     * that call already runs the tab listener, which uses it.
     */
    private FragmentUtils fragmentUtils;

    private MeInfoBean.DataBean meInfoBeanData;
    private RadioGroup radioGroup;
    /**
     * Child index of the tab last actually shown: 0 read, 1 stage, 2 class, 3 exchange, 4 mine.
     * The class tab re-checks this index when the user has no class. It works only while the
     * buttons are the group's direct children in that order.
     */
    private int clickPostiion = 0;
    /**
     * Starts at 0, so the first back press always falls into the toast branch, because the current
     * time minus 0 is far above 2000.
     */
    private long firstPressedTime;
    /**
     * Set to 1 by successReceiver. The next member-info reply resets it to 0, posts an
     * EventBus3Bean with code "1" and selects child 2, the class tab.
     */
    private int successHome = 0;
    /**
     * Stays true until networkRequestReadMemberInfo first runs. onResume loads member info only
     * while it is true; the receiver reloads only once it is false.
     */
    private boolean isFirstShow = true;
    /**
     * Unread-message badge toggled by the member_membermsg reply.
     */
    private View ivIconNews;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected boolean hidetitle() {
        return true;
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_home;
    }

    @Override
    protected String settitle() {
        return null;
    }

    @Override
    protected void initlayoutview() {
        // Setting instance first lets other code reach the activity while the rest of the setup
        // runs.
        instance = this;
        // Registered before any event can arrive and unregistered in onDestroy; onMessageEvent
        // receives String events.
        EventBus.getDefault().register(this);
        initView();
        // Saves the "frist" marker through sFutils every time the home screen is created.
        sFutils.saveFristOpenInfo("frist");
        fragmentUtils = new FragmentUtils(this);
        fragmentUtils.setResId(R.id.fag);
        // Listens for broadcasts whose action is the string "HomeActivity"; the receiver is
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("HomeActivity");
        registerReceiver(successReceiver, filter);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The bundle is only filled and used on the no-class path of the class tab.
                Bundle bundle = new Bundle();
                switch (checkedId) {
                    case R.id.radioRead:
                        clickPostiion = 0;
                        fragmentUtils.showFragment(frReadMain);
                        break;
                    case R.id.radioStage:
                        // When checkLogin fails it has already opened login and re-checked tab 0,
                        // so clickPostiion keeps its old value.
                        if (checkLogin()) {
                            clickPostiion = 1;
                            fragmentUtils.showFragment(frStageMain);
                        }
                        break;

                    case R.id.radioClass:
                        if (checkLogin()) {
                            //如有班级
                            if (meInfoBean != null) {
                                // When meInfoBean is null, meInfoBeanData keeps whatever the last
                                // reply left, which may be null.
                                meInfoBeanData = meInfoBean.getData();
                            }
                            // The class fragment opens only when the member data has a class_team.
                            if (meInfoBeanData != null && meInfoBeanData.getClass_team() != null) {
                                clickPostiion = 2;
                                if (isStudent == true) {
                                    fragmentUtils.showFragment(frClassStudents);
                                } else {
                                    fragmentUtils.showFragment(frClassTeacher);
                                }
                            } else {
                                //如无班级
                                ((RadioButton) group.getChildAt(clickPostiion)).setChecked(true);
                                // The previous tab was re-checked just above, which runs this
                                // listener again for that tab. The join or create screen then
                                // opens with extras FromType "fasle" and Type "1".
                                bundle.putString("FromType", "fasle");
                                bundle.putString("Type", "1");
                                if (isStudent) { //学生加入班级
                                    utilsManage.startIntentAc(ClassAddctivity.class, bundle);
                                } else { //老师创建班级
                                    utilsManage.startIntentAc(ClassCreateActivity.class, bundle);
                                }
                            }
                        }
                        break;

                    case R.id.radioExchange:
                        if (checkLogin()) {
                            clickPostiion = 3;
                            fragmentUtils.showFragment(frExchange);
                        }
                        break;

                    case R.id.radioMine:
                        if (checkLogin()) {
                            clickPostiion = 4;
                            fragmentUtils.showFragment(frMineMain);
                        }
                        break;

                }
            }
        });
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        // The setChecked above already showed frReadMain through the listener. Next the device
        // reports online with is_line "1", asks for the coin popup and sets up location.
        networkRequestAppOnline("1");
        networkRequestReadPopup();
        initMap();
    }

    /**
     * 解散班级
     */
    public void DissolutionClass() {
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        // Selects tab 0, then removes the teacher fragment, then reloads member info so the class
        // tab checks class_team again on the next tap.
        fragmentUtils.removeFragment(frClassTeacher);
        networkRequestReadMemberInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The agreement reloads and unread messages are checked on every resume, but member info
        // loads here only once. Later reloads come from the receiver, DissolutionClass or outside
        // callers.
        networkRequestAgreement();
        if (isFirstShow) {
            networkRequestReadMemberInfo();
        }
        networkRequestReadMemberMsg();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // isNeedCheck turns false once a permission result contains any denial, so later
                // resumes stop asking again.
                if (isNeedCheck) {
                    checkPermissions(needPermissions);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 文字协议和隐私协议
     */
    private final int agreement = 1;

    /**
     * The request codes 1 to 7 are final ints with constant initialisers, so they serve as case
     * labels in requestCurrencyView. Each must stay distinct and constant.
     */
    private void networkRequestAgreement() {
        getP().requestGet(agreement, urlManage.agreement);
    }

    /**
     * 弹框，赠送金币行为
     */
    private final int read_popup = 2;

    /**
     * The reply may show the coin dialog and then call networkRequestReadMemberNew.
     */
    private void networkRequestReadPopup() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        getP().requestGet(read_popup, urlManage.read_popup, map);
    }

    /**
     * 金币弹窗，是否领取
     */
    private final int read_memberNew = 3;

    /**
     * Sent after the coin dialog is shown; its reply case does nothing.
     */
    private void networkRequestReadMemberNew() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        getP().requestGet(read_memberNew, urlManage.read_memberNew, map);
    }

    /**
     * 用户信息
     */
    private final int member_memberInfo = 4;

    public void networkRequestReadMemberInfo() {
        // Clearing isFirstShow before sending means later onResume calls skip this request and the
        // receiver may trigger it.
        isFirstShow = false;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        getP().requestGet(member_memberInfo, urlManage.member_memberInfo, map);
    }

    /**
     * 兑换礼物弹框提示
     */
    private final int gift_alertComplete = 5;

    /**
     * Sent once for each gift-message dialog the user confirms.
     */
    public void networkRequestGiftAlertComplete() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        getP().requestGet(gift_alertComplete, urlManage.gift_alertComplete, map);
    }

    /**
     * 消息读取未读消息
     */
    private final int member_membermsg = 6;

    private void networkRequestReadMemberMsg() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        getP().requestGet(member_membermsg, urlManage.member_message, map);
    }

    /**
     * 设备上线/离线时间记录
     */
    private final int app_online = 7;

    /**
     * Callers pass "1" on start and when the home screen opens, and "2" when the app is stopped.
     */
    private void networkRequestAppOnline(String isLine) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("is_line", isLine);
        getP().requestGet(app_online, urlManage.app_online, map);
    }


    @Override
    public void requestCurrencyView(int ResultType, String json) {
        // Each case parses the reply with a new Gson into the bean for that request code; unknown
        // codes fall through silently.
        switch (ResultType) {
            case agreement:
                // The static agreementBean is replaced on every resume.
                agreementBean = new Gson().fromJson(json, AgreementBean.class);
                break;
            case read_popup:
                ReadPopupBean readPopupBean = new Gson().fromJson(json, ReadPopupBean.class);
                // The dialog appears only for code "1" with a non-empty stored user id.
                if (readPopupBean.getCode().equals("1")) {
                    ReadPopupBean.DataBean dataBean = readPopupBean.getData();
                    if (!TextUtils.isEmpty(sFutils.getUserId())) {
                        TipsDialog sureDialog = new TipsDialog(this);
                        // Each amount is cut at its first dot, so "12.50" shows as "+12金币" and "8"
                        // stays "8". networkRequestReadMemberNew follows the dialog.
                        sureDialog.showDialog("+" + (dataBean.getNew_price().contains(".") == true ? dataBean.getNew_price().substring(0, dataBean.getNew_price().indexOf(".")) : dataBean.getNew_price()) + "金币", "其中" + (dataBean.getDs_price().contains(".") == true ? dataBean.getDs_price().substring(0, dataBean.getDs_price().indexOf(".")) : dataBean.getDs_price()) + "金币可用来赠送其他人哦");
                        networkRequestReadMemberNew();
                    }
                }
                break;

            case read_memberNew:
                break;

            case member_memberInfo:
                // The static bean is replaced even when the code is not "1"; the class tab later
                // reads its data.
                meInfoBean = new Gson().fromJson(json, MeInfoBean.class);
                if (meInfoBean.getCode().equals("1")) {
                    meInfoBeanData = meInfoBean.getData();
                    String sf_type = meInfoBeanData.getSf_type();
                    // sf_type "0" opens IdentityActivity, but the reply is still processed after
                    // that.
                    if (sf_type.equals("0")) {
                        //导航到选择身份页
                        utilsManage.startIntentAc(IdentityActivity.class);
                    }
                    // For example, "1" gives false (teacher path), while "2" or "0" give true
                    // (student path).
                    isStudent = sf_type.equals("1") ? false : true;
                    userPrice = meInfoBeanData.getPrice();
                    isExchange = meInfoBeanData.getIs_exchange().equals("1") ? true : false;
                    List<String> message_arr = meInfoBeanData.getMessage_arr();
                    // Every message gets its own MyGiftExchangeDialog, all shown at once. Each
                    // confirm sends one gift_alertComplete request.
                    for (int i = 0; i < message_arr.size(); i++) {
                        MyGiftExchangeDialog myGiftExchangeDialog = new MyGiftExchangeDialog(context);
                        myGiftExchangeDialog.setMessage(message_arr.get(i));
                        myGiftExchangeDialog.setYesOnclickListener(null, new MyGiftExchangeDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                networkRequestGiftAlertComplete();
                            }
                        });
                        myGiftExchangeDialog.show();
                    }
                }
                // Runs whatever the reply code was, so a broadcast always ends with the class tab
                // selected after the next member-info reply.
                if (successHome == 1) {
                    successHome = 0;
                    EventBus3Bean bean = new EventBus3Bean();
                    bean.setCode("1");
                    EventBus.getDefault().post(bean);
                    ((RadioButton) radioGroup.getChildAt(2)).setChecked(true);
                }
                break;
            case member_membermsg:
                ResultStringBean resultStringBean = new Gson().fromJson(json, ResultStringBean.class);
                if (resultStringBean.getCode().equals("1")) {
                    // Code "1" shows the badge; any other code hides it.
                    ivIconNews.setVisibility(View.VISIBLE);
                } else {
                    ivIconNews.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Failed requests are ignored for every request code.
     */
    @Override
    public void requestCurrencyViewFailed(int ResultType) {

    }

    private void initView() {
        radioGroup = findViewById(R.id.radioGroup);
        ivIconNews = findViewById(R.id.iv_icon_news);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // The event may be "onActivityStarted", which reports online "1", or "onActivityStopped",
        // which reports offline "2". Any other string selects child 3, the exchange tab, which
        // still goes through checkLogin.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.e("AppLifecycleCallback", event);
                if (event.equals("onActivityStarted")) {
                    networkRequestAppOnline("1");
                } else if (event.equals("onActivityStopped")) {
                    networkRequestAppOnline("2");
                } else {
                    ((RadioButton) radioGroup.getChildAt(3)).setChecked(true);
                }
            }
        });
    }

    private final BroadcastReceiver successReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // If isFirstShow is still true, the reload is skipped; the first onResume load later
            // reads successHome and selects the class tab.
            successHome = 1;
            if (!isFirstShow) {
                networkRequestReadMemberInfo();
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁定位
        if (null != mLocationClient) {
            // The client is null when initAMap never ran, for example with permissions missing.
            mLocationClient.onDestroy();
        }

        if (successReceiver != null) {
            // Pairs with registerReceiver in initlayoutview.
            unregisterReceiver(successReceiver);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {

        long secondPressedTime = System.currentTimeMillis();
        // For example, a press at t=10000 shows the toast and stores 10000. A press at 11500 (a
        // 1500 ms gap) exits; a press at 12500 (2500 ms) toasts again and stores the new time.
        if (secondPressedTime - firstPressedTime < 2000) {
            super.onBackPressed();
            // After the default back handling, ActivityManger.finshApp is called to end the app.
            ActivityManger.finshApp();
        } else {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            firstPressedTime = System.currentTimeMillis();
        }
    }

    /**
     * 判断是否是登录状态
     */
    private boolean checkLogin() {
        // An empty stored user id counts as logged out: login opens, and re-checking tab 0 runs
        // the listener to show the reading fragment.
        if (TextUtils.isEmpty(sFutils.getUserId())) {
            utilsManage.startIntentAc(LoginActivity.class);
            ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 初始化定位
     */
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Set true only on the API and targetSdk > 28 path of initMap; until then the background
     * permission is left out of requests.
     */
    private boolean needCheckBackLocation = false;
    /**
     * Checked by checkPermissions on each resume while isNeedCheck holds. initMap replaces it on
     * the newer-API path.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            BACK_LOCATION_PERMISSION,
    };
    /**
     * Cleared when a permission request comes back with any denial.
     */
    private boolean isNeedCheck = true;

    private void initMap() {
        // When both the device API and targetSdkVersion are above 28, location starts here only
        // if every permission is already granted; otherwise it starts from
        // onRequestPermissionsResult once every requested permission is granted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && getApplicationContext().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.P) {
            // API level 大于 28 时也检查后台定位权限
            needPermissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    BACK_LOCATION_PERMISSION,
            };
            // From here on findDeniedPermissions also requests the background-location permission.
            needCheckBackLocation = true;
            if (PermissionUtils.checkPermissionsGroup(context, needPermissions)) {
                initAMap();
            }
        } else {
            // On this path no permission check happens when location services are on. When they
            // are off, a toast appears only if every permission is already granted, and no client
            // is created either way.
            if (isLocationEnabled() == false) {
                if (PermissionUtils.checkPermissionsGroup(context, needPermissions)) {
                    showToast("定位服务未开启");
                    return;
                }
            } else {
                initAMap();
            }
        }
    }

    private void initAMap() {
        // Uses the application context and sets the listener before startLocation; the options
        // request one fresh, uncached, high-accuracy fix.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mLocationClient.setLocationListener(mAMapLocationListener);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //单次定位
        mLocationOption.setOnceLocation(true);
        // 设置是否等待设备wifi刷新
        mLocationOption.setOnceLocationLatest(true);
        // 关闭缓存
        mLocationOption.setLocationCacheEnable(false);
        //启动定位
        mLocationClient.startLocation();
    }

    //声明定位回调监听器
    AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Only a non-null result with error code 0 reaches the parsing below; other results do
            // nothing here.
            if (amapLocation == null || amapLocation.getErrorCode() != 0 || amapLocation == null) {
            } else {
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功后解析定位结果
                    int locationType = amapLocation.getLocationType();//获取当前定位结果来源
                    // Coordinates become strings by concatenation with "" before going into the
                    // static fields.
                    latitude = amapLocation.getLatitude() + "";//获取纬度
                    longitude = amapLocation.getLongitude() + "";//获取经度
                    float accuracy = amapLocation.getAccuracy();//获取精度信息
                    address = amapLocation.getAddress();//地址
                    String country = amapLocation.getCountry();//国家信息
                    province = amapLocation.getProvince();//省信息
                    city = amapLocation.getCity();//城市信息
                    district = amapLocation.getDistrict();//城区信息
                    street = amapLocation.getStreet();//街道信息
                    streetNum = amapLocation.getStreetNum();//街道门牌号信息
                    cityCode = amapLocation.getCityCode();//城市编码
                    adCode = amapLocation.getAdCode();//地区编码
                    String aoiName = amapLocation.getAoiName();//获取当前定位点的AOI信息
                    String buildingId = amapLocation.getBuildingId();//获取当前室内定位的建筑物Id
                    String floor = amapLocation.getFloor();//获取当前室内定位的楼层
                    int gpsAccuracyStatus = amapLocation.getGpsAccuracyStatus();//获取GPS的当前状态
                    //获取定位时间
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(amapLocation.getTime());
                    String time = df.format(date);

                    Logger.e("Amap", "location Success:  " + amapLocation.getCountry());

                    // Stops the client after the first successful fix.
                    mLocationClient.stopLocation();

                } else {
                    //定位失败时，记录错误码和错误信息
                    Logger.e("Amap", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissions(String... permissions) {
        try {
            // requestPermissions is found and called by reflection; any failure is printed and
            // nothing is requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                // A null list means findDeniedPermissions threw, and then no request is made.
                List<String> needRequestPermissonList = findDeniedPermissions(permissions);
                if (null != needRequestPermissonList
                        && needRequestPermissonList.size() > 0) {
                    String[] array = needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]);
                    Method method = getClass().getMethod("requestPermissions", new Class[]{String[].class, int.class});

                    method.invoke(this, array, PERMISSON_REQUESTCODE);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private List<String> findDeniedPermissions(String[] permissions) {
        try {
            List<String> needRequestPermissonList = new ArrayList<String>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                for (String perm : permissions) {
                    // A permission is listed when it is not granted or when the rationale check
                    // returns true.
                    if (checkMySelfPermission(perm) != PackageManager.PERMISSION_GRANTED
                            || shouldShowMyRequestPermissionRationale(perm)) {
                        if (!needCheckBackLocation
                                && BACK_LOCATION_PERMISSION.equals(perm)) {
                            continue;
                        }
                        needRequestPermissonList.add(perm);
                    }
                }
            }
            // Returns an empty list on API or targetSdk below M, or when everything is granted.
            return needRequestPermissonList;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private int checkMySelfPermission(String perm) {
        try {
            // Looks up checkSelfPermission reflectively on the activity class and unboxes the int
            // result.
            Method method = getClass().getMethod("checkSelfPermission", new Class[]{String.class});
            Object invoke = method.invoke(this, perm);
            return (int) invoke;

        } catch (Throwable e) {
        }
        // A failed reflective check counts as not granted.
        return PackageManager.PERMISSION_DENIED;
    }

    private boolean shouldShowMyRequestPermissionRationale(String perm) {
        try {
            Method method = getClass().getMethod("shouldShowRequestPermissionRationale", new Class[]{String.class});
            Object invoke = method.invoke(this, perm);
            return (Boolean) invoke;

        } catch (Throwable e) {
        }
        // A failed reflective rationale lookup counts as no rationale.
        return false;
    }

    private boolean verifyPermissions(int[] grantResults) {
        //循环验证权限信息列表，如果都验证通过，则返回成功
        try {
            // An empty grantResults has no denial and returns true, so onRequestPermissionsResult
            // then starts location.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 显示提示信息
     */
    private void showMissingPermissionDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
            builder.setTitle("提示");
            builder.setMessage("当前应用缺少必要权限。\\n\\n请点击"
                    + "\\\"设置\\\"-\\\"权限\\\"-打开所需权限");

            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

            builder.setPositiveButton("设置",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the system details page for this app's package.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        }
                    });

            // The dialog can only be closed with one of its two buttons.
            builder.setCancelable(false);

            builder.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isLocationEnabled() {
        // KitKat and later read LOCATION_MODE, and a missing setting counts as off; older versions
        // count any non-empty allowed-provider list as on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int mode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
                return mode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for request code 0 go to frMineMain before the location handling below.
        if (requestCode == 0) frMineMain.onRequestPermissionsResult(requestCode, permissions, grantResults);//CallPhone
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (requestCode == PERMISSON_REQUESTCODE) {
                    // Any denial stops further requests on resume; if every permission is granted,
                    // a location fix starts.
                    if (!verifyPermissions(grantResults)) {
                        isNeedCheck = false;
                    } else {
                        initAMap();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
