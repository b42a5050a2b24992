/*
 * Gets a WeChat user's profile through Umeng getPlatformInfo, with authorization forced first. The
 * profile map reaches resultWechatLogin only when the request completes; errors and cancels are
 * only logged. There are two entry points: a direct call taking a View, and a factory returning an
 * OnClickListener. Both disable the button for five seconds, show a "Loading..." toast, play a
 * scale animation and start authorization. The host Activity must forward onActivityResult so
 * Umeng can receive the reply from the WeChat app.
 */
package com.app.studentsj.readings.currency.utils.ali_wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.Logger;
import com.app.studentsj.readings.currency.widget.ToastMsg;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class WeChatLogin {
private Activity activity;
    public final String TAG = "WeChatLogin";
    /**
     * Created on the constructing thread; used only to post the delayed re-enable of buttons.
     */
    private Handler handler = new Handler();
    private resultWechatLogin resultWechatLogin;
    /**
     * 构造方法
     * @param activity
     * @param resultWechatLogin
     */
    public WeChatLogin(Activity activity, WeChatLogin.resultWechatLogin resultWechatLogin) {
        this.activity = activity;
        this.resultWechatLogin = resultWechatLogin;
    }

    /**
     * 微信登陆
     */
    public void setWeChatOnClick(final View view) {

        // The animation plays only if the view was enabled, but the rest always runs, so a call
        // during the five-second window still starts another authorization.
        if (view.isEnabled()) {
            ScaleAnimation scaleAni = (ScaleAnimation) AnimationUtils.loadAnimation(activity, R.anim.anim_scale);
            view.startAnimation(scaleAni);
        }
        view.setEnabled(false);
        new ToastMsg(activity, "Loading...");//加载为登陆图标
        // After 5 * 1000 = 5000 ms the view is re-enabled, whatever the authorization outcome.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);//button ui
            }
        }, 5 * 1000);
        authorization(SHARE_MEDIA.WEIXIN);
    }

    /**
     * 微信登陆
     * OnClickListener()
     */
    public View.OnClickListener setWeChatOnClick() {
        return new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Disabling the view stops further click events until the timer re-enables it,
                // which blocks repeated taps on this path.
                v.setEnabled(false);//button enble
                new ToastMsg(activity, "Loading...");//加载为登陆图标
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);//button ui
                    }


                }, 5 * 1000);
                // Here the animation always plays, since a click only arrives on an enabled view.
                ScaleAnimation scaleAni = (ScaleAnimation) AnimationUtils.loadAnimation(activity, R.anim.anim_scale);
                v.startAnimation(scaleAni);
                authorization(SHARE_MEDIA.WEIXIN);
            }
        };
    }


    /**
     * 友盟授权回调
     *
     * @param
     */
    private void authorization(final SHARE_MEDIA share_media) {
        // Installs a new config with isNeedAuthOnGetUserInfo(true) on the object UMShareAPI.get
        // returns, before requesting the profile.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(activity).setShareConfig(config);
        UMShareAPI.get(activity).getPlatformInfo(activity, share_media, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Logger.e(TAG, "onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Logger.e(TAG
                        , "onComplete 授权完成");
                // Only this path calls the caller. On error or cancel the caller gets no call, and
                // the button recovers only through the five-second timer.
                resultWechatLogin.resultInfo(share_media,map);

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Logger.e(TAG, "onError 授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Logger.e(TAG, "onCancel 授权取消");
            }
        });
    }


    /**
     * 回调onActivityResult
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Call this from the host Activity's onActivityResult; otherwise the Umeng listener above
        // is not reached when the WeChat app returns.
        UMShareAPI.get(activity).onActivityResult( requestCode, resultCode, data);
    }

    public interface  resultWechatLogin{

        void resultInfo(SHARE_MEDIA media,Map<String, String> map);
    }
}
