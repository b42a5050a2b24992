/*
 * Splash screen that waits three seconds and then opens the welcome, login or home screen based on
 * two stored values. onCreate first drops a duplicate launch, then reads the first-open marker and
 * user id through SFUtils. The delayed runnable calls startIntentActivity, which picks the next
 * screen from those two fields and finishes this one.
 */
package com.app.studentsj.readings.module.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.Logger;
import com.app.studentsj.readings.currency.utils.SFUtils;
import com.app.studentsj.readings.currency.utils.SHA1Util;
import com.jaeger.library.StatusBarUtil;

public class MainActivity extends AppCompatActivity {

    private Handler handler = new Handler();

    private SFUtils sharedPreference;
    private String fristOpenInfo;
    private String userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        /**
         * 设置标题栏为一样的颜色
         */
        StatusBarUtil.setTranslucentForImageView(this,0,null);
        // Leaves at once, before anything is read or scheduled, when checkoutActivityError reports
        // a relaunch.
        if (checkoutActivityError()) {
            Log.e("TAG","this activity is error just finish it");
            finish();
            return;
        }
        Log.e("TAG","SHA1===>"+SHA1Util.getCertificateSHA1Fingerprint(this).toString());
        sharedPreference = new SFUtils(this);
        fristOpenInfo = sharedPreference.getFristOpenInfo();
        userId = sharedPreference.getUserId();
        Logger.e("userId","userId==>"+userId);
        // Both fields are read before posting, so the choice uses the values stored at creation
        // time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startIntentActivity();
            }
        }, 3000);
    }

    /**
     * 不是任务根且由启动器再次启动时返回true
     *
     * @return
     */
    private boolean checkoutActivityError() {
        // Only a launcher MAIN intent reaching an activity that is not its task's root returns
        // true, meaning the app's task already exists.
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


    /**
     * 是否第一次登陆
     */
    public void startIntentActivity() {
        Intent intent ;
        // Order matters: an empty first-open marker wins even when a user id is stored, so marker
        // empty with an id set still opens WelcomeActivity.
        if (TextUtils.isEmpty(fristOpenInfo)){
            intent = new Intent(this, WelcomeActivity.class);
        }else if (TextUtils.isEmpty(userId)){
            intent = new Intent(this, LoginActivity.class);
        }else {
            intent = new Intent(this, HomeActivity.class);
        }
        startActivity(intent);
        // Finishing removes the splash so back does not return to it.
        finish();
    }
}
