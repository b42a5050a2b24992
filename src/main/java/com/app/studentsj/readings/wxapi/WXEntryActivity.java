/*
 * WeChat callback activity with no code of its own; all handling comes from WXCallbackActivity.
 */
package com.app.studentsj.readings.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
