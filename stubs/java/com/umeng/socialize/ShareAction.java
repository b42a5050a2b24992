// Stand-in for Umeng's ShareAction (com.umeng.socialize): there is no WeChat client, so a share
// fails, unless a test hands in the outcome through testResult.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    /** Set by tests: true = shared, false = cancelled, null = failed. */
    public static Boolean testResult;

    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final Boolean result = testResult;
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result == null) {
                listener.onError(platform, new Throwable("WeChat is not installed"));
            } else if (result) {
                listener.onResult(platform);
            } else {
                listener.onCancel(platform);
            }
        });
    }
}
