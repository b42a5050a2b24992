/*
 * Lets the user write a post for an activity, attach pictures and choose who can see it, then
 * sends it and closes on success. The activity id arrives in the start bundle, PictureChoiceLayout
 * reports the chosen pictures into imageLists, and the visibility picker writes its label into
 * articleLook. On submit, a post with pictures goes first to UploadFile, whose list callback
 * stores the uploaded value in imagStr and then calls networkRequestStageRelease. A post without
 * pictures calls it directly, guarded by isSubmitting. The reply reaches requestCurrencyView,
 * which clears the flag, shows the server's message and closes the screen when the code is "1".
 */
package com.app.studentsj.readings.module.stages;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.FilesUtils.UploadFile;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.currency.widget.ToastMsg;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.app.studentsj.readings.utils.PictureChoiceLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class AcPublishArticle extends BaseActivity<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {
    private EditText articleEdit;
    private TextView articleLook;
    private RecyclerView myRecyclerView;
    private PictureChoiceLayout pictureChoiceLayout;
    /**
     * Paths of the currently chosen pictures; the whole list is replaced on each picker report.
     */
    private ArrayList<String> imageLists = new ArrayList<>();
    private ArrayList<String> urlLists = new ArrayList<>();
    private UploadFile uploadFile;
    private TextView tvSubmit;
    /**
     * Set when a post without pictures is sent and cleared by either reply callback, so repeated
     * taps while a reply is pending send nothing more.
     */
    boolean isSubmitting;

    /**
     * imagStr stays empty for posts without pictures, so "img" is sent empty; activity_id stays
     * empty when the screen is started without a bundle.
     */
    private String imagStr = "", activity_id = "";
    private final int stageRelease = 1;


    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_stage_article;
    }

    @Override
    protected String settitle() {
        return "我要发表";
    }

    @Override
    protected void initlayoutview() {
        initView();
        Bundle bundle = getIntent().getBundleExtra(UtilsManage.intentName);
        if (bundle != null) {
            activity_id = bundle.getString("activity_id");
        }

        pictureChoiceLayout = new PictureChoiceLayout(this, myRecyclerView);
        pictureChoiceLayout.setChoiceResult(new PictureChoiceLayout.PictureChoiceResult() {
            @Override
            public void resultPictureList(ArrayList<String> list) {
                // Clearing first makes the list mirror the latest selection, so pictures the user
                // removed are not uploaded.
                imageLists.clear();
                imageLists.addAll(list);
            }

            @Override
            public void resultPictureUpload(String s) {

            }
        });
        articleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This only warns at 1000 characters or more; the input length is not limited
                // here.
                if (charSequence.length() >= 1000) {
                    new ToastMsg(AcPublishArticle.this, "内容最多1000字");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Submit is enabled only while the text is non-empty, with the background switched
                // to match; text made only of spaces still counts as non-empty.
                if (!TextUtils.isEmpty(editable.toString())) {
                    tvSubmit.setEnabled(true);
                    tvSubmit.setBackgroundResource(R.drawable.btn_select_y);
                } else {
                    tvSubmit.setEnabled(false);
                    tvSubmit.setBackgroundResource(R.drawable.btn_select_n);
                }
            }
        });
        uploadFile = new UploadFile(context, new UploadFile.ImageUrlFile() {
            @Override
            public void resultImageUrlFile(ImageView ivDatum, String value) {

            }

            @Override
            public void resultImageUrlFile(String value) {

            }

            @Override
            public void resultImageUrlFileList(String value) {
                // After the upload, the value it reports is kept and the post is sent, so for
                // posts with pictures this callback is the only place the send starts.
                imagStr = value;
                networkRequestStageRelease();
            }

            @Override
            public void onErrer() {
                // On upload failure only a toast appears and no post is sent.
                showToast("图片上传失败");
            }


        });
    }

    private void networkRequestStageRelease() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        map.put("activity_id", activity_id);
        map.put("content", articleEdit.getText().toString());
        map.put("img", imagStr);
        // is_open is "1" only when the label in articleLook equals "公开"; any other label sends
        // "2".
        map.put("is_open", articleLook.getText().toString().equals("公开") ? "1" : "2");

        ((CurrencyPresenter) getP()).requestPost(stageRelease, urlManage.stageRelease, map);
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {
        isSubmitting = false;
        // Replies for other request codes only clear the flag.
        if (requestCode == stageRelease) {
            ResultStringBean entity = new Gson().fromJson(result, ResultStringBean.class);
            showToast(entity.getInfo());
            // The server's info message is shown either way, but the screen closes only on code
            // "1", so a rejected post keeps its text for another try.
            if (entity.getCode().equals("1")) {
                finish();
            }
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {
        // A post that did not go out can be sent again.
        isSubmitting = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the picture chooser, with 3, before the visibility check
        // below.
        pictureChoiceLayout.onActivityResult(requestCode, data, 3);

        // 69: result of the visibility picker (AcArticleWhoLook)
        if (data != null && requestCode == 69) {
            // The picker returns its choice in a "LookResult" bundle under "LookTitle"; the label
            // shown in articleLook is also what decides is_open when the post is sent.
            String title = data.getBundleExtra("LookResult").getString("LookTitle");
            articleLook.setText(title);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the picture chooser receives the permission results.
        pictureChoiceLayout.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initView() {
        articleEdit = findViewById(R.id.article_edit);
        myRecyclerView = findViewById(R.id.myRecyclerView);
        articleLook = findViewById(R.id.article_look);
        tvSubmit = findViewById(R.id.tv_submit);

        // Both clicks are routed through utilsManage to click(View) below.
        articleLook.setOnClickListener(utilsManage.onClickListener(this));
        tvSubmit.setOnClickListener(utilsManage.onClickListener(this));
    }

    @Override
    public void click(View v) {
        int id = v.getId();
        if (id == R.id.article_look) {
            utilsManage.startIntentAcForResult(this, AcArticleWhoLook.class, 69, null);
        } else if (id == R.id.tv_submit) {
            // With pictures chosen, only the upload starts here and the post waits for its
            // callback; the isSubmitting check applies to the branch without pictures.
            if (imageLists.size() > 0) {
                uploadFile.setImageLists(imageLists);
            } else {
                if (isSubmitting) {
                    return;
                }
                isSubmitting = true;
                networkRequestStageRelease();
            }
        }
    }
}
