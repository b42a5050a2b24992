/*
 * Robolectric tests of the two publishing screens: a text post with a picture and a chosen
 * audience, a post into activity 401, and a recording that is recorded, redone, paused, played,
 * uploaded and published. A picked picture and the audience choice come back through
 * receiveResult. Backend.offline, cutOff and reconnect make uploads or requests fail, and each
 * failure is followed by a retry that must succeed. After publishing, the stored post is read from
 * the member's posts and checked with Stage.newest against stageList as a given viewer sees it.
 */
package com.app.studentsj.readings.stage;

import static com.app.studentsj.readings.Backend.text;
import static com.app.studentsj.readings.Backend.toast;
import static com.app.studentsj.readings.stage.Stage.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.stages.*;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** Publishing a text post (with a picture, an audience, into an activity) and a recording. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    @Test
    public void articleWithPictureAndAudienceIsPublishedAndListed() throws Exception {
        JsonObject me = member(true);
        AcPublishArticle publish = Robolectric.buildActivity(AcPublishArticle.class).setup().get();
        TextView edit = publish.findViewById(R.id.article_edit);
        // Typing and then clearing checks that an emptied edit disables submit again, not only
        // that submit starts disabled.
        edit.setText("x");
        edit.setText("");
        assertFalse(publish.findViewById(R.id.tv_submit).isEnabled());
        edit.setText("我的第一篇");

        // Row 0 of the picture grid starts a pick for a result.
        row(list(publish), 0).findViewById(R.id.picture_choice_image).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chosen.png");
        // The picked file holds real image bytes fetched from the test server, so the upload has
        // content.
        Files.write(png.toPath(), Backend.fetch("uploads/stage-header.png"));
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The chosen picture adds one item, making two.
        assertEquals(2, list(publish).getAdapter().getItemCount());

        tap(publish, R.id.article_look);
        Intent look = shadowOf(publish).getNextStartedActivityForResult().intent;
        AcArticleWhoLook who = Robolectric.buildActivity(AcArticleWhoLook.class, look).setup().get();
        // Rows 1 and then 0 are chosen, in that order, before confirming; the label then reads 公开.
        row(list(who), 1).performClick();
        row(list(who), 0).performClick();
        who.findViewById(R.id.tv_right).performClick();
        // Hands the audience screen's result intent back to the publish screen, as the system
        // would on return.
        shadowOf(publish).receiveResult(look, 27, shadowOf(who).getResultIntent());
        assertEquals("公开", text(publish.findViewById(android.R.id.content), R.id.article_look));

        // Offline, the picture upload fails with its toast and the screen stays open for the retry
        // below.
        Backend.offline(() -> {
            tap(publish, R.id.tv_submit);
            assertTrue(Backend.waitFor(() -> "图片上传失败".equals(toast())));
        });
        tap(publish, R.id.tv_submit);
        assertTrue(Backend.waitFor(publish::isFinishing));
        JsonObject post = last(me);
        assertEquals("我的第一篇", str(post, "content"));
        assertTrue(post.getAsJsonArray("img").get(0).getAsString().startsWith(Backend.server().baseUrl() + "uploads/"));
        // A second, unrelated member sees the public post first among type 1.
        assertTrue(newest(member(false), "1", post));

        AcPublishArticle entry = Robolectric.buildActivity(AcPublishArticle.class, new Intent(RuntimeEnvironment.getApplication(),
                AcPublishArticle.class).putExtra(UtilsManage.intentName, Backend.bundle("activity_id", "401"))).setup().get();
        ((TextView) entry.findViewById(R.id.article_edit)).setText("活动投稿");
        Backend.cutOff(entry); // a post that failed to go out can be sent again
        tap(entry, R.id.tv_submit);
        // The failed send leaves the screen open instead of finishing it.
        assertFalse(entry.isFinishing());
        Backend.reconnect(entry);
        tap(entry, R.id.tv_submit);
        assertTrue(Backend.waitFor(entry::isFinishing));
        assertEquals("401", str(last(me), "activity_id"));
        // Type 3 lists activity posts; the author sees the new one first.
        assertTrue(newest(me, "3", last(me)));
        // No audience chosen: the app sends is_open "2", class members only.
        assertFalse(newest(member(false), "3", last(me)));
    }

    @Test
    public void recordingNeedsEveryPermissionAndHearsCallsOnlyWhileOpen() throws Exception {
        member(true);
        ActivityController<AcPublishRecording> controller = Robolectric.buildActivity(AcPublishRecording.class).setup();
        AcPublishRecording publish = controller.get();
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing and then idle while the permission request is still pending, before the screen
        // has its permissions.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING); // while the permissions are asked for
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        ShadowActivity.PermissionsRequest asked = shadowOf(publish).getLastRequestedPermission();
        shadowOf(publish.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Results arrive in the order asked; 0 is PERMISSION_GRANTED and -1 PERMISSION_DENIED, so
        // the third permission is refused.
        publish.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{0, 0, -1}); // no microphone
        assertEquals("拒绝权限将无法使用程序", toast());
        // One refused permission is enough to toast and finish the screen.
        assertTrue(publish.isFinishing());
        controller.pause().stop().destroy();
        // getListenersForFlags is reached by reflection to list the listeners still registered for
        // call state; after destroy, the screen's mListener must not be among them.
        Iterable<PhoneStateListener> hearing = ReflectionHelpers.callInstanceMethod(shadowOf(phone), "getListenersForFlags",
                ReflectionHelpers.ClassParameter.from(int.class, PhoneStateListener.LISTEN_CALL_STATE));
        for (PhoneStateListener listener : hearing) {
            assertNotSame(ReflectionHelpers.getField(publish, "mListener"), listener);
        }
    }

    @Test
    public void recordingIsRecordedRedonePausedPlayedUploadedAndListed() throws Exception {
        JsonObject me = member(true);
        grant();
        // Every media source reports 5 000 ms with no preparation delay, so the recording plays
        // for 5 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5_000, 0));
        ActivityController<AcPublishRecording> controller = Robolectric.buildActivity(AcPublishRecording.class).setup();
        AcPublishRecording publish = controller.get();
        TextView record = publish.findViewById(R.id.recording_luyin);
        // Submitting before any recording only toasts.
        tap(publish, R.id.tv_submit);
        assertEquals("请完成录音后操作", toast());

        tap(record);
        assertEquals(View.VISIBLE, publish.findViewById(R.id.recording_control).getVisibility());
        // idle moves the main looper forward by whole seconds, and the label counts recording time
        // as mm:ss.
        idle(3);
        assertEquals("00:03", record.getText().toString());
        // Redoing resets the label to its start text.
        tap(publish, R.id.recording_again);
        assertEquals("录音", record.getText().toString());

        tap(record);
        idle(2);
        // After 2 s of recording, recording_plays pauses it. Five more seconds leave 00:02, then
        // tapping again resumes, and one second gives 00:03.
        tap(publish, R.id.recording_plays);
        idle(5);
        assertEquals("00:02", record.getText().toString());
        tap(publish, R.id.recording_plays);
        idle(1);
        assertEquals("00:03", record.getText().toString());

        tap(publish, R.id.recording_over);
        // Finishing asks for confirmation in a dialog; setting_yes confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.setting_yes).performClick();
        // The microphone's part: the recorder's output file.
        Files.write(new File(ReflectionHelpers.<String>getField(publish, "filepath")).toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        tap(publish, R.id.recording_play);
        // Play and stop swap visibility: playing shows stop, and stopping shows play again.
        assertEquals(View.VISIBLE, publish.findViewById(R.id.recording_stop).getVisibility());
        tap(publish, R.id.recording_stop);
        assertEquals(View.VISIBLE, publish.findViewById(R.id.recording_play).getVisibility());

        ((TextView) publish.findViewById(R.id.recording_edit)).setText("我的朗读");
        // An upload or a publish that fails says so and can be tried again.
        Backend.offline(() -> tap(publish, R.id.tv_submit));
        assertEquals("上传失败", toast());
        // Submit is enabled again after the failure, so it can be tried again.
        assertTrue(publish.findViewById(R.id.tv_submit).isEnabled());
        Backend.cutOff(publish);
        tap(publish, R.id.tv_submit);
        // This second failure gives a different toast, 网络请求失败, from the one offline gave.
        assertTrue(Backend.waitFor(() -> "网络请求失败".equals(toast())));
        assertTrue(publish.findViewById(R.id.tv_submit).isEnabled());
        Backend.reconnect(publish);
        tap(publish, R.id.tv_submit);
        assertTrue(Backend.waitFor(publish::isFinishing));
        JsonObject post = last(me);
        assertEquals("我的朗读", str(post, "content"));
        assertTrue(str(post, "url").startsWith(Backend.server().baseUrl() + "uploads/"));
        // Type 2 lists recordings; the author sees the new one first.
        assertTrue(newest(me, "2", post));
        controller.pause().stop().destroy();
    }
}
