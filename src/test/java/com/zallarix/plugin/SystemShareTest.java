package com.zallarix.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zallarix.thtw.gp.GameActivity;
import com.zallarix.thtw.gp.R;

import org.evtevel.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import testing.EngineCalls;
import testing.GameHost;

/** The system share sheet, the Korean share, mail, SMS and the DY module's misc call. */
@RunWith(RobolectricTestRunner.class)
public class SystemShareTest {
    private GameActivity activity;
    private ShadowActivity shadow;

    @Before
    public void startGame() {
        activity = EngineSide.start().get();
        shadow = shadowOf(activity);
        while (shadow.getNextStartedActivityForResult() != null) {
            // drop what the start opened
        }
    }

    @After
    public void retireEngine() {
        GameHost.release();
    }

    private static void writePng(String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void shareSheetSendsTheImageThroughTheFileProviderAndReportsTheReturn() throws Exception {
        writePng(Cocos2dxHelper.sResourcePath + "shot.png");
        ShareSysActivity plugin = EngineSide.plugin(ShareSysActivity.class);
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> plugin.share(EngineSide.table("shareText", "Come ", "webLink", "http://g.test/x",
                "subject", "Invite", "imagePath", "shot.png")));

        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(2007, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        assertEquals(activity.getString(R.string.share), started.intent.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals("Come http://g.test/x", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Invite", send.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.zallarix.thtw.gp.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/shot.png"));

        shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        EngineCalls.await(mark, "ShareWrapper.nativeOnShareResult(\"com/zallarix/plugin/ShareSysActivity\", 0, \"share success\")");
    }

    @Test
    public void shareSheetWithAMissingImageOnlyLogs() {
        ShareSysActivity plugin = EngineSide.plugin(ShareSysActivity.class);
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> plugin.share(EngineSide.table("shareText", "x", "imagePath", "/nowhere/none.png")));
        EngineCalls.await(mark, "Cocos2dxHelper.nativeLogToEngine(\"Error file not exist:/nowhere/none.png\")");
        assertNull(shadow.getNextStartedActivityForResult());
        assertTrue(EngineCalls.since(mark).stream().noneMatch(l -> l.startsWith("ShareWrapper.")));
    }

    @Test
    public void koreanShareOpensItsChooserWithSubjectAndText() {
        ShareKrSysActivity plugin = EngineSide.plugin(ShareKrSysActivity.class);
        EngineSide.onGameThread(() -> plugin.share(EngineSide.table("subject", "Hi", "shareText", "Play ", "webLink", "http://g.test")));

        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(2007, started.requestCode);
        assertEquals("공유", started.intent.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("Hi", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Play http://g.test", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void mailOpensTheChooserWithRecipientsAndAttachmentOfItsType() throws Exception {
        writePng(Cocos2dxHelper.sResourcePath + "mail.png");
        MailShare plugin = EngineSide.plugin(MailShare.class);
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> plugin.share(EngineSide.table("receivers", "a@g.test;b@g.test;", "ccs", "c@g.test",
                "subject", "S", "body", "B", "image", "mail.png", "imageType", "image/png")));

        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(10000, started.requestCode);
        assertEquals("choose email client", started.intent.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", mail.getType());
        assertArrayEquals(new String[]{"a@g.test", "b@g.test"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertArrayEquals(new String[]{"c@g.test"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
        assertNull(mail.getStringArrayExtra(Intent.EXTRA_BCC));
        assertEquals("B", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.zallarix.thtw.gp.fileprovider", ((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        shadow.receiveResult(started.intent, Activity.RESULT_OK, null);
        EngineCalls.await(mark, "ShareWrapper.nativeOnShareResult(\"com/zallarix/plugin/MailShare\", 0, \"share success\")");
    }

    @Test
    public void mailWithoutAttachmentIsAMessageAndCancelIsReported() {
        MailShare plugin = EngineSide.plugin(MailShare.class);
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> plugin.share(EngineSide.table("receivers", "a@g.test", "subject", "S", "body", "B")));
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        Intent mail = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());

        shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        EngineCalls.await(mark, "ShareWrapper.nativeOnShareResult(\"com/zallarix/plugin/MailShare\", 2, \"share cancel\")");
    }

    @Test
    public void smsOpensTheMessengerAndReportsItsReturn() {
        MsgShare plugin = EngineSide.plugin(MsgShare.class);
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> plugin.share(EngineSide.table("receivers", "5551234", "body", "Join me")));

        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(10001, started.requestCode);
        assertEquals(Intent.ACTION_SENDTO, started.intent.getAction());
        assertEquals(Uri.parse("smsto:5551234"), started.intent.getData());
        assertEquals("Join me", started.intent.getStringExtra("sms_body"));

        shadow.receiveResult(started.intent, Activity.RESULT_OK, null);
        EngineCalls.await(mark, "ShareWrapper.nativeOnShareResult(\"com/zallarix/plugin/MsgShare\", 0, \"share success\")");
    }

    @Test
    public void dyModuleMiscAnswersOnlyAMissingType() {
        ShareDYModule plugin = EngineSide.plugin(ShareDYModule.class);
        int mark = EngineCalls.mark();
        EngineSide.onGameThread(() -> plugin.doMiscFunc(EngineSide.table("type", "recordMicroVideo")));
        EngineSide.onGameThread(() -> plugin.doMiscFunc(EngineSide.table()));
        String line = EngineCalls.await(mark, "ShareWrapper.nativeOnMiscResult(\"com/zallarix/plugin/ShareDYModule\", 1, ");
        assertTrue(line, line.contains("errMsg=empty valid type") && line.contains("videoPath="));
        assertEquals(1, EngineCalls.since(mark).stream().filter(l -> l.startsWith("ShareWrapper.")).count());
    }
}
