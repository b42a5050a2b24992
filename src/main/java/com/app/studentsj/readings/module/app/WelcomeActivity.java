/*
 * Runs a swipeable intro of full-width images and, on open, fetches the agreement texts so the
 * agreement dialog can be shown over it. initlayoutview builds one ImageView per image and places
 * them in a ViewPager. The images come from DefaultCont.resdrawble when it is set and from the
 * bundled drawbleImage otherwise. It then sends a GET request; requestCurrencyView parses the
 * reply into agreementBean and only then opens AgreementDialog, whose links read from that bean.
 * The start button and the skip text both open LoginActivity, record the first-open flag and close
 * this screen.
 */
package com.app.studentsj.readings.module.app;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.MyImageVpadapter;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.dialog.AgreementDialog;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.DefaultCont;
import com.app.studentsj.readings.currency.utils.SFUtils;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.dialog.BaomiyisiDialog;
import com.app.studentsj.readings.module.bean.AgreementBean;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎
 */
public class WelcomeActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView {

    private ViewPager vp;
    private List<View> list;
    private Button start;
    private SFUtils SFutils;
    private TextView jumpmain;
    private AgreementBean agreementBean;
    private UtilsManage utilsManage;
    /**
     * Request type passed to the presenter; the response handler ignores it because this is the
     * only request sent here.
     */
    private final int agreement = 1; // 读取信息

    /**
     * Bundled guide images used when DefaultCont.resdrawble is null; their count also decides
     * which page shows the start button.
     */
    public Integer[] drawbleImage = {R.mipmap.img_yd1, R.mipmap.img_yd3, R.mipmap.img_yd4};

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_welcome;
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected boolean hidetitle() {
        return true;
    }

    @Override
    protected String settitle() {
        return null;
    }

    @Override
    protected void initlayoutview() {
        SFutils = new SFUtils(this);
        utilsManage = new UtilsManage(this);

        vp = findViewById(R.id.vp);

        list = new ArrayList<>();
        // Images that Picasso loads from DefaultCont.resdrawble take priority over the bundled
        // set; an empty array gives a pager with no pages.
        if (DefaultCont.resdrawble != null) {
            for (int i = 0; i < DefaultCont.resdrawble.length; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_START);
                Picasso.with(this)
                        .load(DefaultCont.resdrawble[i])
                        .into(imageView);
                list.add(imageView);
            }
        } else {
            for (int i = 0; i < drawbleImage.length; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_START);
                imageView.setImageResource(drawbleImage[i]);
                list.add(imageView);
            }
        }

        MyImageVpadapter vpadapter = new MyImageVpadapter(list);
        vp.setAdapter(vpadapter);
        start = findViewById(R.id.start);
        jumpmain = findViewById(R.id.jumpmain);

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), LoginActivity.class));
                // The flag is stored before finish so later launches can tell the guide has been
                // seen; both buttons store the same value.
                SFutils.saveFristOpenInfo("frist");
                finish();
            }
        });
        // The skip link does exactly what the start button does, but it is visible on every page
        // except the last.
        jumpmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), LoginActivity.class));
                SFutils.saveFristOpenInfo("frist");
                finish();
            }
        });

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three bundled images, index 2 shows the start button and makes the skip
                // link invisible while it keeps its space; every other page removes start from the
                // layout. No page-selected event fires before the first swipe, so the initial
                // visibility comes from the layout file.
                if (position == drawbleImage.length - 1) {
                    start.setVisibility(View.VISIBLE);
                    jumpmain.setVisibility(View.INVISIBLE);
                } else {
                    start.setVisibility(View.GONE);
                    jumpmain.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sent last, after the pager and buttons exist, because the reply opens a dialog over this
        // screen.
        networkRequestAgreement();
    }

    /**
     * 显示协议对话框
     */
    private void showDialog() {
        new AgreementDialog(this, getResources().getColor(R.color.appTheme),
                new AgreementDialog.resultAgreementDialog() {
                    @Override
                    public void agreement(String title) {
                        // The dialog reports the tapped link by its title, and each title opens a
                        // BaomiyisiDialog with the matching detail text from agreementBean; any
                        // other title does nothing.
                        switch (title) {
                            case "用户协议":
                                String register_detail = agreementBean.getData().getRegister_detail();
                                new BaomiyisiDialog(WelcomeActivity.this, "用户协议", register_detail);
                                break;
                            case "隐私政策":
                                String secrecy_detail = agreementBean.getData().getSecrecy_detail();
                                new BaomiyisiDialog(WelcomeActivity.this, "隐私政策", secrecy_detail);
                                break;
                        }
                    }
                });
    }


    private void networkRequestAgreement() {
        getP().requestGet(agreement, urlManage.agreement);
    }


    @Override
    public void requestCurrencyView(int type, String result) {
        // agreementBean must be set before showDialog, because the dialog's link handlers read
        // from it.
        agreementBean = new Gson().fromJson(result, AgreementBean.class);
        showDialog();
    }

    /**
     * A failed request leaves agreementBean null and shows no agreement dialog; the guide pages
     * stay usable.
     */
    @Override
    public void requestCurrencyViewFailed(int type) {

    }


}
