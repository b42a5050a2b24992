/*
 * Stores and reads the user's login details, location and a few app flags in the app's default
 * SharedPreferences. Each save method opens an editor, writes one or more values and calls commit,
 * so a read right after a save sees the new value. Each getter returns "" or false when its key
 * was never written. Most keys are held in instance fields, while a few are string literals
 * written inline.
 */
package com.app.studentsj.readings.currency.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SFUtils {

    /**
     * Stays null when the constructor receives a null Context, and every method uses it, so a
     * non-null Context is a precondition.
     */
    private SharedPreferences sharedPreferences = null;
    private Context mContext = null;
    // 首次打开标记
    private String ISFRISt = "ISFRISt";
    // 用户ID
    private String USERPID = "USERPID";
    // 登录账号手机号码
    private String USERPHONE = "USERPHONE";
    // 用户密码
    private String USERPASSWORD = "USERPASSWORD";
    // 用户姓名
    private String USERNAME = "USERNAME";
    // 用户昵称
    private String NICKNAME = "NICKNAME";
    // 用户头像
    private String HEADURL = "HEADURL";
    // 用户地址
    private String USERADDRESS = "USERADDRESS";
    // 用户纬度
    private String USERLATITUDE = "USERLATITUDE";
    // 用户经度
    private String USERLONGITUDE = "USERLONGITUDE";
    // 用户Token
    private String USERPTOKEN = "TOKEN";

    public SFUtils(Context mContext) {
        super();
        if (mContext != null) {
            this.mContext = mContext;
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        }
    }

    public void saveFristOpenInfo(String ProvinceCode) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ISFRISt, ProvinceCode);
        // commit writes synchronously, so the value is stored by the time this returns, and every
        // save method below follows the same pattern.
        editor.commit();
    }

    public String getFristOpenInfo() {
        return sharedPreferences.getString(ISFRISt, "");
    }

    public void saveWechatLogin(boolean WechatLogin) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The key is the literal "WechatLogin" rather than a key field, and getWechatLogin must
        // use the same literal.
        editor.putBoolean("WechatLogin", WechatLogin);
        editor.commit();
    }

    public boolean getWechatLogin() {
        return sharedPreferences.getBoolean("WechatLogin", false);
    }

    /**
     * 保存用户登录信息
     *
     * @param USERPID    用户ID
     * @param USERPTOKEN 用户Token
     * @param HEADURL    用户头像
     * @param USERNAME   用户姓名
     * @param NICKNAME   昵称
     * @param USERPHONE  用户手机号
     */
    public void saveUserLoginInfo(String USERPID, String USERPTOKEN, String HEADURL,
                                  String USERNAME, String NICKNAME, String USERPHONE) {
        // All six values go through one editor and one commit, so they are stored together in a
        // single write.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The parameter names shadow the key fields, so this.X is the key and the bare name is the
        // value. Dropping "this." would store each value under the value itself as its key.
        editor.putString(this.USERPTOKEN, USERPTOKEN);
        editor.putString(this.USERPID, USERPID);
        editor.putString(this.HEADURL, HEADURL);
        editor.putString(this.USERNAME, USERNAME);
        editor.putString(this.NICKNAME, NICKNAME);
        editor.putString(this.USERPHONE, USERPHONE);
        editor.commit();
    }

    public void saveUserToken(String USERPTOKEN) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(this.USERPTOKEN, USERPTOKEN);
        editor.commit();
    }

    public String getUserToken() {
        return sharedPreferences.getString(USERPTOKEN, "");
    }

    /**
     * Blanks the account values by writing "" instead of removing the keys, so the getters then
     * return "" just as they do before any login. Location, ADDRESS, MAPINFO, the first-open value
     * and the WechatLogin and JoinClass flags are left as they were.
     */
    public void logoutUser() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(this.USERPHONE, "");
        editor.putString(this.USERPID, "");
        editor.putString(this.HEADURL, "");
        editor.putString(this.USERNAME, "");
        editor.putString(this.NICKNAME, "");
        editor.putString(this.USERPTOKEN, "");
        // The password is cleared here even though saveUserLoginInfo never writes it. It is set
        // only by savePhonePasswordInfo or saveUserLoginPassWord.
        editor.putString(this.USERPASSWORD, "");
        editor.commit();
    }

    public String getUserId() {
        return sharedPreferences.getString(USERPID, "");
    }

    public String getUserName() {
        return sharedPreferences.getString(USERNAME, "");
    }

    public String getUserNick() {
        return sharedPreferences.getString(NICKNAME, "");
    }

    public void saveUserNickName(String NICKNAME) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(this.NICKNAME, NICKNAME);
        editor.commit();
    }

    public void saveUserHeaderImgUrl(String HEADURL) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(this.HEADURL, HEADURL);
        editor.commit();
    }

    public String getUserHeaderImgUrl() {
        return sharedPreferences.getString(HEADURL, "");
    }

    public void savePhonePasswordInfo(String USERPHONE, String PASSWORD) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(this.USERPHONE, USERPHONE);
        editor.putString(this.USERPASSWORD, PASSWORD);
        editor.commit();
    }

    public String getUserLoginPhone() {
        return sharedPreferences.getString(USERPHONE, "");
    }

    public String getUserLoginPassWord() {
        return sharedPreferences.getString(USERPASSWORD, "");
    }

    public void saveUserLoginPhone(String USERPHONE) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(this.USERPHONE, USERPHONE);
        editor.commit();
    }

    public void saveUserLoginPassWord(String USERPASSWORD) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(this.USERPASSWORD, USERPASSWORD);
        editor.commit();
    }

    public void saveUserAddress(String USERLATITUDE, String USERLONGITUDE, String USERADDRESS) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Latitude and longitude are stored as the strings passed in, with no parsing or range
        // check.
        editor.putString(this.USERLATITUDE, USERLATITUDE);
        editor.putString(this.USERLONGITUDE, USERLONGITUDE);
        editor.putString(this.USERADDRESS, USERADDRESS);
        editor.commit();
    }

    public String getUserLatitude() {
        return sharedPreferences.getString(USERLATITUDE, "");
    }

    public String getUserLongitude() {
        return sharedPreferences.getString(USERLONGITUDE, "");
    }

    public String getUserAddress() {
        return sharedPreferences.getString(USERADDRESS, "");
    }

    public void saveMapInfo(String MAPINFO) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("MAPINFO", MAPINFO);
        editor.commit();
    }

    public String getMapInfo() {
        return sharedPreferences.getString("MAPINFO", "");
    }

    public void saveAddress(String ADDRESS) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // "ADDRESS" is a separate key from the one saveUserAddress writes, so the two addresses
        // are stored and read independently.
        editor.putString("ADDRESS", ADDRESS);
        editor.commit();
    }

    public String getAddress() {
        return sharedPreferences.getString("ADDRESS", "");
    }

    public void saveChooseDreamGift(String ChooseDreamGift) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ChooseDreamGift", ChooseDreamGift);
        editor.commit();
    }

    public String getChooseDreamGift() {
        return sharedPreferences.getString("ChooseDreamGift", "");
    }

    public void saveJoinClass(boolean JoinClass) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The JoinClass flag reads as false until it is first saved.
        editor.putBoolean("JoinClass", JoinClass);
        editor.commit();
    }

    public boolean getJoinClass() {
        return sharedPreferences.getBoolean("JoinClass", false);
    }
}
