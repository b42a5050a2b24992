/*
 * Sends asynchronous OkGo POST and GET requests and hands each string response to a
 * caller-supplied StringCallback. Each method builds a new request and adds a token header only
 * when the token is non-empty. It tags the request with this model, optionally copies the map
 * entries in as parameters, executes it, and then logs its cache key. The two fields keep the most
 * recently built POST and GET requests, so each call replaces the previous one.
 */
package com.app.studentsj.readings.currency.mvp;

import android.text.TextUtils;
import android.util.Log;

import com.app.studentsj.readings.currency.base.BaseModle;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CurrencyModel extends BaseModle {

    /**
     * Every POST call overwrites this, so it only ever holds the latest request.
     */
    PostRequest<String> postRequest = null;
    GetRequest<String> getRequest = null;

    /**
     * 请求参数 String token  令牌，为空时不加请求头
     * 请求参数 String url  请求地址
     */
    public void requestPostHttpModel(String token,String url, StringCallback callback) {
        postRequest = OkGo.post(url);
        // TextUtils.isEmpty is true for both null and "", so either one leaves the request without
        // a token header.
        if(!TextUtils.isEmpty(token)){
            postRequest.headers("token",token);
        }
        // Tagging with this model puts all its requests under one OkGo tag, which lets them be
        // cancelled together.
        postRequest.tag(this)
                .execute(callback);
        Log.e("OkGo", "Url==>\n" + postRequest.getCacheKey());
    }
    /**
     * 请求参数 String token  令牌，为空时不加请求头
     * 请求参数 String url  请求地址
     * 请求参数 HashMap map  请求map参数
     */
    public void requestPostHttpModel(String token,String url, HashMap<String,String> map, StringCallback callback) {
        postRequest = OkGo.post(url);
        if(!TextUtils.isEmpty(token)){
            postRequest.headers("token",token);
        }
        postRequest.tag(this);
        // Keys are copied into a list and each value is looked up again; a null map throws
        // NullPointerException before anything is sent.
        List<String> list = new ArrayList<String>(map.keySet());
        for (int i = 0; i < list.size(); i++) {
            String key = list.get(i);
            String value = map.get(key);
            postRequest.params(key,value);
        }
        // execute returns before the response arrives, so the log below runs before the callback
        // does.
        postRequest.execute(callback);
        Log.e("OkGo", "Url==>\n" + postRequest.getCacheKey());
    }

    /**
     * 请求参数 String token  令牌，为空时不加请求头
     * 请求参数 String url  请求地址
     */
    public void requestGetHttpModel(String token,String url, StringCallback callback) {
        getRequest = OkGo.get(url);
        if(!TextUtils.isEmpty(token)){
            getRequest.headers("token",token);
        }
        getRequest.tag(this)
                .execute(callback);
        Log.e("OkGo", "Url==>\n" + getRequest.getCacheKey());
    }

    /**
     * 请求参数 String token  令牌，为空时不加请求头
     * 请求参数 String url  请求地址
     * 请求参数 HashMap map  请求map参数
     */
    public void requestGetHttpModel(String token,String url, HashMap<String,String> map, StringCallback callback) {
        getRequest = OkGo.get(url);
        if(!TextUtils.isEmpty(token)){
            getRequest.headers("token",token);
        }
        getRequest.tag(this);
        List<String> list = new ArrayList<String>(map.keySet());
        for (int i = 0; i < list.size(); i++) {
            String key = list.get(i);
            String value = map.get(key);
            getRequest.params(key,value);
        }
        getRequest.execute(callback);
        Log.e("OkGo", "Url==>\n" + getRequest.getCacheKey());
    }

}
