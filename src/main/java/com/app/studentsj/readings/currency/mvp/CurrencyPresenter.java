/*
 * Passes requests to the model and reports each outcome to the view under the caller's type. The
 * plain requestPost and requestGet send an empty token, so no token header is added. The WithToken
 * variants pass the caller's token instead. On success the raw body is delivered without being
 * inspected.
 */
package com.app.studentsj.readings.currency.mvp;

import com.app.studentsj.readings.currency.base.BasePresenter;
import com.app.studentsj.readings.currency.utils.Logger;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

public class CurrencyPresenter extends BasePresenter<CurrencyView, CurrencyModel> {

    public void requestPost(int type, String url) {
        getmodle().requestPostHttpModel("",url, stringCallback(type));
    }

    public void requestPost(int type, String url, HashMap<String, String> map) {
        getmodle().requestPostHttpModel("",url, map, stringCallback(type));
    }

    public void requestPostWithToken(String token, int type, String url, HashMap<String, String> map) {
        getmodle().requestPostHttpModel(token,url, map, stringCallback(type));
    }

    public void requestGetWithToken(String token, int type, String url) {
        getmodle().requestGetHttpModel(token,url,  stringCallback(type));
    }

    public void requestGet(int type, String url) {
        getmodle().requestGetHttpModel("",url,  stringCallback(type));
    }

    public void requestGet(int type, String url, HashMap<String, String> map) {
        getmodle().requestGetHttpModel("",url, map, stringCallback(type));
    }

    /**
     * No response code is checked here, so a 401 body reaches the view like any other.
     */
    private StringCallback stringCallback(final int type){
        return new StringCallback(){
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String result = response.body();
                    Logger.e("OkGo", "onSuccess type==>" +type+"\n"+result);
                    // Any exception thrown here, including one from the view's handler, is caught
                    // and logged instead of reaching OkGo.
                    getV().requestCurrencyView(type,result);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("OkGo", "onSuccess Exception type==>" +type);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                String result = response.getException().getLocalizedMessage();
                Logger.e("OkGo", "onError type==>" +type+"\n"+result);
                // Only the type is passed on; the error message goes to the log.
                getV().requestCurrencyViewFailed(type);
            }
        };
    }
}
