package com.app.studentsj.readings.currency.utils.scan;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.studentsj.readings.currency.widget.ToastMsg;

/**
 * Stand-in for the QR-code scanner: no scanner library is available and the camera is a device,
 * so startQrCodeAc takes the code from the clipboard (e.g. a class code copied from a share) and
 * hands it to the callback; with an empty clipboard it only shows a hint. Nothing is started for
 * a result and no permission is asked, so the two forwarding methods have nothing to do.
 */
public class ScanUtils {
    private Activity activity;
    private resultScanCallback callback;

    public void ScanUtils(Activity activity, resultScanCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    //hint: 剪贴板为空时的提示，null 时用默认提示
    public void startQrCodeAc(String hint) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        CharSequence text = clip != null && clip.getItemCount() > 0 ? clip.getItemAt(0).coerceToText(activity) : null;
        if (TextUtils.isEmpty(text)) {
            new ToastMsg(activity, hint != null ? hint : "无法使用相机扫码，请复制班级码后再试");
            return;
        }
        callback.callbackResult(text.toString().trim());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //没有启动扫码界面，不会有结果返回
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //没有申请相机权限
    }

    public interface resultScanCallback {
        void callbackResult(String text);
    }
}
