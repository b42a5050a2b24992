/*
 * Wraps a bottom-anchored text-entry dialog whose window comes from UtilsManage.dialog. Callers
 * set the hint and an optional length cap, then call showDialogEdit. That method inflates the
 * layout, builds and keeps the Dialog, and wires the input and both buttons. Confirm passes the
 * current text to resultEditDialog without closing, and the caller closes the dialog with dismiss.
 */
package com.app.studentsj.readings.currency.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.currency.widget.ToastMsg;

public class EditDialog {
    private Activity activity;
    private UtilsManage utilsManage;
    private Dialog dialog;
    private resultEditDialog resultEditDialog;
    /**
     * -1 means no length cap; any other value becomes an InputFilter.LengthFilter when the dialog
     * is shown.
     */
    private int input =-1;
    private String editTv,editHintTv;

    /**
     * Both strings become the input's hint, not its text. Set them before showDialogEdit, which
     * reads them.
     */
    public void setEditTvCont(String editTv, String editHintTv) {
        this.editTv =editTv;
        this.editHintTv =editHintTv;
    }

    public void setEditTvLenth( int input) {
        this.input = input;
    }

    public EditDialog(Activity activity, UtilsManage utilsManage, resultEditDialog resultEditDialog) {
        this.activity = activity;
        this.utilsManage = utilsManage;
        this.resultEditDialog = resultEditDialog;
        // Empty defaults make both hint checks false, so the layout's own hint stays unless a
        // caller sets one.
        editHintTv="";
        editTv="";
    }


    /**
     * Uses the dialog stored by showDialogEdit; before that call the field is null.
     */
    public void dismiss(){
        dialog.dismiss();
    }
    public void showDialogEdit(){
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_edittext, null);
        dialog = utilsManage.dialog(activity,view, Gravity.BOTTOM,true);
        TextView editTitle, editCont, editQx, editQd;
        editTitle = view.findViewById(R.id.edit_title);
        editCont = view.findViewById(R.id.edit_cont);
        editQx = view.findViewById(R.id.edit_qx);
        editQd = view.findViewById(R.id.edit_qd);
        if (!TextUtils.isEmpty(editTv)) {
            editCont.setHint(editTv);
        }
        // Runs after the editTv hint is applied, so when both strings are non-empty editHintTv is
        // the hint shown.
        if (!TextUtils.isEmpty(editHintTv)) {
            editCont.setHint(editHintTv);
        }
        if (input!=-1){
            // For example, setEditTvLenth(20) stops input at 20 characters; with a cap above 100,
            // the 100-character toast can still appear.
            editCont.setFilters(new InputFilter[]{new InputFilter.LengthFilter(input)});
        }
        editCont.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The toast shows on every change once the text reaches 100 characters; it does
                // not trim the text.
                if (s.length()>=100){
                    new ToastMsg(activity, "最多100字");
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String cont = s.toString();
                // On each edit confirm starts disabled and is enabled only for non-empty text, so
                // clearing the input disables it again.
                editQd.setEnabled(false);
                editQd.setTextColor(activity.getResources().getColor(R.color.CFF5500s));
                editQd.setBackgroundResource(R.drawable.bg_stroke_ff5500s_24);
                if (!TextUtils.isEmpty(cont)) {
                    editQd.setEnabled(true);
                    editQd.setTextColor(activity.getResources().getColor(R.color.CFF5050));
                    editQd.setBackgroundResource(R.drawable.bg_stroke_ff5500_24);
                }
            }
        });
        editQx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        editQd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not dismiss; the result handler decides when to call dismiss.
                resultEditDialog.resultEdit(editCont.getText().toString());
            }
        });

    }

    public interface resultEditDialog {
        void resultEdit(String cont);
    }
}
