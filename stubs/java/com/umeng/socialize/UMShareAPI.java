// Stand-in for Umeng's UMShareAPI (com.umeng.socialize): there is no WeChat client, so sign-in
// fails, unless a test hands in the user info through testPlatformInfo.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {
    /** Set by tests: the user info (uid, unionid, openid, name, iconurl...) a sign-in answers with; null = failed. */
    public static Map<String, String> testPlatformInfo;

    private static final int ACTION_GET_INFO = 2;
    private static UMShareAPI instance;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> info = testPlatformInfo;
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (info == null) {
                listener.onError(platform, ACTION_GET_INFO, new Throwable("WeChat is not installed"));
            } else {
                listener.onComplete(platform, ACTION_GET_INFO, info);
            }
        });
    }

    /** Nothing comes back from another app here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
