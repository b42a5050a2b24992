/*
 * Shows a teacher's class passed in through the intent bundle and lets the teacher change only the
 * class icon and the head teacher name; school and class are shown read-only. A picked picture is
 * kept as a local file path in imgStr. Pressing next either submits at once or first uploads that
 * file, and the upload callback then submits with the returned URL. The edit request and its reply
 * are matched by the editClass code, and a reply with code "1" closes the screen.
 */
package com.app.studentsj.readings.module.classs;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.app.studentsj.readings.module.bean.TeacherClassBean;
import com.app.studentsj.readings.utils.ClassConversionUtils;
import com.google.gson.Gson;
import com.shehuan.niv.NiceImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 修改班级资料
 */
public class AcClassModify extends BaseActivity<CurrencyPresenter> implements CurrencyView,
        UtilsManage.UtilsOnClickListener {

    /**
     * Request code that ties the edit request to its reply in requestCurrencyView.
     */
    private final int editClass = 1;
    private NiceImageView classModifyIcon;
    private TextView classModifySchool;
    private TextView classModifyClass;
    private EditText classModifyName;
    private TextView tvNext;

    private PictureSelect pictureSelect;
    /**
     * Holds the icon: the server URL from the bean, a local file path after a pick, the uploaded
     * URL after an upload, or an empty string when there is no icon.
     */
    private String imgStr;
    /**
     * Class id read from the passed bean and sent as "id" with the edit request.
     */
    private String dataId;
    private UploadFile uploadFile;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initlayoutview() {
        initView();
        // Any change to the name text enables the next button.
        classModifyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setBtnClick();
            }
        });
        // The class data arrives as a serialized TeacherClassBean inside the bundle stored under
        // utilsManage.intentName.
        TeacherClassBean teacherClassBean = (TeacherClassBean) getIntent().getBundleExtra
                (utilsManage.intentName).getSerializable("TeacherClassBean");
        // Fields are filled only when the passed bean has code "1".
        if (teacherClassBean.getCode().equals("1")) {
            TeacherClassBean.DataBean dataBean = teacherClassBean.getData();
            dataId = dataBean.getId();
            // A null image is turned into an empty string, so the startsWith and equals checks in
            // click can run on it.
            imgStr = dataBean.getImg() == null ? "" : dataBean.getImg();
            if (!TextUtils.isEmpty(dataBean.getImg())) {
                Picasso.with(context).load(dataBean.getImg()).placeholder(R.drawable.ic_batmap_classbj)
                        .error(R.drawable.ic_batmap_classbj).into(classModifyIcon);
            }
            classModifySchool.setText(dataBean.getSchool());
            // The label is the converted grade text, then the class number, then "班"; for example,
            // class_id "3" gives text ending in "3班".
            classModifyClass.setText(ClassConversionUtils.getClassStr(dataBean.getGrade_id()) + dataBean.getClass_id() + "班");
            classModifyName.setText(dataBean.getTeacher_name());
            // School and class cannot be edited here; only the icon and the name are sent in the
            // edit request.
            classModifySchool.setEnabled(false);
            classModifyClass.setEnabled(false);
        }

        pictureSelect = new PictureSelect(this);
        // Limits the picker to a single picture, which is why onActivityResult reads only the
        // first entry.
        pictureSelect.setMaxNum(1, true, true, false);

        // When the upload succeeds, the returned URL replaces the local path and the edit request
        // is sent. Submitting after an upload happens only here.
        uploadFile = new UploadFile(context, new UploadFile.ImageUrlFile() {
            @Override
            public void resultImageUrlFile(String imageUrl) {
                imgStr = imageUrl;
                networkRequestDissolutionClass();
            }

            @Override
            public void resultImageUrlFile(ImageView ivPhoto, String imageUrl) {

            }

            @Override
            public void resultImageUrlFileList(String imageUrl) {

            }

            @Override
            public void onErrer() {

            }
        });
    }

    /**
     * Builds the edit request from the current screen state. The name is read at send time, so
     * later typing is included.
     */
    private void networkRequestDissolutionClass() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", dataId);
        // The img parameter is left out when there is no icon, so an empty value is never sent.
        if (imgStr != null && !imgStr.equals(""))
            hashMap.put("img", imgStr);
        hashMap.put("teacher_name", classModifyName.getText().toString());
        getP().requestGet(editClass, urlManage.team_editClass, hashMap);
    }

    @Override
    public void requestCurrencyView(int requestCode, String responseContent) {
        if (requestCode == editClass) {
            // The server's info message is shown in every case. Only code "1" closes the screen,
            // so on any other code the user can try again.
            ResultStringBean resultStringBean = new Gson().fromJson(responseContent, ResultStringBean.class);
            showToast(resultStringBean.getInfo());
            if (resultStringBean.getCode().equals("1")) {
                finish();
            }
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    private void initView() {
        classModifyIcon = findViewById(R.id.class_modify_icon);
        classModifySchool = findViewById(R.id.class_modify_school);
        classModifyClass = findViewById(R.id.class_modify_class);
        classModifyName = findViewById(R.id.class_modify_name);
        tvNext = findViewById(R.id.tv_next);
        // The icon and the next button both go to click() through the shared listener wrapper.
        classModifyIcon.setOnClickListener(utilsManage.onClickListener(this));
        tvNext.setOnClickListener(utilsManage.onClickListener(this));
    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.class_modify_icon:
                pictureSelect.showPictureSeletAc(this);
                break;
            case R.id.tv_next:
                // 本地图片需先上传，已上传或无图片时直接提交
                if (imgStr.startsWith("http") || imgStr.equals("")) {
                    networkRequestDissolutionClass();
                } else {
                    // Uploads the local file. Submission continues in resultImageUrlFile once the
                    // URL comes back.
                    uploadFile.uploadFile(null, imgStr, false);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-null list means the result belongs to the picture selector. Entry 0 is the only
        // picture because the limit is one.
        List<String> stringList = pictureSelect.onActivityResult(requestCode, data);
        if (stringList != null) {
            imgStr = stringList.get(0);
            // A content URI is turned into a file path, so File loading and upload work. The
            // result also lacks the "http" prefix, so click treats it as local.
            if (imgStr.contains("content://"))
                imgStr = UtilsManage.getFilePathByUri_BELOWAPI11(Uri.parse(imgStr), this);
            Picasso.with(context).load(new File(imgStr)).into(classModifyIcon);
            // A new picture enables the next button even if the name did not change.
            setBtnClick();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission results on so the picture selector can continue after the user grants
        // access.
        pictureSelect.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void setBtnClick() {
        tvNext.setEnabled(true);
        tvNext.setBackgroundResource(R.drawable.btn_select_y);
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_class_modify;
    }

    @Override
    protected String settitle() {
        return "修改信息";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }
}

// 流程
/**
 * 1、做以下修改:修改班级图标、修改班主任姓名
 */
