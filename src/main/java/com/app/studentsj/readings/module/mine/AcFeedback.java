/*
 * Collects feedback text and optional pictures and posts them to the server. PictureChoiceLayout
 * handles picking pictures in the RecyclerView and reports the chosen list back. On submit, if
 * pictures exist they are uploaded first, and the upload callback supplies the image string before
 * the post is made; otherwise the post goes out with an empty image string. The response is parsed
 * as ResultStringBean, its info is shown, and the screen closes when the code is "1". Activity
 * results and permission results are forwarded to the picture layout.
 */
package com.app.studentsj.readings.module.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.app.studentsj.readings.utils.PictureChoiceLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类作用：意见反馈
 */
public class AcFeedback extends BaseActivity<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {


    private TextView tvSubmit;
    private EditText articleEdit;
    private RecyclerView myRecyclerView;
    private PictureChoiceLayout pictureChoiceLayout;


    /**
     * This holds a copy of the latest chosen picture paths; submit only checks whether it is empty
     * to decide whether to upload first.
     */
    private ArrayList<String> imageLists = new ArrayList<>();
    /**
     * This is filled by the upload callback and sent as the img field; it stays empty when no
     * pictures were chosen.
     */
    private String iamgeStr = "";


    @Override
    protected String settitle() {
        return "意见反馈";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_mine_feedback;
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initlayoutview() {

        initView();

        // This must come after initView, because the picture layout is given myRecyclerView, which
        // is only found there.
        pictureChoiceLayout = new PictureChoiceLayout(AcFeedback.this, myRecyclerView);
        pictureChoiceLayout.setChoiceResult(new PictureChoiceLayout.PictureChoiceResult() {
            @Override
            public void resultPictureList(ArrayList<String> imageList) {
                imageLists.clear();
                imageLists.addAll(imageList);
                // Choosing pictures alone never enables submit; the button state still follows
                // whether the feedback text is empty.
                if (!TextUtils.isEmpty(articleEdit.getText().toString())){
                    tvSubmit.setEnabled(true);
                    tvSubmit.setBackgroundResource(R.drawable.btn_select_y);
                }else {
                    tvSubmit.setEnabled(false);
                    tvSubmit.setBackgroundResource(R.drawable.btn_select_n);
                }
            }

            @Override
            public void resultPictureUpload(String imageString) {
                iamgeStr = imageString;
                // The post is sent only after the upload returns, so img carries the upload's
                // result string rather than the local paths.
                networkRequestMemberOpinion();
            }
        });

        articleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This only warns once the length reaches 1000; the text is not cut here.
                if (s.length()>=1000){
                    showToast("意见反馈最多1000字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    tvSubmit.setEnabled(true);
                    tvSubmit.setBackgroundResource(R.drawable.btn_select_y);
                } else {
                    tvSubmit.setEnabled(false);
                    tvSubmit.setBackgroundResource(R.drawable.btn_select_n);
                }
            }
        });

    }

    /**
     * This is the request type passed to the presenter; requestCurrencyView does not check it,
     * because this is the only request sent here.
     */
    private final int member_opinion = 1;

    private void networkRequestMemberOpinion() {
        HashMap<String, String> mapPost = new HashMap<>();
        mapPost.put("user_id", sFutils.getUserId());
        mapPost.put("title", articleEdit.getText().toString());
        mapPost.put("img", iamgeStr);
        ((CurrencyPresenter) getP()).requestPost(member_opinion, urlManage.member_opinion, mapPost);

    }

    @Override
    public void requestCurrencyView(int requestType, String result) {
        ResultStringBean resultStringBean = new Gson().fromJson(result, ResultStringBean.class);
        showToast(resultStringBean.getInfo());
        // The code is compared as a string; any value other than "1" leaves the screen open with
        // the server message shown.
        if (resultStringBean.getCode().equals("1")) {
            finish();
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestType) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded here, whatever its requestCode or resultCode, and the
        // picture layout receives the requestCode to decide what to handle.
        pictureChoiceLayout.onActivityResult(requestCode, data, 3);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pictureChoiceLayout.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initView() {
        articleEdit = findViewById(R.id.article_edit);
        myRecyclerView = findViewById(R.id.myRecyclerView);
        tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(utilsManage.onClickListener(this));
    }

    @Override
    public void click(View view) { switch (view.getId()) {
            case R.id.tv_submit://提交
                // With two pictures chosen, startUpload runs and the post happens later from
                // resultPictureUpload; with none, the post goes out at once with img as an empty
                // string.
                if (imageLists.size() > 0) {
                    pictureChoiceLayout.startUpload();
                } else {
                    networkRequestMemberOpinion();
                }
                break;
        }
    }
}
