package com.zallarix.plugin;

import static com.zallarix.plugin.EngineSide.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zallarix.thtw.gp.*;

import org.evtevel.lib.Cocos2dxHelper;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testing.*;

/** The system share sheet, the Korean share, mail, SMS and the DY module's misc call. */
@RunWith(RobolectricTestRunner.class)
public class SystemShareTest {
    private GameActivity activity;
    private ShadowActivity shadow;

    @Before
    public void startGame() {
        activity = start().get();
        shadow = shadowOf(activity);
    }

    @After
    public void retireEngine() {
        GameHost.release();
    }

    @Test
    public void shareSheetSendsTheImageThroughTheFileProviderAndReportsTheReturn() {
        png(Cocos2dxHelper.sResourcePath + "shot.png", 4);
        ShareSysActivity plugin = plugin(ShareSysActivity.class);
        int mark = EngineCalls.mark();
        onGameThread(() -> plugin.share(table("shareText", "Come ", "webLink", "http://g.test/x", "subject", "Invite", "imagePath", "shot.png")));

        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(2007, started.requestCode);
        assertEquals(activity.getString(R.string.share), started.intent.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals("Come http://g.test/x", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Invite", send.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.zallarix.thtw.gp.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/shot.png"));

        shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        shareResult(mark, ShareSysActivity.class, 0, "share success");
    }

    @Test
    public void shareSheetWithAMissingImageOnlyLogs() {
        ShareSysActivity plugin = plugin(ShareSysActivity.class);
        int mark = EngineCalls.mark();
        onGameThread(() -> plugin.share(table("shareText", "x", "imagePath", "/nowhere/none.png")));
        EngineCalls.await(mark, "Cocos2dxHelper.nativeLogToEngine(\"Error file not exist:/nowhere/none.png\")");
        assertNull(shadow.getNextStartedActivityForResult());
        assertTrue(noResult(mark));
    }

    @Test
    public void koreanShareOpensItsChooserWithSubjectAndText() {
        ShareKrSysActivity plugin = plugin(ShareKrSysActivity.class);
        onGameThread(() -> plugin.share(table("subject", "Hi", "shareText", "Play ", "webLink", "http://g.test")));
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(2007, started.requestCode);
        assertEquals("공유", started.intent.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("Hi", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Play http://g.test", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void mailOpensTheChooserWithRecipientsAndAttachmentOfItsType() {
        png(Cocos2dxHelper.sResourcePath + "mail.png", 4);
        MailShare plugin = plugin(MailShare.class);
        int mark = EngineCalls.mark();
        onGameThread(() -> plugin.share(table("receivers", "a@g.test;b@g.test;", "ccs", "c@g.test",
                "subject", "S", "body", "B", "image", "mail.png", "imageType", "image/png")));

        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(10000, started.requestCode);
        assertEquals("choose email client", started.intent.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", mail.getType());
        assertArrayEquals(new String[]{"a@g.test", "b@g.test"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertArrayEquals(new String[]{"c@g.test"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
        assertEquals("B", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.zallarix.thtw.gp.fileprovider", ((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        shadow.receiveResult(started.intent, Activity.RESULT_OK, null);
        shareResult(mark, MailShare.class, 0, "share success");
    }

    @Test
    public void mailWithoutAttachmentIsAMessageAndCancelIsReported() {
        MailShare plugin = plugin(MailShare.class);
        int mark = EngineCalls.mark();
        onGameThread(() -> plugin.share(table("receivers", "a@g.test", "subject", "S", "body", "B")));
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals("message/rfc822", ((Intent) started.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        shareResult(mark, MailShare.class, 2, "share cancel");
    }

    @Test
    public void smsOpensTheMessengerAndReportsItsReturn() {
        MsgShare plugin = plugin(MsgShare.class);
        int mark = EngineCalls.mark();
        onGameThread(() -> plugin.share(table("receivers", "5551234", "body", "Join me")));
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(10001, started.requestCode);
        assertEquals(Intent.ACTION_SENDTO, started.intent.getAction());
        assertEquals(Uri.parse("smsto:5551234"), started.intent.getData());
        assertEquals("Join me", started.intent.getStringExtra("sms_body"));
        shadow.receiveResult(started.intent, Activity.RESULT_OK, null);
        shareResult(mark, MsgShare.class, 0, "share success");
    }

    @Test
    public void dyModuleMiscAnswersOnlyAMissingType() {
        ShareDYModule plugin = plugin(ShareDYModule.class);
        int mark = EngineCalls.mark();
        onGameThread(() -> plugin.doMiscFunc(table("type", "recordMicroVideo")));
        onGameThread(() -> plugin.doMiscFunc(table()));
        String result = result(mark, "Misc", ShareDYModule.class, 1);
        assertTrue(result, result.contains("errMsg=empty valid type") && result.contains("videoPath="));
        assertEquals(1, EngineCalls.since(mark).stream().filter(l -> l.startsWith("ShareWrapper.")).count());
    }
}
