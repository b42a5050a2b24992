/*
 * Checks the delivery address screens against the backend: the address list with its add, edit and
 * remove actions, and the picker used when exchanging a gift. Each test makes a pupil and may
 * store addresses through backend calls first. It then drives the screens and reads the stored
 * addresses back with addressList to see what a screen sent. Every delete tap opens the same
 * confirmation dialog, so confirmRemoval is called right after each one.
 */
package com.app.studentsj.readings.exchange;

import static com.app.studentsj.readings.Backend.call;
import static com.app.studentsj.readings.Backend.text;
import static com.app.studentsj.readings.exchange.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.dialog.MyMessageDialog;
import com.app.studentsj.readings.module.app.address.AcAddressCont;
import com.app.studentsj.readings.module.app.address.AcAddressExchange;
import com.app.studentsj.readings.module.app.address.AcAddressList;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AddressesTest {

    /**
     * Reads the member's stored addresses straight from the backend, so checks see what was saved
     * rather than what a screen shows.
     */
    private static JsonArray addresses(JsonObject member) throws Exception {
        return call("addressList", "user_id", member.get("id").getAsString()).getAsJsonArray("data");
    }

    /** Confirms the MyMessageDialog that a 删除 opened. */
    private static void confirmRemoval() {
        // The latest dialog must be the confirmation with the removal question; its yes button is
        // then clicked to go ahead.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MyMessageDialog);
        assertEquals("是否移除该条地址记录", text(dialog.getWindow().getDecorView(), R.id.message));
        dialog.findViewById(R.id.setting_yes).performClick();
    }

    @Test
    public void addressesAreAddedEditedAndRemoved() throws Exception {
        // A new pupil with no addresses, so the list first shows its empty picture.
        JsonObject member = Screens.pupil("13700000031", "0");
        ActivityController<AcAddressList> controller = Robolectric.buildActivity(AcAddressList.class).setup();
        AcAddressList list = controller.get();
        assertTrue(Backend.waitFor(() -> list.findViewById(R.id.picture).getVisibility() == View.VISIBLE));

        tap(list.findViewById(R.id.btn_create));
        AcAddressCont add = Backend.follow(list, AcAddressCont.class);
        assertEquals("新增收货地址", text(add, R.id.tv_title));
        ((EditText) add.findViewById(R.id.edit_name)).setText("李雷");
        ((EditText) add.findViewById(R.id.edit_phone)).setText("13800138000");
        ((EditText) add.findViewById(R.id.edit_cont)).setText("中关村大街1号");
        tap(add.findViewById(R.id.tv_right)); // no city picked: Save stays off, nothing is sent
        Backend.settle();
        assertNull(Backend.toast());
        assertFalse(add.isFinishing());

        // Tapping the city field opens a region picker; submitting it without a change fills the
        // field with 北京市北京市东城区.
        tap(add.findViewById(R.id.edit_city));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit));
        assertEquals("北京市北京市东城区", text(add, R.id.edit_city));
        ((EditText) add.findViewById(R.id.edit_phone)).setText("1380013");
        tap(add.findViewById(R.id.tv_right));
        assertEquals("请输入正确的手机号", Backend.toast());
        assertEquals("", text(add, R.id.edit_phone));
        assertEquals(0, addresses(member).size());
        ((EditText) add.findViewById(R.id.edit_phone)).setText("13800138000");
        // The default toggle makes the saved address's type 1, and after the reload the list marks
        // that row as default.
        tap(add.findViewById(R.id.image_default_ly));
        tap(add.findViewById(R.id.tv_right));
        assertTrue(Backend.waitFor(add::isFinishing));
        assertEquals("添加成功", Backend.toast());
        JsonObject saved = addresses(member).get(0).getAsJsonObject();
        assertEquals("北京市北京市东城区", saved.get("address").getAsString());
        assertEquals("1", saved.get("type").getAsString());

        // Resuming the list reloads it from the backend; the row joins address and detail into one
        // line.
        controller.pause().resume();
        RecyclerView rows = list.findViewById(R.id.myRecyclerView);
        assertTrue(Backend.waitFor(() -> rows.getAdapter().getItemCount() == 1));
        View row = Screens.row(list, 0);
        assertEquals("北京市北京市东城区中关村大街1号", text(row, R.id.address_content));
        assertEquals(View.VISIBLE, row.findViewById(R.id.address_default).getVisibility());

        // Editing opens the same screen with its fields filled; changing only the name keeps the
        // stored detail.
        tap(row.findViewById(R.id.address_edit));
        AcAddressCont edit = Backend.follow(list, AcAddressCont.class);
        assertEquals("编辑地址", text(edit, R.id.tv_title));
        assertEquals("13800138000", text(edit, R.id.edit_phone));
        ((EditText) edit.findViewById(R.id.edit_name)).setText("韩梅梅");
        tap(edit.findViewById(R.id.tv_right));
        assertTrue(Backend.waitFor(edit::isFinishing));
        assertEquals("韩梅梅", addresses(member).get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("中关村大街1号", addresses(member).get(0).getAsJsonObject().get("detail").getAsString());

        controller.pause().resume();
        // The new name must show before the delete, which then has to empty both the list and the
        // stored addresses.
        assertTrue(Backend.waitFor(() -> text(Screens.row(list, 0), R.id.address_name).equals("韩梅梅")));
        tap(Screens.row(list, 0).findViewById(R.id.address_delete));
        confirmRemoval();
        assertTrue(Backend.waitFor(() -> rows.getAdapter().getItemCount() == 0));
        assertEquals(0, addresses(member).size());
    }

    @Test
    public void aRowThatMovedUpAfterARemovalEditsItsOwnAddress() throws Exception {
        JsonObject member = Screens.pupil("13700000033", "0");
        // Stores two addresses for this pupil through the backend before the list opens.
        for (String name : new String[]{"李雷", "韩梅梅"}) {
            call("addressAdd", "user_id", member.get("id").getAsString(), "name", name, "phone", "13900000000",
                    "address", "上海市上海市徐汇区", "detail", "2号", "type", "2");
        }
        AcAddressList list = Robolectric.buildActivity(AcAddressList.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.myRecyclerView);
        assertTrue(Backend.waitFor(() -> rows.getAdapter().getItemCount() == 2));
        // After the first row is removed, the remaining row moves to position 0; its edit button
        // must open the second address, not the removed one.
        tap(Screens.row(list, 0).findViewById(R.id.address_delete));
        confirmRemoval();
        assertTrue(Backend.waitFor(() -> rows.getAdapter().getItemCount() == 1));
        tap(Screens.row(list, 0).findViewById(R.id.address_edit));
        assertEquals("韩梅梅", text(Backend.follow(list, AcAddressCont.class), R.id.edit_name));
    }

    @Test
    public void addressPickerRemovesAndThenOffersToAdd() throws Exception {
        JsonObject member = Screens.pupil("13700000032", "0");
        // Two addresses that differ only in detail; the picker labels its button 确定 once rows are
        // loaded.
        for (String detail : new String[]{"2号", "3号"}) {
            call("addressAdd", "user_id", member.get("id").getAsString(), "name", "李雷", "phone", "13900000000",
                    "address", "上海市上海市徐汇区", "detail", detail, "type", "2");
        }
        ActivityController<AcAddressExchange> controller = Robolectric.buildActivity(AcAddressExchange.class).setup();
        AcAddressExchange picker = controller.get();
        assertTrue(Backend.waitFor(() -> text(picker, R.id.btn_create).equals("确定")));

        // The chosen last row is removed: the choice goes back to the row that is left.
        tap(Screens.row(picker, 1).findViewById(R.id.address_click));
        // After the chosen second row is removed, the confirm button returns the remaining row's
        // full address, address plus detail, and its stored id.
        tap(Screens.row(picker, 1).findViewById(R.id.address_delete));
        confirmRemoval();
        assertTrue(Backend.waitFor(() -> picker.<RecyclerView>findViewById(R.id.myRecyclerView).getAdapter().getItemCount() == 1));
        Screens.layout(); // the rows are bound again
        tap(picker.findViewById(R.id.btn_create));
        assertEquals("上海市上海市徐汇区2号", shadowOf(picker).getResultIntent().getStringExtra("address"));
        assertEquals(addresses(member).get(0).getAsJsonObject().get("id").getAsString(), shadowOf(picker).getResultIntent().getStringExtra("addressID"));

        // Removing the last address switches the button to 新增 and shows the empty picture; the
        // button then opens the add screen.
        tap(Screens.row(picker, 0).findViewById(R.id.address_delete));
        confirmRemoval();
        assertTrue(Backend.waitFor(() -> text(picker, R.id.btn_create).equals("新增")));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.picture).getVisibility());
        assertEquals(0, addresses(member).size());
        tap(picker.findViewById(R.id.btn_create));
        AcAddressCont add = Backend.follow(picker, AcAddressCont.class);
        assertEquals("新增收货地址", text(add, R.id.tv_title));
    }
}
