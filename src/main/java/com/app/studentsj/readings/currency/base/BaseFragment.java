/*
 * Base fragment that creates its presenter lazily, attaches it in onCreate and detaches it in
 * onDestroy. It inflates the layout from setview without attaching it. In onViewCreated it keeps
 * the root view, builds the shared helpers from the context stored in onAttach, and then calls
 * initlayoutview. findviewById searches only that kept root.
 */
package com.app.studentsj.readings.currency.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.studentsj.readings.currency.utils.LocalBroadcastUtils;
import com.app.studentsj.readings.currency.utils.SFUtils;
import com.app.studentsj.readings.currency.utils.UrlManage;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.currency.widget.ToastMsg;
import com.jaeger.library.StatusBarUtil;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {
    protected LocalBroadcastUtils localBroadcastUtils;
    private P p;
    protected SFUtils sFutils;
    protected UrlManage urlManage;
    protected UtilsManage utilsManage;
    protected Context context;
    private Toast toast;

    protected abstract int setview();

    protected abstract P createP();

    protected abstract void initlayoutview();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    /**
     * Lazy creation makes the presenter available even before onCreate, though attchView runs only
     * in onCreate.
     */
    public P getP() {
        if (p == null) {
            p = createP();
        }
        return p;
    }

    //初始化p
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps a presenter already built by an earlier getP call instead of replacing it.
        if (p == null) {
            p = createP();
        }
        if (p != null) {
            p.attchView(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container because the fragment host adds the returned view itself.
        return inflater.inflate(setview(), container, false);
    }

    private View Contentvew;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Contentvew = view;
        sFutils = new SFUtils(context);
        urlManage = new UrlManage();
        utilsManage = new UtilsManage(context);
        localBroadcastUtils = new LocalBroadcastUtils(context);
        // Unlike BaseActivity, exceptions from initlayoutview are not caught here and propagate.
        initlayoutview();
    }


    /**
     * T is inferred from the assignment, so a mismatched type fails with ClassCastException at the
     * caller; returns null before onViewCreated.
     */
    public <T extends View> T findviewById(@IdRes int id) {
        if (Contentvew != null) {
            return Contentvew.findViewById(id);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (p != null) {
            p.dettchView();
        }
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public void showToast(String msg) {
        //设置提示内容
        new ToastMsg(context, msg);
    }

    //设置状态颜色
    public void setStatusBarColor(Activity activity, String color) {
        StatusBarUtil.setColor(activity, Color.parseColor(color), 0);
    }
}
