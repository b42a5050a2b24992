/*
 * Shows the user's promotion screen, made of three parts. A WebView loads a share page whose
 * address carries the user id, and a separate server request fetches a QR code image into
 * promotionCodeIv. Tapping the QR icon fills the share fields in DefaultCont and opens a share
 * dialog. That dialog is built in initlayoutview before any click can reach click(), and its
 * callback only toasts the text it is given.
 */
package com.app.studentsj.readings.module.mine;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.DefaultCont;
import com.app.studentsj.readings.currency.utils.ShareManage.ShareDialog;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.QrCodeBean;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * 二维码
 */
public class AcPromotionCode extends BaseActivity<CurrencyPresenter> implements CurrencyView , UtilsManage.UtilsOnClickListener {
    private ImageView ivBacks;
    private ImageView ivErweima;
    private ImageView promotionCodeIv;

    private ShareDialog shareDialog;

    /**
     * Request code passed to the presenter and matched in requestCurrencyView.
     */
    private final int member_qrcode = 1;

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_mine_promotion_code;
    }
    @Override
    protected String settitle() {
        return "我的推广码";
    }
    @Override
    protected boolean hidetitle() {
        return true;
    }
    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initlayoutview() {
       StatusBarUtil.setTranslucentForImageView(this,0,null);
        initView();

        shareDialog = new ShareDialog(this);
        shareDialog.setResultShareDialog(new ShareDialog.resultShareDialog() {
            @Override
            public void resultTv(String resultTv) {
                showToast(resultTv);
            }
        });

        // The QR request is sent before the WebView is configured. The two load independently, and
        // the reply only touches promotionCodeIv.
        networkRequestMemberQrcode();


        WebView wv = findViewById(R.id.mWebView);
        WebSettings webSettings = wv.getSettings();

        // JavaScript is switched on so the loaded share page can run its scripts.
        webSettings.setJavaScriptEnabled(true);
        // 设置不用系统自带的缓存机制。
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // This chrome client only calls super, so the page title is not shown anywhere on this
        // screen.
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        wv.setWebViewClient(new WebViewController());
        // The user id is appended as a query parameter, so each user gets their own page.
        wv.loadUrl("http://share.example/post.html?userId="+sFutils.getUserId());
    }

    private void networkRequestMemberQrcode() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        getP().requestGet(member_qrcode, urlManage.member_qrcode, map);
    }

    @Override
    public void requestCurrencyView(int requestCode, String data) {
        switch (requestCode) {
            case member_qrcode:
                QrCodeBean qrCodeBean = new Gson().fromJson(data, QrCodeBean.class);
                // Only code "1" loads an image; on any other code the image view keeps what it
                // already had. Picasso fetches the image asynchronously and sets it on the view
                // when it arrives.
                if (qrCodeBean.getCode().equals("1")) {
                    String img = qrCodeBean.getData().getImg();
                    Picasso.with(context)
                            .load(img)
                            .into(promotionCodeIv);
                }
                break;
        }



    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) { }

    private void initView() {
        ivBacks = findViewById(R.id.iv_backs);
        ivErweima = findViewById(R.id.iv_erweima);
        promotionCodeIv = findViewById(R.id.promotion_code_iv);

        // Both icons get a listener made from this UtilsOnClickListener, and click(View) then
        // picks the action by view id.
        ivBacks.setOnClickListener(utilsManage.onClickListener(this));
        ivErweima.setOnClickListener(utilsManage.onClickListener(this));

    }

    @Override
    public void click(View v) {
        switch (v.getId()){
            case R.id.iv_backs:
                finish();
                break;
            case R.id.iv_erweima:
                // The share URL and text are written to DefaultCont before showdialog runs. The
                // value assigned last is the one in place when the dialog opens.
                DefaultCont.share_url = "http://share.example/#/userId="+ sFutils.getUserId();
                DefaultCont.share_url = "http://share.example/#/pages/login/index?member_id="+ sFutils.getUserId();
                DefaultCont.share_detials = "邀请码";
                shareDialog.showdialog("invite");
                break;
        }
    }


    //内置webview,配合webviewController使用
    public class WebViewController extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView wv, String url) {
            // For http and https links, the view itself is told to load the URL. Any other scheme
            // simply falls through to the false return.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                wv.loadUrl(url);
            }
            return false;
        }
    }
}
