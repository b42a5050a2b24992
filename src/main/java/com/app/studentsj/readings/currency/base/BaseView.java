/*
 * View contract passed to presenters through attchView; BaseActivity and BaseFragment implement
 * showToast with ToastMsg.
 */
package com.app.studentsj.readings.currency.base;

public interface BaseView {
    void showToast(String msg);
}
