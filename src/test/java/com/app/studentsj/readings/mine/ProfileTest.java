/*
 * Robolectric tests of the profile, settings and feedback screens. They cover editing the name and
 * avatar and saving them, where the school and class rows lead for a student and for a teacher,
 * the settings texts and clearing the cache, and sending feedback with and without a picture.
 * Profile screens get the MeInfoBean bundle from Mine.homeLoaded. The row helper reads the
 * right-hand text of a TvRightCustomer row. Effects are checked on the member JsonObject the
 * server keeps.
 */
package com.app.studentsj.readings.mine;

import static com.app.studentsj.readings.Backend.text;
import static com.app.studentsj.readings.mine.Mine.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.app.*;
import android.content.*;
import android.os.*;
import android.widget.*;
import com.app.studentsj.readings.*;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.widget.*;
import com.app.studentsj.readings.module.app.*;
import com.app.studentsj.readings.module.mine.*;
import com.google.gson.*;
import java.io.*;
import java.nio.file.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static String row(Activity screen, int id) {
        return ((TvRightCustomer) screen.findViewById(id)).tvRightTv.getText().toString();
    }

    @Test
    public void profileChangesNameAndAvatarAndSaves() throws Exception {
        JsonObject member = Mine.member();
        // The avatar is kept so the test can tell when the upload has replaced it.
        String avatar = member.get("avatar").getAsString();
        AcUserInfo info = Mine.open(AcUserInfo.class, Mine.homeLoaded());
        assertEquals(member.get("name").getAsString(), row(info, R.id.info_name));

        tap(info, R.id.info_name);
        Intent toEdit = shadowOf(info).getNextStartedActivityForResult().intent;
        AcEditName edit = Robolectric.buildActivity(AcEditName.class, toEdit).setup().get();
        EditText name = edit.findViewById(R.id.edit_name);
        // These 11 characters exceed the 10-character limit, which triggers the toast.
        name.setText("小明同学的名字很长很长");
        assertEquals("最多10字", Backend.toast());
        // An empty name disables save.
        name.setText("");
        assertFalse(edit.findViewById(R.id.edit_save).isEnabled());
        name.setText("小明");
        tap(edit, R.id.edit_save);
        // Hands the edit screen's result back so the profile row shows the new name.
        shadowOf(info).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("小明", row(info, R.id.info_name));

        tap(info, R.id.info_head);
        Intent toPick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, toPick.getAction());
        // Backend.picked supplies the picked-picture result. The screen uploads it, and the wait
        // ends when its avatarUrl field changes.
        shadowOf(info).receiveResult(toPick, Activity.RESULT_OK, Backend.picked(40, 30));
        assertTrue(Backend.waitFor(() -> !avatar.equals(avatarUrl(info))));

        tap(info, R.id.info_save);
        assertTrue(Backend.waitFor(info::isFinishing));
        assertEquals("保存成功", Backend.toast());
        assertEquals("小明", member.get("name").getAsString());
        assertEquals(avatarUrl(info), member.get("avatar").getAsString());
    }

    /** The uploaded avatar's address, which shows nowhere on the screen. */
    private static String avatarUrl(AcUserInfo info) {
        // Reads the private avatarUrl field by reflection, since the screen never displays it.
        return ReflectionHelpers.getField(info, "avatarUrl");
    }

    @Test
    public void schoolAndClassRowsOpenJoinOrCreateClass() throws Exception {
        // old_grade_id "3" shows as 三年级.
        Mine.member("old_grade_id", "'3'", "avatar", "''"); // no photo yet
        AcUserInfo student = Mine.open(AcUserInfo.class, Mine.homeLoaded());
        assertEquals("三年级", row(student, R.id.info_class));
        tap(student, R.id.info_school);
        Bundle join = Mine.started(student, ClassAddctivity.class);
        // A student's school row opens ClassAddctivity with FromType "fasle" and Type "0"; the
        // class row opens it too.
        assertEquals("fasle", join.getString("FromType"));
        assertEquals("0", join.getString("Type"));
        tap(student, R.id.info_class);
        Mine.started(student, ClassAddctivity.class);

        // The second member's sf_type "1" overrides the "2" that Mine.member seeds. For that
        // member the school row starts nothing and the class row opens ClassCreateActivity.
        Mine.member("sf_type", "'1'", "school", "'实验小学'");
        AcUserInfo teacher = Mine.open(AcUserInfo.class, Mine.homeLoaded());
        tap(teacher, R.id.info_school);
        assertNull(shadowOf(teacher).getNextStartedActivity());
        tap(teacher, R.id.info_class);
        Mine.started(teacher, ClassCreateActivity.class);
    }

    @Test
    public void settingsOpenTheTextsAndTheCacheIsCleared() throws Exception {
        Mine.member();
        AcSetting setting = Mine.open(AcSetting.class, Mine.homeLoaded());
        // Each row is paired by index with the prefix its text screen must start with.
        int[] rows = {R.id.about_use, R.id.about_agr, R.id.about_privacy};
        String[] texts = {"阅读伴学是一款", "用户协议：", "隐私政策："};
        for (int i = 0; i < rows.length; i++) {
            tap(setting, rows[i]);
            assertTrue(text(Backend.follow(setting, TextViewActivity.class), R.id.textview).startsWith(texts[i]));
        }

        File cached = new File(setting.getCacheDir(), "page.html");
        // 4096 bytes show as 4.00KB (4096 / 1024 = 4). After clearing, the screen shows 0K and the
        // file is gone.
        Files.write(cached.toPath(), new byte[4096]);
        tap(setting, R.id.clear_cache);
        AcClearCache cache = Backend.follow(setting, AcClearCache.class);
        assertEquals("4.00KB", text(cache, R.id.cache_num));
        tap(cache, R.id.cache_clear);
        assertEquals("0K", text(cache, R.id.cache_num));
        assertEquals("清除成功", Backend.toast());
        assertFalse(cached.exists());
    }

    @Test
    public void feedbackIsSentWithAndWithoutPictures() throws Exception {
        JsonObject member = Mine.member();
        AcFeedback plain = Mine.open(AcFeedback.class, null);
        // Submit stays disabled until some text is entered.
        assertFalse(plain.findViewById(R.id.tv_submit).isEnabled());
        ((EditText) plain.findViewById(R.id.article_edit)).setText("希望多一些古诗");
        tap(plain, R.id.tv_submit);
        assertTrue(Backend.waitFor(plain::isFinishing));
        assertEquals("提交成功，感谢您的反馈", Backend.toast());

        AcFeedback pictures = Mine.open(AcFeedback.class, null);
        ((EditText) pictures.findViewById(R.id.article_edit)).setText("书页的图片不清楚");
        // Picking one picture through row 0 brings the picture list to 2 rows.
        tap(Mine.row(pictures, 0).findViewById(R.id.picture_choice_image));
        Intent toPick = shadowOf(pictures).getNextStartedActivityForResult().intent;
        shadowOf(pictures).receiveResult(toPick, Activity.RESULT_OK, Backend.picked(40, 30));
        assertTrue(Mine.waitRows(pictures, 2));
        tap(pictures, R.id.tv_submit);
        assertTrue(Backend.waitFor(pictures::isFinishing));

        // The opinions are stored in the order they were sent. The first has an empty img, while
        // the second's img is a server address whose path returns content when fetched.
        JsonObject first = member.getAsJsonArray("opinions").get(0).getAsJsonObject();
        JsonObject second = member.getAsJsonArray("opinions").get(1).getAsJsonObject();
        assertEquals("希望多一些古诗", first.get("title").getAsString());
        assertEquals("", first.get("img").getAsString());
        assertEquals("书页的图片不清楚", second.get("title").getAsString());
        assertTrue(Backend.get(second.get("img").getAsString().replace(Backend.server().baseUrl(), "")).length() > 0);
    }
}
