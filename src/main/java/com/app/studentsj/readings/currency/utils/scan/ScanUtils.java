package com.app.studentsj.readings.currency.utils.scan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.app.studentsj.readings.currency.widget.ToastMsg;

/**
 * QR-code scanning through a scanner app: startQrCodeAc starts its SCAN intent for a result, and the
 * host's onActivityResult hands the scanned text (SCAN_RESULT) to the callback. The scanner app uses
 * its own camera, so no permission is asked here.
 */
public class ScanUtils {
    private static final int REQUEST_SCAN = 0x51;
    private Activity activity;
    private resultScanCallback callback;

    public void ScanUtils(Activity activity, resultScanCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    //hint: 没有扫码应用时的提示，null 时用默认提示
    public void startQrCodeAc(String hint) {
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        try {
            activity.startActivityForResult(intent, REQUEST_SCAN);
        } catch (ActivityNotFoundException e) {
            new ToastMsg(activity, hint != null ? hint : "没有可用的扫码应用");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK && data != null) {
            String text = data.getStringExtra("SCAN_RESULT");
            if (!TextUtils.isEmpty(text)) {
                callback.callbackResult(text.trim());
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //扫码应用自己使用相机，这里没有申请权限
    }

    public interface resultScanCallback {
        void callbackResult(String text);
    }
}
