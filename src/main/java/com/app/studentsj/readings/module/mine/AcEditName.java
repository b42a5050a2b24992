/*
 * Lets the user type a new display name and hands it back to the screen that opened this one. A
 * text watcher switches the save button between its enabled and disabled styles depending on
 * whether the field is empty. Tapping save puts the text into a Bundle under "name", wraps it in
 * the result Intent under "NameResult" with result code 27, and finishes. A presenter is created,
 * but this screen sends no request, so both view callbacks stay empty.
 */
package com.app.studentsj.readings.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;

public class AcEditName extends BaseActivity<CurrencyPresenter> implements CurrencyView {


    private EditText editName;
    private TextView editSave;

    @Override
    protected String settitle() {
        return "个人中心";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_mine_edit_name;
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initlayoutview() {
        initView();

        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This only shows a toast once the length reaches 10 or more; nothing here trims
                // or blocks further input.
                if (s.length()>=10){
                    showToast("最多10字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, so deleting the text back to empty disables save
                // again and restores the unselected background.
                if (TextUtils.isEmpty(s.toString())){
                    editSave.setEnabled(false);
                    editSave.setBackgroundResource(R.drawable.btn_select_n);
                }else {
                    editSave.setEnabled(true);
                    editSave.setBackgroundResource(R.drawable.btn_select_y);
                }
            }
        });


    }



    @Override
    public void requestCurrencyView(int requestType, String result) {

    }

    @Override
    public void requestCurrencyViewFailed(int requestType) {

    }


    private void initView() {
        editName = findViewById(R.id.edit_name);
        editSave = findViewById(R.id.edit_save);
        editSave.setOnClickListener(utilsManage.onClickListener(new UtilsManage.UtilsOnClickListener() {
            @Override
            public void click(View view) {
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putString("name",editName.getText().toString());
                intent.putExtra("NameResult",bundle);
                // The caller has to match result code 27, read the Bundle from the "NameResult"
                // extra, and then read "name" inside it.
                AcEditName.this.setResult(27,intent);
               finish();
            }
        }));
    }



}
