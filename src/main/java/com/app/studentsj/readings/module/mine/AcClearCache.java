/*
 * Shows the app's total cache size and empties the cache when the clear button is tapped. The size
 * is read once through ClearDateUtil when the layout is set up. A tap clears the cache through the
 * same utility and resets the label to a fixed zero text instead of measuring again.
 */
package com.app.studentsj.readings.module.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.base.BasePresenter;
import com.app.studentsj.readings.currency.utils.ClearDateUtil;
import com.app.studentsj.readings.currency.utils.UtilsManage;

/**
 * 类作用：清理缓存
 */
public class AcClearCache extends BaseActivity implements UtilsManage.UtilsOnClickListener {


    private TextView cacheNum;
    private TextView cacheClear;

    @Override
    protected String settitle() {
        return "清理缓存";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_mine_clear_cache;
    }

    /**
     * No presenter is created because this screen sends no requests; both the size read and the
     * clear call go straight to ClearDateUtil.
     */
    @Override
    protected BasePresenter createP() {
        return null;
    }

    @Override
    protected void initlayoutview() {
        initView();
        // Reading the size can throw; if it does, the label keeps its layout text and only the
        // stack trace is printed.
        try {
            String totalCacheSize = ClearDateUtil.getTotalCacheSize(context);
            cacheNum.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        cacheNum = findViewById(R.id.cache_num);
        cacheClear = findViewById(R.id.cache_clear);
        // The tap is routed through the utilsManage wrapper, which ends in this class's click
        // method below.
        cacheClear.setOnClickListener(utilsManage.onClickListener(this));
    }

    @Override
    public void click(View view) {
        if (view.getId() == R.id.cache_clear) {
            ClearDateUtil.clearAllCache(context);
            showToast("清除成功");
            cacheNum.setText("0K");
        }
    }

}
