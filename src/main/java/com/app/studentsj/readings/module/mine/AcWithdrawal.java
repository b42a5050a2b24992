/*
 * Lets a member request a payout of their balance. initlayoutview reads the fee rate and the
 * withdrawable balance from HomeActivity's static agreementBean and meInfoBean. A watcher on the
 * three inputs recomputes the fee and net amount as the amount is typed, capping the amount at the
 * balance. The two type images toggle isWeChat, which shows the account row only for the second
 * type and decides which fields networkRequestMemberPayment sends. When a payment reply arrives,
 * requestCurrencyView subtracts the sent amount from the balance and resets the amount and fee
 * text.
 */
package com.app.studentsj.readings.module.mine;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.dialog.AlertDialog;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.bean.AgreementBean;
import com.app.studentsj.readings.module.bean.MeInfoBean;
import com.app.studentsj.readings.module.bean.ResultObjectBean;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class AcWithdrawal extends BaseActivity<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {

    private ImageView withdrawalWechat;
    private ImageView withdrawalAlipay;
    private LinearLayout withdrawalNumberly;
    private EditText withdrawalNumber;
    private EditText withdrawalName;
    private EditText withdrawalMoney;
    private TextView withdrawalMessage;
    private TextView withdrawalAll;
    private TextView withdrawalTxfl;
    private TextView withdrawalSubmit;
    //
    private boolean isWeChat = true;//true为微信，false为支付宝
    /**
     * The balance as a string, parsed later by Float.valueOf and BigDecimal. It stays null when
     * meInfoBean is absent or its code is not "1".
     */
    private String priceStr;
    /**
     * The fee rate as a percentage: the fee is amount × rate / 100, so "0.6" takes 0.6 per
     * hundred.
     */
    private String withdraw;
    private ArrayList<EditText> editTextList;
    //
    private final int payment = 1;//会员-提现

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initlayoutview() {
        initView();


        //获取提现费率
        if (HomeActivity.agreementBean != null) {
            AgreementBean.DataBean dataBean = HomeActivity.agreementBean.getData();
            withdraw = utilsManage.insertComma(dataBean.getWithdraw());
            withdrawalTxfl.setText("额外扣除￥0手续费(费率" + withdraw + ")");
        }
        //获取用户信息
        if (HomeActivity.meInfoBean != null && HomeActivity.meInfoBean.getCode().equals("1")) {
            MeInfoBean.DataBean dataBean = HomeActivity.meInfoBean.getData();
            priceStr = utilsManage.insertComma(dataBean.getRt_price());//可提现金额
            withdrawalMessage.setText("可提现金额￥" + priceStr + "  实际到账：¥0");
        }
        //输入框监听
        editTextList = new ArrayList<>();
        editTextList.add(withdrawalNumber);
        editTextList.add(withdrawalName);
        editTextList.add(withdrawalMoney);
        // The same watcher is attached to all three fields. Each change calls setBtnClick, but
        // only the amount field drives the fee math.
        for (final EditText editText : editTextList) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    setBtnClick();
                    if (editText.getId() == withdrawalMoney.getId()) {
                        String str = s.toString();
                        // A lone decimal point is no amount yet.
                        if (!TextUtils.isEmpty(str) && !str.equals(".")) {
                            Float aFloat = Float.valueOf(str);
                            Float zcFloat = Float.valueOf(priceStr);
                            //如果提现金额大于可提金额
                            if (aFloat > zcFloat) {
                                withdrawalMoney.setText(priceStr);
                                // Moves the cursor to the end of the replaced amount so further
                                // typing appends.
                                withdrawalMoney.setSelection(priceStr.length());
                                float rt = (zcFloat * Float.valueOf(withdraw)) / 100;
                                withdrawalTxfl.setText("额外扣除￥" + rt + "手续费(费率" + withdraw + ")");
                                withdrawalMessage.setText("可提现金额￥" + priceStr + "  实际到账：¥" + (zcFloat - rt));
                            } else {
                                // For example, "50" at rate "0.6" gives a fee of 0.3 and a net of
                                // 49.7. Both are floats, so the text may show extra rounding
                                // digits.
                                float rt = (aFloat * Float.valueOf(withdraw)) / 100;
                                withdrawalTxfl.setText("额外扣除￥" + rt + "手续费(费率" + withdraw + ")");
                                withdrawalMessage.setText("可提现金额￥" + priceStr + "  实际到账：¥" + (aFloat - rt));
                            }
                        } else {
                            // An empty amount or a lone "." shows a zero fee and a zero net
                            // amount.
                            withdrawalTxfl.setText("额外扣除￥0手续费(费率" + withdraw + ")");
                            withdrawalMessage.setText("可提现金额￥" + priceStr + "  实际到账：¥0");
                        }

                    }
                }
            });
        }

    }

    /**
     * 会员-提现
     */
    private void networkRequestMemberPayment() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("user_id", sFutils.getUserId());
        parameter.put("price", withdrawalMoney.getText().toString());
        // The account row is hidden for the first type, so its number and name are sent as empty
        // strings.
        parameter.put("number", isWeChat ? "" : withdrawalNumber.getText().toString());
        parameter.put("name", isWeChat ? "" : withdrawalName.getText().toString());//提现名称
        parameter.put("type", isWeChat ? "1" : "2");//提现类型1微信2支付宝
        // Sends the shared HomeActivity.address, which AcUserInfo's location callback updates.
        parameter.put("address", HomeActivity.address);//提交地址
        getP().requestGet(payment, urlManage.member_payment, parameter);
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {
        if (requestCode == payment) {
            ResultObjectBean resultObjectBean = new Gson().fromJson(result, ResultObjectBean.class);
            showToast(resultObjectBean.getInfo());
            //刷新
            BigDecimal bigDecimal = new BigDecimal(priceStr);
            bigDecimal = bigDecimal.subtract(new BigDecimal(withdrawalMoney.getText().toString()));
            priceStr = String.valueOf(bigDecimal.floatValue());
            // Clearing the amount also fires the watcher's empty branch, which sets the same zero
            // texts as the two lines below.
            withdrawalMoney.setText("");
            withdrawalTxfl.setText("额外扣除￥0手续费(费率" + withdraw + ")");
            withdrawalMessage.setText("可提现金额￥" + priceStr + "  实际到账：¥0");
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    private void initView() {
        withdrawalWechat = findViewById(R.id.withdrawal_wechat);
        withdrawalAlipay = findViewById(R.id.withdrawal_alipay);
        withdrawalNumberly = findViewById(R.id.withdrawal_numberly);
        withdrawalNumber = findViewById(R.id.withdrawal_number);
        withdrawalName = findViewById(R.id.withdrawal_name);
        withdrawalMoney = findViewById(R.id.withdrawal_money);
        withdrawalMessage = findViewById(R.id.withdrawal_message);
        withdrawalAll = findViewById(R.id.withdrawal_all);
        withdrawalTxfl = findViewById(R.id.withdrawal_txfl);
        withdrawalSubmit = findViewById(R.id.withdrawal_submit);
        //
        withdrawalWechat.setOnClickListener(utilsManage.onClickListener(this));
        withdrawalAlipay.setOnClickListener(utilsManage.onClickListener(this));
        withdrawalAll.setOnClickListener(utilsManage.onClickListener(this));
        withdrawalSubmit.setOnClickListener(utilsManage.onClickListener(this));
    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.withdrawal_wechat:
                choisePayType(true);
                setBtnClick();
                break;
            case R.id.withdrawal_alipay:
                choisePayType(false);
                setBtnClick();
                break;
            case R.id.withdrawal_all:
                // Fills the amount with the full balance, and the watcher then computes the fee
                // and net for it.
                withdrawalMoney.setText(priceStr);
                break;
            case R.id.withdrawal_submit:

                new AlertDialog(context)
                        .builder()
                        .setTitle("温馨提示")
                        .setMsg("尊敬的用户您好：由于该软件处于测试阶段，为保证资金安全，该功能暂时关闭，于2022年2月8日开通。给您带来的不便敬请谅解，感谢您的支持与配合。")
                        .show();

                break;
        }
    }

    /**
     * 兑换方式(true为微信，false为支付宝)
     */
    private void choisePayType(boolean isWeChat) {
        this.isWeChat = isWeChat;
        if (this.isWeChat) {
            withdrawalWechat.setImageResource(R.drawable.ic_check_y);
            withdrawalAlipay.setImageResource(R.drawable.ic_check_n);
        } else {
            withdrawalWechat.setImageResource(R.drawable.ic_check_n);
            withdrawalAlipay.setImageResource(R.drawable.ic_check_y);
        }
        // The row is hidden first and shown only for the second type, so each call leaves one
        // definite visibility.
        withdrawalNumberly.setVisibility(View.GONE);
        //支付宝则显示账号
        if (!this.isWeChat) {
            withdrawalNumberly.setVisibility(View.VISIBLE);
        }
    }

    //按钮是否变色
    private void setBtnClick() {
        // Sets submit enabled with the same background on every call from the watcher or the type
        // toggles, whatever the fields contain.
        withdrawalSubmit.setEnabled(true);
        withdrawalSubmit.setBackgroundResource(R.drawable.btn_select_ns);
    }

    //是否显示标题
    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "提现";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_mine_withdrawal;
    }

}
