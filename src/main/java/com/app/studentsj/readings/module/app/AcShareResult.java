/*
 * Lets the user pick one screenshot, uploads it and submits the uploaded image address as a share
 * check-in. Tapping the image opens the picker, and onActivityResult previews the chosen file and
 * starts the upload. The upload callback stores the returned address and turns submit on or off.
 * Submit sends user_id and img once per round trip, guarded by clicked, which both response
 * callbacks reset. On success or on the already-checked-in reply, closing the dialog finishes the
 * screen, after first broadcasting "AcMyClockIn" when the launch type is "1".
 */
package com.app.studentsj.readings.module.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.FilesUtils.UploadFile;
import com.app.studentsj.readings.currency.utils.Picture.PictureSelect;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.dialog.MyGiftExchangeDialog;
import com.app.studentsj.readings.dialog.MyRechargeDialog;
import com.app.studentsj.readings.module.bean.ResultObjectBean;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 *  分享完成
 */
public class AcShareResult extends BaseActivity<CurrencyPresenter> implements
        CurrencyView,
        UtilsManage.UtilsOnClickListener {


    /**
     * Holds the bundle's "type" value, or "" when the key is absent; only "1" sends the broadcast
     * before finishing.
     */
    private String types;

    private ImageView shareImg;
    private TextView tvSubmit;
    private PictureSelect pictureSelect;
    private UploadFile uploadFile;
    /**
     * Holds the address from the last upload and stays "" until one arrives; an empty address
     * disables submit.
     */
    private String iamgeStr = "";
    /**
     * Set while a share request is in flight and cleared by both the success and the failure
     * callback.
     */
    private boolean clicked;
    private final int read_share = 0x01;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initlayoutview() {
        initView();

        // Uses the display width in pixels minus 40 for both sides, so the preview is square: a
        // 1080-pixel display gives a 1040 by 1040 image.
        int windowW = getWindowManager().getDefaultDisplay().getWidth() - 40;

        ViewGroup.LayoutParams layoutParams = shareImg.getLayoutParams();
        layoutParams.width = windowW;
        layoutParams.height = windowW;
        shareImg.setLayoutParams(layoutParams);


        Bundle bundle = getIntent().getBundleExtra(UtilsManage.intentName);
        // Expects the launching Intent to carry a bundle under UtilsManage.intentName.
        types = bundle.getString("type","");

        pictureSelect = new PictureSelect(this);
        // The picker is limited to one image, so onActivityResult reads only the first returned
        // path.
        pictureSelect.setMaxNum(1,true,false,false);//最多图片数量

        uploadFile = new UploadFile(this, new UploadFile.ImageUrlFile() {
            @Override
            public void resultImageUrlFile(String iamgeUrl) {
                iamgeStr = iamgeUrl;
                // Submit is enabled only after a non-empty address comes back; onErrer is empty,
                // so a failed upload leaves the button as it was.
                if (!TextUtils.isEmpty(iamgeUrl)){
                    tvSubmit.setEnabled(true);
                    tvSubmit.setBackgroundResource(R.drawable.btn_select_y);
                }else{
                    tvSubmit.setEnabled(false);
                    tvSubmit.setBackgroundResource(R.drawable.btn_select_n);
                }

            }
            @Override
            public void resultImageUrlFile(ImageView imageView,String iamgeUrl) {}
            @Override
            public void resultImageUrlFileList(String imgeList) {}
            @Override
            public void onErrer() {}
        });
    }

    private void networkRequestReadShare() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("user_id", sFutils.getUserId());//用户ID
        maps.put("img", iamgeStr);//图片地址
        getP().requestGet(read_share, urlManage.read_share, maps);
    }

    /**
     * 接收网络请求成功返回数据信息
     */
    @Override
    public void requestCurrencyView(int requestCode, String result) {
        // The result is parsed without checking requestCode, since read_share is the only code
        // this class sends. Resetting clicked first lets submit be tapped again whatever the
        // reply.
        clicked = false;
        ResultObjectBean cityBean = new Gson().fromJson(result, ResultObjectBean.class);
        if (cityBean.getCode().equals("1")) {
            MyRechargeDialog rechargeDialog = new MyRechargeDialog(context);
            rechargeDialog.setTitleTv("打卡成功！");
            rechargeDialog.show();
            rechargeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (types.equals("1")){
                        Intent intent = new Intent();
                        intent.setAction("AcMyClockIn");
                        sendBroadcast(intent);
                    }
                    finish();
                }
            });
        } else if (cityBean.getCode().equals("3")) {
            // Code "3" only shows the server's info text and leaves the screen open for another
            // try.
            showToast(cityBean.getInfo());
        } else{
            // Any code other than "1" and "3" is treated as already checked in today. This dialog
            // cannot be cancelled, so its yes button is the way out.
            MyGiftExchangeDialog exchangeDialog = new MyGiftExchangeDialog(context);
            exchangeDialog.setMessage("今日已打卡");
            exchangeDialog.setCancelable(false);
            exchangeDialog.setCanceledOnTouchOutside(false);
            exchangeDialog.setYesOnclickListener(null, new MyGiftExchangeDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    if (types.equals("1")){
                        Intent intent = new Intent();
                        intent.setAction("AcMyClockIn");
                        sendBroadcast(intent);
                    }
                    finish();
                }
            });
            exchangeDialog.show();
        }
    }

    /**
     * 请求失败
     */
    @Override
    public void requestCurrencyViewFailed(int requestCode) {
        clicked = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null){
            List<String> strings = pictureSelect.onActivityResult(requestCode,data);
            String str = strings.get(0);
            if (str.contains("content://")){
                Uri selectedImage = Uri.parse(str);
                str = UtilsManage.getFilePathByUri_BELOWAPI11(selectedImage,this);
            }
            Picasso.with(context).load(new File(str)).into(shareImg);
            uploadFile.uploadFile(null,str,false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pictureSelect.onRequestPermissionsResult( requestCode, permissions, grantResults);
    }

    private void initView() {
        shareImg = findViewById(R.id.share_img);
        tvSubmit = findViewById(R.id.tv_submit);
        // Both views pass this activity to utilsManage.onClickListener, which hands their taps to
        // click below.
        shareImg.setOnClickListener(utilsManage.onClickListener(this));
        tvSubmit.setOnClickListener(utilsManage.onClickListener(this));
    }

    /**
     * 避免重复点击
     */
    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.share_img:
                pictureSelect.showPictureSeletNoCropAc(this);
                break;
            case R.id.tv_submit:
                // While clicked is set, further submit taps send nothing, so one tap gives one
                // request until a reply resets the flag.
                if (!clicked){
                    clicked = true;
                    networkRequestReadShare();
                }
                break;
        }
    }


    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "请添加分享截图";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_share_addimg;
    }





}
