/*
 * Robolectric tests of the member's record screens: the clock-in calendar, collections, coin,
 * wallet and scholarship records, the team, and the member's own posts. Each test seeds a member
 * through Mine, often drives server calls through Backend, then opens a screen and checks its rows
 * against the seeded data. The JsonObject that Mine.member returns is the same object the test
 * later reads, so edits the app makes through the server show up in it and can be asserted
 * directly.
 */
package com.app.studentsj.readings.mine;

import static com.app.studentsj.readings.Backend.text;
import static com.app.studentsj.readings.mine.Mine.*;
import static org.junit.Assert.*;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.app.studentsj.readings.*;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.module.app.*;
import com.app.studentsj.readings.module.mine.*;
import com.app.studentsj.readings.module.reads.*;
import com.app.studentsj.readings.module.stages.*;
import com.google.gson.*;
import java.time.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /** The days marked on the calendar. */
    private static List<String> marked(AcMyClockIn screen) {
        // Walks the calendar as rows of week groups and keeps the text of each selected cell, in
        // row then column order. The result is a list of day numbers such as ["1", "2"].
        List<String> days = new ArrayList<>();
        ViewGroup calendar = screen.findViewById(R.id.calendarView);
        for (int r = 0; r < calendar.getChildCount(); r++) {
            ViewGroup week = (ViewGroup) calendar.getChildAt(r);
            for (int c = 0; c < week.getChildCount(); c++) {
                if (week.getChildAt(c).isSelected()) {
                    days.add(((TextView) week.getChildAt(c)).getText().toString());
                }
            }
        }
        return days;
    }

    @Test
    public void clockInCalendarMarksTwoMonthsAndReloadsAfterSharing() throws Exception {
        LocalDate today = LocalDate.now();
        LocalDate last = today.minusMonths(1);
        // Two check-ins: the 1st of this month and the 5th of last month. So the current month
        // should mark only "1", and the previous month only "5".
        String checkins = "{time:'" + today.withDayOfMonth(1) + "'},{time:'" + last.withDayOfMonth(5) + "'}";
        JsonObject member = Mine.member("checkins", "[" + checkins + "]");
        AcMyClockIn clockIn = Mine.open(AcMyClockIn.class, Mine.homeLoaded());
        // The calendar fills in after the member loads, so the test polls until it does rather
        // than checking at once.
        assertTrue(Backend.waitFor(() -> marked(clockIn).equals(List.of("1"))));
        String month = today.getYear() + "年" + today.getMonthValue() + "月";
        assertEquals(month, text(clockIn, R.id.tv_time));

        // The current month is the newest one. Moving right is refused with a toast, while moving
        // left shows last month and its single check-in.
        clockIn.findViewById(R.id.iv_right).performClick();
        assertEquals("无法查看更多", Backend.toast());
        clockIn.findViewById(R.id.iv_left).performClick();
        assertEquals(last.getYear() + "年" + last.getMonthValue() + "月", text(clockIn, R.id.tv_time));
        assertEquals(List.of("5"), marked(clockIn));
        clockIn.findViewById(R.id.iv_right).performClick();
        assertEquals(month, text(clockIn, R.id.tv_time));

        tap(clockIn, R.id.tv_share2);
        assertEquals("1", Mine.started(clockIn, AcShareResult.class).getString("type"));
        // The share's read_share records the day, then AcShareResult broadcasts "AcMyClockIn".
        Mine.seed(member, "checkins", "[" + checkins + ",{time:'" + today.withDayOfMonth(2) + "'}]");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("AcMyClockIn"));
        assertTrue(Backend.waitFor(() -> marked(clockIn).equals(List.of("1", "2"))));
    }

    @Test
    public void collectionsListOpenPageAndRemove() {
        // There are 2 named rows plus 30 filler rows, 32 in all. The first page shows 30 rows, and
        // scrolling to the end loads the other 2.
        StringBuilder rows = new StringBuilder("[{id:'IDa',task_id:'202',category_id:'9',article_name:'小熊上学',author_name:'王小明',status:'2'},"
                + "{id:'IDb',task_id:'77',category_id:'5',article_name:'我的小书房',author_name:'',status:'3'}");
        for (int i = 0; i < 30; i++) {
            rows.append(",{id:'IDc").append(i).append("',task_id:'201',category_id:'9',article_name:'小熊起床',status:'1'}");
        }
        JsonObject member = Mine.member("collections", rows + "]");
        AcMyCollect collect = Mine.open(AcMyCollect.class, null);
        assertTrue(Mine.waitRows(collect, 30));
        // Row 0 has an author, so its content line combines the author with the row kind.
        assertEquals("作者：王小明（阅读文章）", row(collect, 0, R.id.collect_content));
        Mine.scrollToEnd(collect);
        assertTrue(Mine.waitRows(collect, 32));

        // Row 0 and row 1 have different category_id and status, and clicking them opens different
        // screens. Row 0 passes its task_id as BookID, and row 1 passes its article_name as
        // BookName.
        row(collect, 0).performClick();
        assertEquals("202", Mine.started(collect, AcReadBookDetials.class).getString("BookID"));
        row(collect, 1).performClick();
        assertEquals("我的小书房", Mine.started(collect, AcArticleBookCont.class).getString("BookName"));

        row(collect, 0).findViewById(R.id.collect_image).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否移除该收藏", ((TextView) ask.findViewById(R.id.message)).getText().toString());
        // Confirming the dialog removes row 0 on the server. This leaves 31 rows both in the list
        // and in the member's collections array.
        ask.findViewById(R.id.setting_yes).performClick();
        assertTrue(Mine.waitRows(collect, 31));
        assertEquals("我的小书房", row(collect, 0, R.id.collect_title));
        // The new row 0 has an empty author_name, so its content line must be blank rather than
        // keep the removed row's text.
        assertEquals("", row(collect, 0, R.id.collect_content)); // no author line, not the removed row's
        assertEquals(31, member.getAsJsonArray("collections").size());
    }

    @Test
    public void coinWalletAndScholarshipRecords() throws Exception {
        // The member starts with price '5', and that pays for the chapter with id 202 below.
        // Checked later: the wallet shows "-5" and a balance of "¥0".
        JsonObject member = Mine.member("new_price", "'50'", "give_price", "'100'", "price", "'5'", "rt_price", "'50'", "records",
                "[{type:'3',title:'返佣',sub_name:'好友充值返佣',create_time:'2026-01-01 09:00',is_status:'1',price:'5'}]");
        // The new-member gift as HomeActivity takes it, a gift exchanged, a chapter bought: each writes its line as it happens.
        String id = member.get("id").getAsString();
        Backend.call("read_memberNew", "user_id", id);
        Backend.call("addressAdd", "user_id", id, "name", "李雷", "phone", "13900000000", "address", "北京市", "detail", "1号", "type", "1");
        String addressId = Backend.call("addressList", "user_id", id).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        Backend.call("excgange_Goods", "user_id", id, "goods_id", "302", "address_id", addressId);
        Backend.call("read_buyBook", "user_id", id, "id", "202");
        // Buying the chapter puts the newest record at index 0 of records, ahead of the seeded
        // rebate record.
        JsonObject bought = member.getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals("购买《小熊上学》", bought.get("title").getAsString());
        Mine.homeLoaded();
        AcMyGoldCoin coins = Mine.open(AcMyGoldCoin.class, null);
        // The coin screen shows 30 after the two coin lines below, +50 and -120. The newest line,
        // the exchange, is listed first.
        assertEquals("30", text(coins, R.id.nygold_number));
        assertTrue(Mine.waitRows(coins, 2));
        assertEquals("兑换礼品 -120", row(coins, 0, R.id.mygold_title) + " " + row(coins, 0, R.id.mygold_num));
        assertEquals("新人金币 +50", row(coins, 1, R.id.mygold_title) + " " + row(coins, 1, R.id.mygold_num));

        AcMyWallet wallet = Mine.open(AcMyWallet.class, null);
        assertTrue(Mine.waitRows(wallet, 1));
        assertEquals("购买《小熊上学》", row(wallet, 0, R.id.mywallect_title));
        assertEquals("-5", row(wallet, 0, R.id.mywallect_num));
        assertEquals(bought.get("create_time").getAsString(), row(wallet, 0, R.id.mywallect_time));
        assertEquals("¥0", text(wallet, R.id.mywallect_number));
        tap(wallet, R.id.mywallect_recharge);
        Mine.started(wallet, AcRechargeMoney.class);

        AcMyRakeBack rakeBack = Mine.open(AcMyRakeBack.class, null);
        assertTrue(Mine.waitRows(rakeBack, 1));
        assertEquals("奖学金：¥50", text(rakeBack, R.id.rakeback_number));
        assertEquals("好友充值返佣", row(rakeBack, 0, R.id.mygold_title));
        // Each of the three links must start its own screen. The two arrays are matched by index.
        int[] links = {R.id.iv_erweima, R.id.rakeback_team, R.id.rakeback_withdrawal};
        Class<?>[] screens = {AcPromotionCode.class, AcMyTeam.class, AcWithdrawal.class};
        for (int i = 0; i < links.length; i++) {
            tap(rakeBack, links[i]);
            Mine.started(rakeBack, screens[i]);
        }
        tap(rakeBack, R.id.rakeback_rule);
        // The rule link opens a plain text screen, whose text is expected to start with the rules
        // heading.
        assertTrue(text(Backend.follow(rakeBack, TextViewActivity.class), R.id.textview).startsWith("返佣规则："));

        // Calling Mine.member() with no arguments is followed by an empty coin screen. That screen
        // is expected to show its picture view instead of rows.
        Mine.member();
        AcMyGoldCoin none = Mine.open(AcMyGoldCoin.class, null);
        assertTrue(Backend.waitFor(() -> none.findViewById(R.id.picture).getVisibility() == View.VISIBLE));
    }

    @Test
    public void teamListsInviteesAndReleaseListsOwnPosts() throws Exception {
        // Two posts: IDp with two likes and IDq with none. IDq's later time puts it first in the
        // list.
        JsonObject member = Mine.member("posts", "[{id:'IDp',content:'我读了小熊起床',create_time:'2026-01-02 10:00',zan:['1','2']},"
                + "{id:'IDq',content:'春晓',create_time:'2026-01-03 08:00',zan:[]}]");
        String id = member.get("id").getAsString();
        // The invite link of 我的推广码, followed by two new mobiles and by the member itself.
        Mine.open(AcPromotionCode.class, null);
        // Opening the promotion-code screen gives the member a qrcode. The text it encodes, minus
        // the server's base URL, is the invite path.
        assertTrue(Backend.waitFor(() -> member.has("qrcode")));
        String invite = Backend.qrText(member.get("qrcode").getAsString()).substring(Backend.server().baseUrl().length());
        // All three sign-ups through the invite path must answer code "1". The last one uses the
        // member's own mobile, yet the team below is expected to list only two rows.
        for (String mobile : new String[]{"13811110001", "13811110002", member.get("mobile").getAsString()}) {
            assertEquals("1", Backend.call(invite + "&mobile=" + mobile).get("code").getAsString());
        }
        Mine.homeLoaded();
        AcMyTeam team = Mine.open(AcMyTeam.class, null);
        assertEquals(member.get("name").getAsString() + "的团队", text(team, R.id.tv_title));
        assertTrue(Mine.waitRows(team, 2));
        assertEquals("读者0002", row(team, 1, R.id.team_name));

        AcMyRelease release = Mine.open(AcMyRelease.class, null);
        assertTrue(Mine.waitRows(release, 2));
        assertEquals("春晓", row(release, 0, R.id.title_tv));
        assertEquals(member.get("name").getAsString(), row(release, 1, R.id.article_name));
        assertEquals("2", row(release, 1, R.id.article_zans));
        row(release, 1).performClick();
        // The expected ReadTitle is the member's id followed by "p", matching the seeded row id
        // IDp.
        assertEquals(id + "p", Mine.started(release, AcArticleConetnt.class).getString("ReadTitle"));
        Backend.cutOff(release); // without network a pull's spinner ends
        // Once the network is cut, a pull to refresh must still end its spinner. Backend.pull
        // returning true is the check.
        assertTrue(Backend.pull(release.getWindow().getDecorView()));
    }
}
