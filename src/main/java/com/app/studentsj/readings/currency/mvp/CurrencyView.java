package com.app.studentsj.readings.currency.mvp;

import com.app.studentsj.readings.currency.base.BaseView;

/**
 * type echoes the int given to the presenter, so one view can tell its requests apart.
 */
public interface CurrencyView extends BaseView{
	/**
	 *
	 * @param type
	 * @param result
	 * 视图接口请求回调
	 */
	 void requestCurrencyView(int type, String result);
	/**
	 *
	 * @param type
	 * 视图接口请求失败回调
	 */
	void requestCurrencyViewFailed(int type);
}
