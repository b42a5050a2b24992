/*
 * Loads and shows the QR code of a single class, whose id comes in through the intent bundle. The
 * request is sent as soon as the screen is set up. The reply, matched by the qrcode request code,
 * fills in the class image, school, head teacher, member count and QR image. The base title bar is
 * hidden, and a back image in the layout closes the screen.
 */
package com.app.studentsj.readings.module.classs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.ClassQrCodeBean;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * 班级二维码
 */
public class AcClassQrCode extends BaseActivity<CurrencyPresenter> implements CurrencyView {
    /**
     * Request code that matches the QR request to its reply.
     */
    private final int qrcode = 1;
    private ImageView ivBacks;
    private ImageView qrcodeCodeHead;
    private TextView qrcodeCodeTitle;
    private TextView qrcodeCodeTeacher;
    private TextView qrcodeCodeNumber;
    private ImageView qrcodeCodeImage;
    private String classID;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initlayoutview() {
        // Makes the status bar translucent so the layout's header image shows behind it.
        StatusBarUtil.setTranslucentForImageView
                (this, 0, null);
        initView();
        // The class id is read from the bundle stored under utilsManage.intentName, under the key
        // "ClassID", and sent as "id".
        classID = getIntent().getBundleExtra(utilsManage.intentName).getString("ClassID");
        networkRequestClassQrCode();
    }

    private void networkRequestClassQrCode() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", classID);
        getP().requestGet(qrcode, urlManage.team_qrcode, hashMap);
    }

    @Override
    public void requestCurrencyView(int requestCode, String responseContent) {
        if (requestCode == qrcode) {
            ClassQrCodeBean classQrCodeBean = new Gson().fromJson(responseContent, ClassQrCodeBean.class);
            // Views are filled only when the reply code is "1"; on any other code they keep their
            // layout defaults.
            if (classQrCodeBean.getCode().equals("1")) {
                ClassQrCodeBean.DataBean dataBean = classQrCodeBean.getData();
                // The class image uses the same drawable as placeholder and error image, so a
                // missing or broken URL still shows the default picture.
                Picasso.with(context).load(dataBean.getClass_img()).placeholder(R.drawable.ic_batmap_classbj)
                        .error(R.drawable.ic_batmap_classbj).into(qrcodeCodeHead);
                qrcodeCodeTitle.setText(dataBean.getSchool());
                qrcodeCodeTeacher.setText("班主任：" + dataBean.getTeacher_name());
                // Shows online members over total members; for example, 12 online out of 40 shows
                // "班级人数：12/40".
                qrcodeCodeNumber.setText("班级人数：" + dataBean.getOn_line_num() + "/" + dataBean.getStudent_num());
                Picasso.with(context).load(dataBean.getImg()).into(qrcodeCodeImage);
            }
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_class_qrcode;
    }

    @Override
    protected String settitle() {
        return "班级二维码";
    }

    @Override
    protected boolean hidetitle() {
        // Returns true to hide the base title bar, so closing the screen relies on the iv_backs
        // click handler in initView.
        return true;
    }

    private void initView() {
        ivBacks = findViewById(R.id.iv_backs);
        qrcodeCodeHead = findViewById(R.id.qrcode_code_head);
        qrcodeCodeTitle = findViewById(R.id.qrcode_code_title);
        qrcodeCodeTeacher = findViewById(R.id.qrcode_code_teacher);
        qrcodeCodeNumber = findViewById(R.id.qrcode_code_number);
        qrcodeCodeImage = findViewById(R.id.qrcode_code_image);
        ivBacks.setOnClickListener(utilsManage.onClickListener(new UtilsManage.UtilsOnClickListener() {
            @Override
            public void click(View v) {
                finish();
            }
        }));
    }
}

/**
 * 流程
 * 1、先访问接口，拿到数据
 */
