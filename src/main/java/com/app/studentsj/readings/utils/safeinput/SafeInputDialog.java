/*
 * Bottom-anchored dialog that pairs a password field with a custom keypad. Each keypad digit is
 * appended to the field and the delete key removes the last one. Once the field holds six
 * characters, the text goes to the listener registered through setOnPasswordFullListener, then the
 * field is cleared and the dialog closes. The listener has to be set before the sixth key press,
 * because the callback calls it without a check.
 */
package com.app.studentsj.readings.utils.safeinput;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseDilaog;

/**
 *      安全输入框的dialog
 *
 */

public class SafeInputDialog extends BaseDilaog {


    private PasswordEditText mPasswordEditText;
    private CustomerKeyboard mCustomerKeyboard;
    /**
     * Receives the full six-character entry; assigned only through setOnPasswordFullListener.
     */
    private PassWordFull passWordFull;
    public SafeInputDialog(@NonNull Context context) {

        super(context);
    }

    @Override
    public View getview() {
        return LayoutInflater.from(context).inflate(R.layout.dialog_safeinput, null);
    }

    @Override
    public void init(View view) {
        mPasswordEditText = findViewById(R.id.password_et) ;
        mCustomerKeyboard = findViewById(R.id.custom_key_board);

        mCustomerKeyboard.setOnCustomerKeyboardClickListener(new CustomerKeyboard.CustomerKeyboardClickListener() {
            @Override
            public void click(String number) {
                // 数字点击结果回调

                // 添加数字
                mPasswordEditText.addPassword(number);

                // 当输入的密码达到6位
                String s = mPasswordEditText.getText().toString();
                // Checked after every added digit, so the sixth press fires it: with "12345"
                // already entered, pressing "6" gives length 6 and the listener gets "123456".
                if (s.length() == 6) {
                    passWordFull.resultPasswordFull(s);
                    // Cleared before dismissing, so showing the same dialog again starts with an
                    // empty field.
                    mPasswordEditText.setText("");
                    dismiss();
                }

            }

            @Override
            public void delete() {
                // 删除点击结果回调
                mPasswordEditText.deleteLastPassword();

            }
        });
    }

    /**
     *      接口回调
     */
    public interface  PassWordFull{
         void resultPasswordFull(String str);
    }

    public void setOnPasswordFullListener(PassWordFull passWordFull){
        this.passWordFull=passWordFull;
    }

    @Override
    public int setgravity() {
        return Gravity.BOTTOM;
    }
}
