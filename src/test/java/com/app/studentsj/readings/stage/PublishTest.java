package com.app.studentsj.readings.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.stages.AcArticleWhoLook;
import com.app.studentsj.readings.module.stages.AcPublishArticle;
import com.app.studentsj.readings.module.stages.AcPublishRecording;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    @Before
    public void setUp() {
        Backend.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO);
    }

    private static JsonObject lastPost(JsonObject member) {
        JsonArray posts = member.getAsJsonArray("posts");
        return posts.get(posts.size() - 1).getAsJsonObject();
    }

    /** The id of the newest post the viewer sees in stageList of this type ("" when none). */
    private static String newestListed(JsonObject viewer, String type) {
        JsonArray data = Stage.call("stageList", "user_id", viewer.get("id").getAsString(), "type", type, "wq_hd_id", "")
                .getAsJsonArray("data");
        return data.size() == 0 ? "" : data.get(0).getAsJsonObject().get("id").getAsString();
    }

    @Test
    public void articleWithPictureAndAudienceIsPublishedAndListed() throws Exception {
        JsonObject me = Stage.signIn();
        AcPublishArticle publish = Robolectric.buildActivity(AcPublishArticle.class).setup().get();
        TextView submit = publish.findViewById(R.id.tv_submit);
        TextView edit = publish.findViewById(R.id.article_edit);
        edit.setText("我的第一篇");
        edit.setText("");
        assertFalse(submit.isEnabled());
        edit.setText("我的第一篇");
        assertTrue(submit.isEnabled());

        RecyclerView pictures = Stage.list(publish);
        Stage.row(pictures, 0).findViewById(R.id.picture_choice_image).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chosen.png");
        try (InputStream in = new URL(Backend.server().baseUrl() + "uploads/stage-header.png").openStream()) {
            Files.write(png.toPath(), in.readAllBytes());
        }
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(2, pictures.getAdapter().getItemCount());

        Stage.tap(publish.findViewById(R.id.article_look));
        Intent look = shadowOf(publish).getNextStartedActivityForResult().intent;
        AcArticleWhoLook who = Robolectric.buildActivity(AcArticleWhoLook.class, look).setup().get();
        Stage.row(Stage.list(who), 1).performClick();
        Stage.row(Stage.list(who), 0).performClick();
        who.findViewById(R.id.tv_right).performClick();
        assertTrue(who.isFinishing());
        shadowOf(publish).receiveResult(look, 27, shadowOf(who).getResultIntent());
        assertEquals("公开", ((TextView) publish.findViewById(R.id.article_look)).getText().toString());

        Stage.tap(submit);
        assertTrue(Backend.waitFor(publish::isFinishing));
        JsonObject post = lastPost(me);
        assertEquals("我的第一篇", post.get("content").getAsString());
        assertEquals("1", post.get("is_open").getAsString());
        assertTrue(post.getAsJsonArray("img").get(0).getAsString().startsWith(Backend.server().baseUrl() + "uploads/"));
        assertEquals(post.get("id").getAsString(), newestListed(Stage.member(), "1"));

        Bundle popup = new Bundle();
        popup.putString("activity_id", "401");
        AcPublishArticle entry = Robolectric.buildActivity(AcPublishArticle.class, new Intent(RuntimeEnvironment.getApplication(),
                AcPublishArticle.class).putExtra(UtilsManage.intentName, popup)).setup().get();
        ((TextView) entry.findViewById(R.id.article_edit)).setText("活动投稿");
        Stage.tap(entry.findViewById(R.id.tv_submit));
        assertTrue(Backend.waitFor(entry::isFinishing));
        JsonObject entryPost = lastPost(me);
        assertEquals("401", entryPost.get("activity_id").getAsString());
        assertEquals("2", entryPost.get("is_open").getAsString());
        assertEquals(entryPost.get("id").getAsString(), newestListed(me, "3"));
        assertFalse(entryPost.get("id").getAsString().equals(newestListed(Stage.member(), "3")));
    }

    @Test
    public void recordingIsRecordedRedonePausedPlayedUploadedAndListed() throws Exception {
        JsonObject me = Stage.signIn();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5_000, 0));
        ActivityController<AcPublishRecording> controller = Robolectric.buildActivity(AcPublishRecording.class).setup();
        AcPublishRecording publish = controller.get();
        TextView record = publish.findViewById(R.id.recording_luyin);
        Stage.tap(publish.findViewById(R.id.recording_look));
        assertEquals("请完成录音后操作", Stage.toast());

        Stage.tap(record);
        assertEquals(android.view.View.VISIBLE, publish.findViewById(R.id.recording_control).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:03", record.getText().toString());
        Stage.tap(publish.findViewById(R.id.recording_again));
        assertEquals("录音", record.getText().toString());
        assertTrue(record.isEnabled());

        Stage.tap(record);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Stage.tap(publish.findViewById(R.id.recording_plays));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00:02", record.getText().toString());
        Stage.tap(publish.findViewById(R.id.recording_plays));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:03", record.getText().toString());

        Stage.tap(publish.findViewById(R.id.recording_over));
        Dialog finish = ShadowDialog.getLatestDialog();
        finish.findViewById(R.id.setting_yes).performClick();
        assertEquals(android.view.View.VISIBLE, publish.findViewById(R.id.recording_speed).getVisibility());
        java.lang.reflect.Field path = AcPublishRecording.class.getDeclaredField("filepath");
        path.setAccessible(true);
        Files.write(new File((String) path.get(publish)).toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});

        Stage.tap(publish.findViewById(R.id.recording_play));
        assertEquals(android.view.View.VISIBLE, publish.findViewById(R.id.recording_stop).getVisibility());
        Stage.tap(publish.findViewById(R.id.recording_stop));
        assertEquals(android.view.View.VISIBLE, publish.findViewById(R.id.recording_play).getVisibility());

        ((TextView) publish.findViewById(R.id.recording_edit)).setText("我的朗读");
        Stage.tap(publish.findViewById(R.id.tv_submit));
        assertTrue(Backend.waitFor(publish::isFinishing));
        JsonObject post = lastPost(me);
        assertEquals("2", post.get("type").getAsString());
        assertEquals("我的朗读", post.get("content").getAsString());
        assertTrue(post.get("url").getAsString().startsWith(Backend.server().baseUrl() + "uploads/"));
        assertEquals(post.get("id").getAsString(), newestListed(me, "2"));
        controller.pause().stop().destroy();
    }
}
