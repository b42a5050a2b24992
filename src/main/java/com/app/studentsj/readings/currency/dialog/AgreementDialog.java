/*
 * Shows a full-width, centred consent dialog as soon as it is constructed, with a message whose
 * two bracketed document names are coloured and tappable. The constructor stores the activity,
 * link colour and callback, then calls showDialog. showDialog inflates the layout, sizes and shows
 * the window, and hands the message view to onClickMsg to build the styled text. Tapping either
 * name reports a fixed title string through resultAgreementDialog. The decline button ends the
 * whole process, and the accept button only closes the dialog.
 */
package com.app.studentsj.readings.currency.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.studentsj.readings.R;

public class AgreementDialog {
    private Activity activity;
    private resultAgreementDialog agreementDialog;
    private int color;

    /**
     * Fields are assigned before showDialog runs because onClickMsg reads color and the click
     * spans call agreementDialog.
     */
    public AgreementDialog(Activity activity, int color, resultAgreementDialog agreementDialog) {
        this.activity = activity;
        this.color = color;
        this.agreementDialog = agreementDialog;
        showDialog();
    }

    /**
     * 弹放框
     */
    private void showDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_agreement, null);
        final Dialog dialog = new Dialog(activity, R.style.custom_dialog);
        dialog.setContentView(view);
        // Outside taps do not close the dialog, so the user has to pick a button; setCancelable is
        // not called, so the back key can still cancel it.
        dialog.setCanceledOnTouchOutside(false);
        //调整dialog背景大小
        dialog.getWindow().setGravity(Gravity.CENTER);
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Width is the display's full pixel width, so the dialog spans the screen edge to edge.
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);
        //显示
        dialog.show();
        final TextView messageTv;
        View no;
        View yes;
        messageTv = view.findViewById(R.id.message);
        no = view.findViewById(R.id.no);
        yes = view.findViewById(R.id.yes);

        onClickMsg(messageTv);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // System.exit(0) ends the app process right after the dismiss, so declining leaves
                // the app entirely.
                System.exit(0);
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        /* dialog消失的监听 */
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            // Cancelling with the back key runs this empty handler, so it just closes the dialog
            // without any callback.
            @Override
            public void onCancel(DialogInterface dialogs) {
            }
        });

    }

    private void onClickMsg(TextView messageTv) {
        String title = "请你务必审慎阅读、充分理解“服务协议\"和“隐私政策”各条款，包括但不限于：为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在“设置”中查看、变更、删除个人信息并管理你的授权你可阅读《服务协议》和《隐私政策》 了解详细信息。如你同意 请点击同意开始接受我们的服务";
        String serviceName = "《服务协议》";
        String privacyName = "《隐私政策》";

        // Both names must occur in title, because indexOf returns -1 when absent and setSpan
        // rejects a negative start. Only the first occurrence is styled, and each bracketed form
        // appears once here.
        int serviceStart = title.indexOf(serviceName);
        int privacyStart = title.indexOf(privacyName);
        /**
         * 设置标题样式
         */
        SpannableString spannableString = new SpannableString(title);
        ForegroundColorSpan serviceColor = new ForegroundColorSpan(color);
        ForegroundColorSpan privacyColor = new ForegroundColorSpan(color);
        // Each span covers the bracketed name with its brackets: each name is six characters, so
        // end = start + 6.
        spannableString.setSpan(serviceColor, serviceStart, serviceStart + serviceName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyColor, privacyStart, privacyStart + privacyName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        /**
         * 为标题添加点击事件
         */
        ClickableSpan serviceClick = new ClickableSpan() {
            // Suppresses the underline ClickableSpan draws by default. Because the default
            // updateDrawState is not called, the link colour is skipped too, leaving the
            // ForegroundColorSpan colour.
            @Override
            public void updateDrawState(TextPaint ds) {
                // 去掉下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // The callback receives this fixed string, not the span's displayed text, so
                // callers must match on "用户协议" for this link.
                agreementDialog.agreement("用户协议");
            }
        };
        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // 去掉下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                agreementDialog.agreement("隐私政策");
            }
        };

        // The clickable spans reuse the coloured ranges, so the same characters are both tinted
        // and tappable.
        spannableString.setSpan(serviceClick, serviceStart, serviceStart + serviceName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyClick, privacyStart, privacyStart + privacyName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        /**
         * 加入监听事件
         */
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        // The movement method set above routes taps to the ClickableSpans, and without it taps do
        // nothing. The fully transparent highlight (alpha 00) keeps a tapped name from being
        // painted with a selection background.
        messageTv.setHighlightColor(Color.parseColor("#00FFFFFF"));
        messageTv.setText(spannableString);
    }

    /**
     * Link-tap callback; agreement receives one of the two fixed strings set in the spans.
     */
    public interface resultAgreementDialog {
        void agreement(String title);
    }
}
