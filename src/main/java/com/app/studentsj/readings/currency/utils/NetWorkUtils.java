/*
 * Sends GET requests through OkGo and hands each response body to one listener, together with an
 * integer type chosen by the caller, so one listener can tell several requests apart. Map entries
 * become request parameters, the request is tagged with this instance, and the result reaches the
 * listener's two-argument method on success or its one-argument method on error. The listener must
 * be set before any response arrives.
 */
package com.app.studentsj.readings.currency.utils;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NetWorkUtils {

    /**
     * Only the most recent request is kept, because each call overwrites this field.
     */
    GetRequest<String> getRequest = null;
    private getV getV;

    public void requestGetHttpModel(final int type, String net, HashMap<String, String> params) {
        getRequest = OkGo.get(net);
        // Tagging with this instance lets all requests from this object be cancelled together by
        // tag through OkGo.
        getRequest.tag(this);
        if (params != null) {
            List<String> listKey = new ArrayList<String>(
                    params.keySet()
            );
            for (int j = 0; j < listKey.size(); j++) {
                String key = listKey.get(j);
                String value = params.get(key);
                getRequest.params(key, value);
            }
        }
        getRequest.execute(
                stringCallback(type)
        );
        Log.e("OkGo", "Url==>\n" + getRequest.getCacheKey());
    }

    private StringCallback stringCallback(final int type) {
        return new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                Log.e("OkGo", "type==>" + type + "\n" + body);
                try {
                    // Any exception the listener throws while handling the body is caught and
                    // printed here, so it does not propagate into OkGo's callback.
                    getV.resuleGetV(type, body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                String data = response.getException().getLocalizedMessage();
                Log.e("OkGo", "type==>" + type + "\n" + data);
                getV.resuleGetV(type);
            }
        };
    }

    public void setGetV(getV getV) {
        this.getV = getV;
    }

    public interface getV {
        void resuleGetV(int type, String json);

        void resuleGetV(int type);
    }
}
