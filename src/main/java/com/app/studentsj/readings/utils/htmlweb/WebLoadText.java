/*
 * Wraps an HTML fragment in a full page with a device-width, non-zoomable viewport and CSS that
 * caps image width at the page and breaks long words. The page is then loaded into the given
 * WebView as UTF-8.
 */
package com.app.studentsj.readings.utils.htmlweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 用 WebView 显示服务器返回的 HTML 片段，图片按屏幕宽度缩放。
 */
public class WebLoadText {

    public static void initWebView(WebView webView, String html) {
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        String page = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\">"
                + "<style>img{max-width:100%;height:auto;}body{word-wrap:break-word;color:#333333;}</style></head><body>"
                + html + "</body></html>";
        // With a null base URL the page has no server to resolve relative paths against, so image
        // sources in the fragment need absolute URLs.
        webView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }
}
