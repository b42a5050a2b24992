package com.app.studentsj.readings.mine;

import static com.app.studentsj.readings.mine.Mine.rowText;
import static com.app.studentsj.readings.mine.Mine.tap;
import static com.app.studentsj.readings.mine.Mine.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.DefaultCont;
import com.app.studentsj.readings.currency.widget.TvRightCustomer;
import com.app.studentsj.readings.module.app.TextViewActivity;
import com.app.studentsj.readings.module.app.address.AcAddressExchange;
import com.app.studentsj.readings.module.mine.*;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void systemMessagesAreReadAndAPrizeGetsItsAddress() throws Exception {
        JsonObject member = Mine.member("messages", "[{id:'IDg',create_time:'2026-01-02',title:'中奖通知',content:'请填写收货地址',"
                + "type:'9',read:false},{id:'IDs',create_time:'2026-01-01',title:'系统通知',content:'欢迎',type:'1',read:false}]");
        String id = member.get("id").getAsString();
        Mine.homeLoaded();
        Bundle unread = new Bundle();
        unread.putBoolean("IsNews", true);
        AcNewsList news = Mine.open(AcNewsList.class, unread);
        View dot = ((TvRightCustomer) news.findViewById(R.id.news_xt)).ivIconNews;
        assertEquals(View.VISIBLE, dot.getVisibility());
        tap(news, R.id.news_jz);
        assertTrue(text(Mine.follow(news, TextViewActivity.class), R.id.textview).startsWith("致家长："));
        tap(news, R.id.news_xt);
        assertEquals(View.GONE, dot.getVisibility());

        AcNewsSystem system = Mine.follow(news, AcNewsSystem.class);
        assertTrue(Mine.waitList(system, 2));
        assertEquals("中奖通知", rowText(Mine.list(system), 0, R.id.msg_title));
        assertEquals(View.VISIBLE, Mine.list(system).getChildAt(0).findViewById(R.id.tv_add).getVisibility());
        assertEquals(View.GONE, Mine.list(system).getChildAt(1).findViewById(R.id.tv_add).getVisibility());
        assertTrue(Mine.get("member_message?user_id=" + id).contains("\"code\":\"0\""));

        Mine.list(system).getChildAt(1).performClick();
        assertNull(shadowOf(system).getNextStartedActivity());
        Mine.list(system).getChildAt(0).performClick();
        Intent pick = shadowOf(system).getNextStartedActivityForResult().intent;
        assertEquals(AcAddressExchange.class.getName(), pick.getComponent().getClassName());
        shadowOf(system).receiveResult(pick, Activity.RESULT_CANCELED, null);
        shadowOf(system).receiveResult(pick, 27, new Intent().putExtra("address", "北京市海淀区1号").putExtra("addressID", "a7"));
        assertTrue(Backend.waitFor(() -> "收货地址已提交".equals(Mine.toast())));
        JsonObject prize = member.getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("北京市海淀区1号", prize.get("address").getAsString());
        assertEquals("a7", prize.get("address_id").getAsString());
    }

    @Test
    public void promotionCodeShowsTheInviteQrAndShares() throws Exception {
        JsonObject member = Mine.member();
        AcPromotionCode code = Mine.open(AcPromotionCode.class, null);
        assertTrue(Backend.waitFor(() -> member.has("qrcode")));
        BufferedImage qr = ImageIO.read(new URL(member.get("qrcode").getAsString()));
        int[] pixels = qr.getRGB(0, 0, qr.getWidth(), qr.getHeight(), null, 0, qr.getWidth());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(Backend.server().baseUrl() + "invite?member_id=" + member.get("id").getAsString(), link);

        tap(code, R.id.iv_erweima);
        assertTrue(DefaultCont.share_url.endsWith("member_id=" + member.get("id").getAsString()));
        Dialog share = ShadowDialog.getLatestDialog();
        ShareAction.testResult = true;
        share.findViewById(R.id.share_wetch).performClick();
        Backend.settle();
        assertEquals("分享成功", Mine.toast());
        ShareAction.testResult = null;
    }

    @Test
    public void questionsListAndShowTheirAnswers() throws Exception {
        String id = Mine.member("questions", "[{id:'IDa',article_name:'静夜思',article_question:'床前明月光是什么意思？',is_back:'1',"
                + "answer:'<p>月光像霜。</p>'},{id:'IDb',article_name:'春晓',article_question:'啼鸟是什么鸟？',is_back:'0',answer:''}]").get("id").getAsString();
        AcQuestions questions = Mine.open(AcQuestions.class, null);
        assertTrue(Mine.waitList(questions, 2));
        assertEquals("已回复", rowText(Mine.list(questions), 0, R.id.question_state));
        assertEquals("未回复", rowText(Mine.list(questions), 1, R.id.question_state));
        tap(Mine.list(questions).getChildAt(0));
        AcQuestionsCont detail = Mine.follow(questions, AcQuestionsCont.class);
        assertTrue(Backend.waitFor(() -> text(detail, R.id.question_title).equals("静夜思")));
        assertEquals("床前明月光是什么意思？", text(detail, R.id.question_content));
        assertEquals("已回复", text(detail, R.id.question_state));

        Bundle gone = new Bundle();
        gone.putString("ContentID", id + "x");
        AcQuestionsCont missing = Mine.open(AcQuestionsCont.class, gone);
        Backend.settle();
        assertEquals("", text(missing, R.id.question_title));
    }

    @Test
    public void withdrawalFollowsTheAmountAndSaysItIsClosed() throws Exception {
        JsonObject member = Mine.member("rt_price", "'50'");
        Mine.homeLoaded();
        AcWithdrawal withdrawal = Mine.open(AcWithdrawal.class, null);
        assertEquals("可提现金额￥50  实际到账：¥0", text(withdrawal, R.id.withdrawal_message));
        EditText amount = withdrawal.findViewById(R.id.withdrawal_money);
        amount.setText("20");
        assertEquals("额外扣除￥20.0手续费(费率100)", text(withdrawal, R.id.withdrawal_txfl));
        assertEquals("可提现金额￥50  实际到账：¥0.0", text(withdrawal, R.id.withdrawal_message));
        amount.setText("80");
        assertEquals("50", amount.getText().toString());
        tap(withdrawal, R.id.withdrawal_alipay);
        assertEquals(View.VISIBLE, withdrawal.findViewById(R.id.withdrawal_numberly).getVisibility());
        tap(withdrawal, R.id.withdrawal_wechat);
        assertEquals(View.GONE, withdrawal.findViewById(R.id.withdrawal_numberly).getVisibility());

        tap(withdrawal, R.id.withdrawal_submit);
        TextView notice = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertTrue(notice.getText().toString().contains("该功能暂时关闭"));
        Backend.settle();
        assertEquals("50", member.get("rt_price").getAsString());
    }
}
