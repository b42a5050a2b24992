// Stand-in for OkGo's request base (com.lzy.okgo.request.base.Request): url, headers, params and tag,
// sent asynchronously through OkHttp 3; the callback runs on the main looper, failures
// (IOException, non-2xx status, conversion error) go to onError.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Setters return this cast to R so chains keep the subclass type; a null param value becomes an
 * empty string, and a repeated param or header key replaces the earlier one. Every request shares
 * one OkHttpClient, and the response closes once convertResponse returns.
 */
public abstract class Request<T, R extends Request<T, R>> {
    private static final OkHttpClient client = new OkHttpClient();

    protected final String url;
    protected final Headers.Builder headers = new Headers.Builder();
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected Object tag;

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value == null ? "" : value);
        return (R) this;
    }

    /** The url with the string params as its query. */
    public String getCacheKey() {
        return urlWithParams().toString();
    }

    protected HttpUrl urlWithParams() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    protected abstract okhttp3.Request.Builder generateRequest();

    public void execute(final AbsCallback<T> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        okhttp3.Request request = generateRequest().headers(headers.build()).tag(tag).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.onError(new Response<T>(null, e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (okhttp3.Response raw = response) {
                    if (!raw.isSuccessful()) {
                        throw new IOException("HTTP " + raw.code() + " " + raw.message());
                    }
                    final T body = callback.convertResponse(raw);
                    handler.post(() -> callback.onSuccess(new Response<T>(body, null)));
                } catch (Throwable e) {
                    handler.post(() -> callback.onError(new Response<T>(null, e)));
                }
            }
        });
    }
}
