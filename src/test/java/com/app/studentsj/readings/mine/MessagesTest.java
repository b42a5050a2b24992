/*
 * Robolectric tests of screens reached from the mine tab: system messages and a prize's delivery
 * address, the invite QR code and sharing, the question list and its detail, and withdrawal. Each
 * test seeds a fresh member through Mine.member, whose field values are JSON text in which "ID"
 * becomes the member's id. Screens are built with Mine.open, as the app starts them. Started
 * screens are followed with Backend.follow, and results are handed back by hand with
 * receiveResult. Server-side effects are read from the member JsonObject or fetched with
 * Backend.get.
 */
package com.app.studentsj.readings.mine;

import static com.app.studentsj.readings.Backend.text;
import static com.app.studentsj.readings.mine.Mine.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import com.app.studentsj.readings.*;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.*;
import com.app.studentsj.readings.currency.widget.*;
import com.app.studentsj.readings.module.app.*;
import com.app.studentsj.readings.module.app.address.*;
import com.app.studentsj.readings.module.mine.*;
import com.google.gson.*;
import com.google.zxing.*;
import com.google.zxing.common.*;
import com.google.zxing.qrcode.*;
import com.umeng.socialize.*;
import java.awt.image.*;
import java.net.*;
import javax.imageio.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void systemMessagesAreReadAndAPrizeGetsItsAddress() throws Exception {
        // Message ids become the member's id plus a suffix. Type 9 is the prize row that shows
        // tv_add; type 1 does not.
        JsonObject member = Mine.member("messages", "[{id:'IDg',create_time:'2026-01-02',title:'中奖通知',content:'请填写收货地址',"
                + "type:'9',read:false},{id:'IDs',create_time:'2026-01-01',title:'系统通知',content:'欢迎',type:'1',read:false}]");
        // Fills HomeActivity's static agreement and member info before the news screen opens.
        Mine.homeLoaded();
        // With IsNews set to true, the unread dot on the system row is visible.
        Bundle unread = new Bundle();
        unread.putBoolean("IsNews", true);
        AcNewsList news = Mine.open(AcNewsList.class, unread);
        View dot = ((TvRightCustomer) news.findViewById(R.id.news_xt)).ivIconNews;
        assertEquals(View.VISIBLE, dot.getVisibility());
        tap(news, R.id.news_jz);
        assertTrue(text(Backend.follow(news, TextViewActivity.class), R.id.textview).startsWith("致家长："));
        // Opening the system messages hides the unread dot.
        tap(news, R.id.news_xt);
        assertEquals(View.GONE, dot.getVisibility());

        AcNewsSystem system = Backend.follow(news, AcNewsSystem.class);
        assertTrue(Mine.waitRows(system, 2));
        assertEquals("中奖通知", row(system, 0, R.id.msg_title));
        assertEquals(View.VISIBLE, row(system, 0).findViewById(R.id.tv_add).getVisibility());
        assertEquals(View.GONE, row(system, 1).findViewById(R.id.tv_add).getVisibility());
        // The member_message reply for this member carries code "0".
        assertTrue(Backend.get("member_message?user_id=" + member.get("id").getAsString()).contains("\"code\":\"0\""));

        // Tapping a message without a prize starts nothing; tapping the prize starts an address
        // pick for a result.
        row(system, 1).performClick();
        assertNull(shadowOf(system).getNextStartedActivity());
        row(system, 0).performClick();
        Intent pick = shadowOf(system).getNextStartedActivityForResult().intent;
        assertEquals(AcAddressExchange.class.getName(), pick.getComponent().getClassName());
        // A cancelled result with no data comes first. The address then arrives under result code
        // 27, and the screen submits it, which the toast confirms.
        shadowOf(system).receiveResult(pick, Activity.RESULT_CANCELED, null);
        shadowOf(system).receiveResult(pick, 27, new Intent().putExtra("address", "北京市海淀区1号").putExtra("addressID", "a7"));
        assertTrue(Backend.waitFor(() -> "收货地址已提交".equals(Backend.toast())));
        // The server saved the picked address and its id on the prize message, the member's first
        // message.
        JsonObject prize = member.getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("北京市海淀区1号", prize.get("address").getAsString());
        assertEquals("a7", prize.get("address_id").getAsString());
    }

    @Test
    public void promotionCodeShowsTheInviteQrAndShares() throws Exception {
        JsonObject member = Mine.member();
        String id = member.get("id").getAsString();
        AcPromotionCode code = Mine.open(AcPromotionCode.class, null);
        assertTrue(Backend.waitFor(() -> member.has("qrcode")));
        // Backend.qrText reads the QR image back; it must carry the invite address with this
        // member's id.
        assertEquals(Backend.server().baseUrl() + "invite?member_id=" + id, Backend.qrText(member.get("qrcode").getAsString()));

        tap(code, R.id.iv_erweima);
        assertTrue(DefaultCont.share_url.endsWith("member_id=" + id));
        // ShareAction.testResult makes the share report success. It is reset to null after
        // settling so later tests are not affected.
        ShareAction.testResult = true;
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wetch).performClick();
        Backend.settle();
        ShareAction.testResult = null;
        assertEquals("分享成功", Backend.toast());
    }

    @Test
    public void questionsListAndShowTheirAnswers() throws Exception {
        // is_back "1" shows as 已回复 and "0" as 未回复.
        String id = Mine.member("questions", "[{id:'IDa',article_name:'静夜思',article_question:'床前明月光是什么意思？',is_back:'1',"
                + "answer:'<p>月光像霜。</p>'},{id:'IDb',article_name:'春晓',article_question:'啼鸟是什么鸟？',is_back:'0',answer:''}]")
                .get("id").getAsString();
        AcQuestions questions = Mine.open(AcQuestions.class, null);
        assertTrue(Mine.waitRows(questions, 2));
        assertEquals("已回复", row(questions, 0, R.id.question_state));
        assertEquals("未回复", row(questions, 1, R.id.question_state));
        Backend.cutOff(questions); // without network a pull's spinner ends
        // Backend.pull must report that the pull gesture on the window completed.
        assertTrue(Backend.pull(questions.getWindow().getDecorView()));
        tap(row(questions, 0));
        AcQuestionsCont detail = Backend.follow(questions, AcQuestionsCont.class);
        assertTrue(Backend.waitFor(() -> text(detail, R.id.question_title).equals("静夜思")));
        assertEquals("床前明月光是什么意思？", text(detail, R.id.question_content));
        assertEquals("已回复", text(detail, R.id.question_state));

        // The id plus "x" matches no question, so the detail screen keeps an empty title.
        Bundle gone = Backend.bundle("ContentID", id + "x");
        AcQuestionsCont missing = Mine.open(AcQuestionsCont.class, gone);
        Backend.settle();
        assertEquals("", text(missing, R.id.question_title));
    }

    @Test
    public void withdrawalFollowsTheAmountAndSaysItIsClosed() throws Exception {
        // rt_price is seeded as the string "50".
        JsonObject member = Mine.member("rt_price", "'50'");
        Mine.homeLoaded();
        AcWithdrawal withdrawal = Mine.open(AcWithdrawal.class, null);
        assertEquals("可提现金额￥50  实际到账：¥0", text(withdrawal, R.id.withdrawal_message));
        EditText amount = withdrawal.findViewById(R.id.withdrawal_money);
        // A lone "." is not a number, and the message keeps showing 0 arriving.
        amount.setText(".");
        assertEquals("可提现金额￥50  实际到账：¥0", text(withdrawal, R.id.withdrawal_message));
        // At rate 5 a 20 withdrawal costs 20 × 5 / 100 = 1.0 in fees, so 20 − 1.0 = 19.0 arrives.
        amount.setText("20");
        // The seed's withdraw rate is "5" (per cent).
        assertEquals("额外扣除￥1.0手续费(费率5)", text(withdrawal, R.id.withdrawal_txfl));
        assertEquals("可提现金额￥50  实际到账：¥19.0", text(withdrawal, R.id.withdrawal_message));
        // An amount above the 50 available is cut back to 50.
        amount.setText("80");
        assertEquals("50", amount.getText().toString());
        // Alipay shows the account-number row and WeChat hides it again.
        tap(withdrawal, R.id.withdrawal_alipay);
        assertEquals(View.VISIBLE, withdrawal.findViewById(R.id.withdrawal_numberly).getVisibility());
        tap(withdrawal, R.id.withdrawal_wechat);
        assertEquals(View.GONE, withdrawal.findViewById(R.id.withdrawal_numberly).getVisibility());

        // Submitting only shows the closed notice; after settling, the server balance is still 50.
        tap(withdrawal, R.id.withdrawal_submit);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) notice.findViewById(R.id.message)).getText().toString().contains("该功能暂时关闭"));
        Backend.settle();
        assertEquals("50", member.get("rt_price").getAsString());
    }
}
