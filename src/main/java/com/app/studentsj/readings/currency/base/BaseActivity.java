/*
 * Base screen built on the shared ac_base layout. onCreate registers the activity with
 * ActivityManger and finishes a duplicate launcher instance. It then creates the presenter from
 * createP and attaches it. Next it inflates the subclass layout into the LinearLayout that holds
 * the top bar and wires the bar's back, text and icon buttons. Subclasses supply the layout,
 * title, bar visibility and presenter, and they fill their views in initlayoutview, which runs
 * last so the shared helpers already exist. onDestroy unregisters the activity and detaches the
 * presenter.
 */
package com.app.studentsj.readings.currency.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.ActivityManger;
import com.app.studentsj.readings.currency.utils.LocalBroadcastUtils;
import com.app.studentsj.readings.currency.utils.SFUtils;
import com.app.studentsj.readings.currency.utils.StatusBarUtils;
import com.app.studentsj.readings.currency.utils.UrlManage;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.currency.widget.ToastMsg;
import com.jaeger.library.StatusBarUtil;

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {
    protected LocalBroadcastUtils localBroadcastUtils;
    private RelativeLayout rela_topbar;
    private TextView tv_title;
    private ImageView iv_back;
    private TextView tv_right;
    private ImageView iv_right0;
    private ImageView iv_right1;
    private View lines;
    private TopBarTvRight topBarTvRight;
    private TopBarIvRight topBarIvRight;
    protected SFUtils sFutils;
    protected UrlManage urlManage;
    protected UtilsManage utilsManage;
    private Toast toast;
    /**
     * Field initializer, so context is this activity from construction onward, before onCreate
     * runs.
     */
    protected Context context = BaseActivity.this;

    /**
     * Layout resource id that onCreate inflates and appends under the base layout's top bar.
     */
    @NonNull
    public abstract int setxmlview();

    protected abstract void initlayoutview();

    /**
     * May return null; getP then returns null, and attach and detach are both skipped.
     */
    protected abstract P createP();

    protected abstract String settitle();

    protected abstract boolean hidetitle();

    public P getP() {
        return p;
    }

    private P p;

    public View getrootview() {
        return rootView;
    }

    //右边TextView
    public interface TopBarTvRight {
        void resultTvRight();
    }

    //有两个右边图片
    public interface TopBarIvRight {
        void resultIvRight0();

        void resultIvRight1();
    }

    private View rootView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManger.addac(BaseActivity.this);
        if (checkoutActivityError()) {
            Log.e("TAG", "this activity is error just finish it");
            finish();
            // Returning here skips setContentView and every findViewById, so all top-bar fields
            // and helpers stay null for this instance.
            return;
        }
        //创建p
        p = createP();
        if (p != null) {
            p.attchView(this);
        }
        setContentView(R.layout.ac_base);
        ViewGroup frame_ac = getWindow().getDecorView().findViewById(android.R.id.content);
        // Relies on the first child of the content frame, which is the root of ac_base, being a
        // LinearLayout; the subclass view is appended after the children ac_base already has.
        LinearLayout lineparent = (LinearLayout) frame_ac.getChildAt(0);
        // Inflating with the parent but not attaching makes the XML's LinearLayout params apply;
        // the view is then added explicitly on the next line.
        rootView = getLayoutInflater().inflate(setxmlview(), lineparent, false);
        lineparent.addView(rootView);
        rela_topbar = findViewById(R.id.rela_topbar);
        rela_topbar.setBackgroundResource(R.color.white);
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        tv_right = findViewById(R.id.tv_right);
        iv_right0 = findViewById(R.id.iv_right0);
        iv_right1 = findViewById(R.id.iv_right1);
        lines = findViewById(R.id.lines);
        if (hidetitle()) {
            rela_topbar.setVisibility(View.GONE);
            lines.setVisibility(View.GONE);
        }
        // settitle is called twice; a null or empty result leaves the title blank.
        if (TextUtils.isEmpty(settitle())) {
            tv_title.setText("");
        } else {
            tv_title.setText(settitle());
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback field is read at click time, so setTopBarTvRight can be called any
                // time after onCreate, including from initlayoutview.
                topBarTvRight.resultTvRight();
            }
        });
        iv_right0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topBarIvRight.resultIvRight0();
            }
        });
        iv_right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topBarIvRight.resultIvRight1();
            }
        });
        sFutils = new SFUtils(context);
        urlManage = new UrlManage();
        utilsManage = new UtilsManage(context);
        localBroadcastUtils = new LocalBroadcastUtils(context);
        StatusBarUtils.setColor(getWindow(), getResources().getColor(R.color.white));
        // Any exception from the subclass setup is printed and swallowed, so the screen stays open
        // with whatever views were already set up.
        try {
            initlayoutview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when this activity is not the root of its task and was started by a MAIN plus
     * LAUNCHER intent, for example when the launcher icon is tapped while the app's task already
     * holds other activities.
     */
    private boolean checkoutActivityError() {
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setTopBarLeftBackImage(int rid) {
        iv_back.setImageResource(rid);
    }

    public void setTopBarTitleTvColor(int color) {
        tv_title.setTextColor(getResources().getColor(color));
    }

    public void setTopBarBackGroundColor(int color) {
        // Takes a resource id passed to setBackgroundResource, not a color value like
        // setTopBarTvRightColor.
        rela_topbar.setBackgroundResource(color);
    }

    /**
     * Only hides the divider under the bar; there is no way to show it again here.
     */
    public void setTopLinesVisibility() {
        lines.setVisibility(View.GONE);
    }

    /**
     * Passing -1 as the color keeps the current text color, and an empty string leaves the text
     * unchanged and its visibility as it was; for example, ("Save", -1, cb) shows "Save" in the
     * default color.
     */
    public void setTopBarTvRight(String str, int color, TopBarTvRight topBarTvRight) {
        this.topBarTvRight = topBarTvRight;
        if (!TextUtils.isEmpty(str)) {
            tv_right.setText(str);
            tv_right.setVisibility(View.VISIBLE);
        }
        if (color != -1) {
            tv_right.setTextColor(color);
        }
    }

    /**
     * type is a background resource id; the text color is forced to white whatever was set before.
     */
    public void setTopBarTvRightStyle(int type) {
        tv_right.setBackgroundResource(type);
        tv_right.setTextColor(getResources().getColor(R.color.white));
    }

    public void setTopBarTvRightColor(int color) {
        if (color != -1) {
            tv_right.setTextColor(color);
        }
    }

    /**
     * Passing -1 for either id leaves that icon untouched; for example, (R.drawable.x, -1, cb)
     * shows only iv_right0, and one callback serves both icons.
     */
    public void setTopBarIvRight(int type, int type0, TopBarIvRight topBarIvRight) {
        this.topBarIvRight = topBarIvRight;
        if (type != -1) {
            iv_right0.setImageResource(type);
            iv_right0.setVisibility(View.VISIBLE);
        }
        if (type0 != -1) {
            iv_right1.setImageResource(type0);
            iv_right1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only swaps the image; the icon stays hidden if setTopBarIvRight never made it visible.
     */
    public void setTopBarIvRight0(int type) {
        iv_right0.setImageResource(type);
    }

    public void setTopBarIvRight1(int type) {
        iv_right1.setImageResource(type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManger.removeac(BaseActivity.this);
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
        new ToastMsg(BaseActivity.this, msg);
    }

    //设置状态颜色
    public void setStatusBarColor(String color) {
        // color is parsed by Color.parseColor, for example "#FFFFFF"; a malformed string throws
        // IllegalArgumentException.
        StatusBarUtil.setColor(BaseActivity.this, Color.parseColor(color), 0);
    }
}
