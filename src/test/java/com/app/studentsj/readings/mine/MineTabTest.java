/*
 * Robolectric tests of HomeActivity's mine tab: the member's figures and unread dot, the screen
 * each row starts, logout, the coin page's exchange button leading back to the exchange tab, and
 * the customer-service call behind the CALL_PHONE permission. mineTab builds the home screen,
 * switches to the mine tab and waits until the member's name shows. Started screens are only
 * recorded by Robolectric, so Mine.started pops and checks them in the order they were started.
 */
package com.app.studentsj.readings.mine;

import static com.app.studentsj.readings.Backend.text;
import static com.app.studentsj.readings.mine.Mine.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.Manifest;
import android.app.*;
import android.content.*;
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
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * The radio button is checked directly rather than tapped, which switches tabs without going
     * through the double-tap guard.
     */
    private static HomeActivity mineTab(JsonObject member) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((RadioButton) home.findViewById(R.id.radioMine)).setChecked(true);
        assertTrue(Backend.waitFor(() -> text(home, R.id.mine_name).equals(member.get("name").getAsString())));
        return home;
    }

    @Test
    public void mineTabShowsTheMemberAndOpensEachRow() {
        // Price "35.50" shows as 35.5. One unread message must make the dot on mine_xiaox visible.
        HomeActivity home = mineTab(Mine.member("give_price", "'120'", "price", "'35.50'", "messages", "[{id:'IDm',read:false}]"));
        assertEquals("120", text(home, R.id.mine_money_num));
        assertEquals("35.5", text(home, R.id.mine_wallet_num));
        assertEquals("点击编辑信息", text(home, R.id.mine_cont));
        assertTrue(Backend.waitFor(() -> ((TvRightCustomer) home.findViewById(R.id.mine_xiaox)).ivIconNews.getVisibility() == View.VISIBLE));

        // Each row id is paired with the screen it must start; mine_xiaox and mine_news both lead
        // to AcNewsList.
        Object[][] rows = {{R.id.mine_info, AcUserInfo.class}, {R.id.mine_xiaox, AcNewsList.class}, {R.id.mine_news, AcNewsList.class},
                {R.id.mine_money_ly, AcMyGoldCoin.class}, {R.id.mine_wallet_ly, AcMyWallet.class}, {R.id.mine_dak, AcMyClockIn.class},
                {R.id.mine_fabu, AcMyRelease.class}, {R.id.mine_fanx, AcMyRakeBack.class}, {R.id.mine_diz, AcAddressList.class},
                {R.id.fank, AcFeedback.class}, {R.id.mine_shouc, AcMyCollect.class}, {R.id.mine_wend, AcQuestions.class},
                {R.id.mine_shez, AcSetting.class}};
        // Mine.tap moves the clock 600 ms before each tap, so successive taps pass the double-tap
        // guard. Each tap must start exactly its paired screen, because started() pops the next
        // recorded start.
        for (Object[] row : rows) {
            tap(home, (Integer) row[0]);
            Mine.started(home, (Class<?>) row[1]);
        }

        // Credentials are saved first so the logout can be seen clearing them: the user id and
        // password both read "" afterwards and home finishes.
        new SFUtils(home).savePhonePasswordInfo("13800138000", "secret");
        tap(home, R.id.mine_out);
        Mine.started(home, LoginActivity.class);
        assertEquals("", new SFUtils(home).getUserId());
        assertEquals("", new SFUtils(home).getUserLoginPassWord());
        assertTrue(home.isFinishing());
    }

    @Test
    public void coinsExchangeButtonReturnsToTheExchangeTab() {
        HomeActivity home = mineTab(Mine.member());
        tap(home, R.id.mine_money_ly);
        Intent coins = shadowOf(home).getNextStartedActivity();
        // The coin page is built from the recorded intent. Its exchange button finishes it, and
        // its result, handed back to home, checks the exchange radio.
        Activity gold = Robolectric.buildActivity(AcMyGoldCoin.class, coins).setup().get();
        tap(gold, R.id.nygold_exchange);
        assertTrue(gold.isFinishing());
        shadowOf(home).receiveResult(coins, shadowOf(gold).getResultCode(), shadowOf(gold).getResultIntent());
        Backend.settle();
        assertTrue(((RadioButton) home.findViewById(R.id.radioExchange)).isChecked());
    }

    @Test
    public void customerServiceAsksForThePhonePermissionThenShowsTheNumber() {
        // The start's own prompt was answered already: no request of HomeActivity is pending.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        HomeActivity home = mineTab(Mine.member());
        // Waits until the agreement has loaded before starting the call flow.
        assertTrue(Backend.waitFor(() -> HomeActivity.agreementBean != null));
        String[] call = {Manifest.permission.CALL_PHONE};

        tap(home, R.id.mine_kef);
        // The phone row asks for the permission with request code 0.
        assertEquals(0, shadowOf(home).getLastRequestedPermission().requestCode);
        // -1 is PERMISSION_DENIED, which gives the toast pointing to the settings.
        home.onRequestPermissionsResult(0, call, new int[]{-1});
        assertEquals("未授予电话权限，请去权限设置中授予", Backend.toast());

        // The permission is granted before the granted (0) result is delivered, so the screen's
        // own permission check also passes. The dialog then shows the number, and confirming it
        // dials tel:400-600-8000.
        shadowOf(home.getApplication()).grantPermissions(call);
        home.onRequestPermissionsResult(0, call, new int[]{0});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("400-600-8000", ((android.widget.TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.setting_yes).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:400-600-8000", dial.getDataString());
    }
}
