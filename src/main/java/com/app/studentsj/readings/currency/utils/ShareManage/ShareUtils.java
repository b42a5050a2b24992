/*
 * Shares one web link, with a title, a description and a thumbnail, to a single platform through
 * the Umeng ShareAction builder. The outcome reaches the resultShareUtils callback as one of three
 * fixed strings. Callers build one instance per callback and call shareWeb for each share.
 */
package com.app.studentsj.readings.currency.utils.ShareManage;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtils {
    /**
     * Receives "分享成功" on success, "分享失败" on error and "分享取消" on cancel; the start event reports
     * nothing.
     */
    private ShareUtils.resultShareUtils resultShareUtils;
    public ShareUtils( ShareUtils.resultShareUtils resultShareUtils) {
        this.resultShareUtils=resultShareUtils;
    }

    /**
     * 分享网页
     *
     * @param url
     * @param title
     * @param desc
     * @param thumbpath
     * @param thumbint
     * @param share_media
     */
    public void shareWeb(Activity activity, String url, String title, String desc, String thumbpath, int thumbint, SHARE_MEDIA share_media) {
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(title);//标题
        umWeb.setDescription(desc);//描述
        // A null or empty thumbpath selects the drawable id thumbint; otherwise the path or URL
        // string is used as the image.
        if (TextUtils.isEmpty(thumbpath)) {
            UMImage thumb = new UMImage(activity, thumbint);
            umWeb.setThumb(thumb);
        } else {
            UMImage thumb = new UMImage(activity, thumbpath);
            umWeb.setThumb(thumb);
        }
        // share() only starts the flow; the callback methods below fire later, when the platform
        // reports back.
        new ShareAction(activity)
                .setPlatform(share_media)
                .withMedia(umWeb)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        resultShareUtils.resultShare("分享成功");
                    }
                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // The message is logged under the tag "throw" only when a throwable is
                        // present, but failure is reported to the callback either way.
                        if(throwable!=null){
                            Log.d("throw","throw:"+throwable.getMessage());
                        }
                        resultShareUtils.resultShare("分享失败");
                    }
                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        resultShareUtils.resultShare("分享取消");
                    }
                })
                .share();
    }
    public interface  resultShareUtils{

       void resultShare(String result);
    }
}
