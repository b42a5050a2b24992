// Stand-in for Umeng's web-page share (com.umeng.socialize.media.UMWeb): no share leaves the device here, so its fields are not kept.
package com.umeng.socialize.media;

public class UMWeb {
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
