// Stand-in for Umeng's WeChat callback activity (com.umeng.weixin.callback): there is no WeChat
// client to answer, so the entry activity just closes.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
