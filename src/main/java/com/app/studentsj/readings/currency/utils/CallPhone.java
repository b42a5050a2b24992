package com.app.studentsj.readings.currency.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.studentsj.readings.currency.dialog.TitMessageDialog;
import com.app.studentsj.readings.currency.widget.ToastMsg;

/**
 * callPhone asks for CALL_PHONE when needed. The activity must forward its
 * onRequestPermissionsResult here for the dialog to follow a grant.
 */
public class CallPhone {

    private Activity activity;
    private String title = "";
    private String phone = "";

    public CallPhone(Activity activity,String title,String phone) {
        this.activity = activity;
        this.title = title;
        this.phone = phone;
    }

    /**
     * 弹窗确认后拨打电话
     */
    @SuppressLint("MissingPermission")
    public void callPhone(){
        // Without permission, this only asks and shows no dialog. The dialog opens from
        // onRequestPermissionsResult once permission is granted.
        if (ContextCompat.checkSelfPermission(activity,Manifest.permission.CALL_PHONE)!=PackageManager.PERMISSION_GRANTED){
            //先查看是否已经授权，没有授权时，让用户打开权限
            ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.CALL_PHONE},0);
        }else {
            TitMessageDialog mTitMessageDialog = new TitMessageDialog(activity);
            mTitMessageDialog.setIsCancelable(true);
            mTitMessageDialog.setTitle(title);
            mTitMessageDialog.setMessage(phone);
            mTitMessageDialog.setYesOnclickListener("拨打", new TitMessageDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    //用intent启动拨打电话
                    Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
                    activity.startActivity(intent);
                }
            });
            mTitMessageDialog.show();
        }
    }

    /**
     * 运行时权限check
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored. Only the first result is checked because a single
        // permission is requested.
        if (requestCode==0){
            if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                callPhone();
            }else{
                // Permission Denied
                new ToastMsg(activity,"未授予电话权限，请去权限设置中授予");
            }
        }
    }
}
