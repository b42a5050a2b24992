// Stand-in for Umeng's share image (com.umeng.socialize.media.UMImage): a drawable id or an image url, not kept (no share leaves the device).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
