/*
 * Shows a bottom-anchored, full-width share sheet with three buttons. Two of them hand a web page
 * to ShareUtils for WEIXIN or WEIXIN_CIRCLE, and the third only closes the sheet. showdialog must
 * run before any click, because it creates both the dialog and the ShareUtils that onClick and
 * shareType use. shareType writes the title and description into static DefaultCont fields, chosen
 * by the page key and the target, then shares DefaultCont's URL, text and image. ShareUtils
 * reports the outcome text, and showdialog relays it unchanged to the listener given to
 * setResultShareDialog.
 */
package com.app.studentsj.readings.currency.utils.ShareManage;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.DefaultCont;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareDialog implements View.OnClickListener {

    private Activity activity;
    private Dialog dialog;
    private ShareUtils shareUtils;
    /**
     * Page key stored by showdialog; shareType only compares it with "bookDetail" and "stage" to
     * pick the share text.
     */
    private String page;

    /**
     * Set this before a share can finish, because the ShareUtils callback built in showdialog
     * calls this listener directly.
     */
    public void setResultShareDialog(resultShareDialog resultShareDialog) {
        this.resultShareDialog = resultShareDialog;
    }

    private resultShareDialog resultShareDialog;

    public ShareDialog(Activity activity) {

this.activity=activity;

    }

    /**
     * 显示弹框方法
     */
    public void showdialog(String page){
        this.page=page;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        //底部弹出，宽度铺满屏幕
        dialog = dialog(activity, view, Gravity.BOTTOM, true);
        View share_wetch = view.findViewById(R.id.share_wetch);
        View share_wetch_pyq = view.findViewById(R.id.share_wetch_pyq);
        View share_qx = view.findViewById(R.id.share_qx);
        share_wetch.setOnClickListener(this);
        share_wetch_pyq.setOnClickListener(this);
        share_qx.setOnClickListener(this);
     shareUtils=new ShareUtils(new ShareUtils.resultShareUtils() {
         @Override
         public void resultShare(String result) {

             resultShareDialog.resultTv(result);
         }
     });

    }



    /**
     * 自定义dialog
     */
    private Dialog dialog(Activity activity, View view, int g, boolean flag) {
        // The dialog is shown before it is returned; flag decides whether a touch outside
        // dismisses it.
        Dialog dialog = new Dialog(activity, R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(flag);

        Window window = dialog.getWindow();
        window.setGravity(g);

        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width becomes the display's full pixel width so the sheet spans the screen; height stays
        // as the layout defines it.
        params.width = display.getWidth();
        window.setAttributes(params);

        dialog.show();
        return dialog;
    }


    @Override
    public void onClick(View view) {

        // Both share options dismiss the sheet before sharing; the cancel button only dismisses
        // it.
        switch (view.getId()){
            case R.id.share_wetch:
                dialog.dismiss();
                shareType(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_wetch_pyq:
                dialog.dismiss();
                shareType(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_qx:

                dialog.dismiss();
                break;

        }

    }
    public interface  resultShareDialog{

        void resultTv(String result);
    }
    private void shareType(SHARE_MEDIA type){


        // For bookDetail or stage pages, WEIXIN gets a short title plus a separate description,
        // and WEIXIN_CIRCLE gets one combined title while the description keeps its earlier value.
        // Other pages only reset the title. These fields are static, so values written here
        // persist into later shares.
        if ("bookDetail".equals(page)||"stage".equals(page)){

            if(type==SHARE_MEDIA.WEIXIN){
                DefaultCont. share_title="听书软件";
                DefaultCont. share_detials="中小学必读书目考点深挖！课外阅读真题精讲！（听书+考点解析）！";
            } else if(type==SHARE_MEDIA.WEIXIN_CIRCLE){

                DefaultCont. share_title="听书软件:中小学必读书目考点深挖！课外阅读真题精讲！（听书+考点解析）！";
            }

        }else {
            DefaultCont. share_title="听书软件";
        }
        // ShareUtils uses DefaultCont.imageurl as the thumbnail when it is non-empty, and falls
        // back to the app_logo resource otherwise.
        shareUtils.shareWeb( activity,DefaultCont.share_url,DefaultCont.share_title,
                DefaultCont.share_detials,DefaultCont.imageurl, R.mipmap.app_logo,type);
    }
}
