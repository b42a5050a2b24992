/*
 * Forwards POST and GET calls to the model with userToken as the token, and turns each response
 * into a view callback tagged with the caller's type. On success it reads the JSON body's code. A
 * code of 401 shows a login toast, and any other code passes the raw body to requestCurrencyView.
 * Failed requests call requestCurrencyViewFailed.
 */
package com.app.studentsj.readings.currency.mvp;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.app.studentsj.readings.currency.base.BasePresenter;
import com.app.studentsj.readings.currency.utils.Logger;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyPresentToken extends BasePresenter<CurrencyView, CurrencyModel> {
    private Activity activity;
    /**
     * Starts empty, and the model adds no token header while it stays empty.
     */
    String userToken = "";

    public CurrencyPresentToken(){}

    public CurrencyPresentToken(Activity activity){
        this.activity = activity;
    }

    public void requestPost(int type, String url) {
        // Logs only whether a token is set, printing *** in place of its value.
        Logger.e("Currency","token=" + (TextUtils.isEmpty(userToken) ? "" : "***"));
        getmodle().requestPostHttpModel(userToken,url, stringCallback(type));
    }

    public void requestPost(int type, String url, HashMap<String, String> map) {
        Logger.e("Currency","token=" + (TextUtils.isEmpty(userToken) ? "" : "***"));
        getmodle().requestPostHttpModel(userToken,url, map, stringCallback(type));
    }

    public void requestGet(int type, String url) {
        Logger.e("Currency","token=" + (TextUtils.isEmpty(userToken) ? "" : "***"));
        getmodle().requestGetHttpModel(userToken,url, stringCallback(type));
    }

    public void requestGet(int type, String url, HashMap<String, String> map) {
        Logger.e("Currency","token=" + (TextUtils.isEmpty(userToken) ? "" : "***"));
        getmodle().requestGetHttpModel(userToken,url, map, stringCallback(type));
    }

    /**
     * The callback captures type so the view can tell which request a result or failure belongs
     * to.
     */
    private StringCallback stringCallback(final int type){
        return new StringCallback(){
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                Log.e("Currency","type==>" +type+"\n"+result);
                try {
                    JSONObject obj=new JSONObject(result);
                    // A body that is not JSON or has no integer code throws JSONException, which
                    // is only printed, so the view then gets neither callback.
                    int code=obj.getInt("code");
                    if (code==401){
                        getV().showToast("请登录后操作");
                    }else {
                        getV().requestCurrencyView(type,result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // The exception's localized message is only logged; the view receives just the
                // type.
                String result = response.getException().getLocalizedMessage();
                Log.e("Currency","type==>" +type+"\n"+result);
                getV().requestCurrencyViewFailed(type);
            }
        };
    }

}
