package org.evtevel.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.zallarix.thtw.gp.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testing.EngineCalls;
import testing.GameHost;

/**
 * Cocos2dxVideoHelper's statics: video widgets (nativeExecuteVideoCallback(tag, event), 0 playing,
 * 1 paused, 2 stopped, 3 completed), the system movie player, the camera recording view and the
 * end of background music.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoHelperTest {
    private GameActivity activity;
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void launch() {
        activity = GameHost.launch().get();
        GameHost.giveSurface(320, 480);
        Cocos2dxVideoHelper.releaseVideoManager();
        idle();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void retire() {
        TestSupport.retire();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String movie(String name, int durationMs) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        file.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(durationMs, 50));
        return file.getPath();
    }

    private <T extends View> T child(ViewGroup parent, Class<T> type) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (type.isInstance(parent.getChildAt(i))) {
                return type.cast(parent.getChildAt(i));
            }
        }
        return null;
    }

    private VideoWidget.ContainerView layer() {
        return child(activity.getRootFrame(), VideoWidget.ContainerView.class);
    }

    private static String event(int tag, int event) {
        return "Cocos2dxVideoHelper.nativeExecuteVideoCallback(" + tag + ", " + event + ")";
    }

    private int playing(String path) {
        int mark = EngineCalls.mark();
        int tag = Cocos2dxVideoHelper.createVideoWidget();
        Cocos2dxVideoHelper.playMovieWithFile(tag, path);
        idle();
        play(50);
        EngineCalls.await(mark, event(tag, 0));
        return tag;
    }

    @Test
    public void widgetPlaysAFileToItsEnd() throws Exception {
        int tag = playing(movie("intro.mp4", 3000));
        assertEquals(0, tag);
        VideoWidget.ContainerView layer = layer();
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertTrue(layer.getChildAt(0) instanceof VideoWidget);
        assertTrue(players.get(0).isPlaying());

        int mark = EngineCalls.mark();
        play(3000);
        EngineCalls.await(mark, event(tag, 3));
        assertEquals(View.INVISIBLE, layer.getVisibility());
    }

    @Test
    public void urlVideoWithoutAutoCloseStaysOnScreen() {
        String url = "http://127.0.0.1:8080/trailer.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 50));
        Cocos2dxVideoHelper.setAutoClose(false);
        try {
            int mark = EngineCalls.mark();
            int tag = Cocos2dxVideoHelper.createVideoWidget();
            Cocos2dxVideoHelper.setVideoUrl(tag, 1, url);
            Cocos2dxVideoHelper.startVideo(tag);
            idle();
            play(50);
            EngineCalls.await(mark, event(tag, 0));
            assertEquals(DataSource.toDataSource(url), shadowOf(players.get(0)).getDataSource());
            play(1000);
            EngineCalls.await(mark, event(tag, 3));
            assertEquals(View.VISIBLE, layer().getVisibility());
        } finally {
            Cocos2dxVideoHelper.setAutoClose(true);
        }
    }

    @Test
    public void appendedMoviesPlayInTurn() throws Exception {
        String first = movie("a.mp4", 1000);
        String second = movie("b.mp4", 2000);
        int mark = EngineCalls.mark();
        int tag = Cocos2dxVideoHelper.createVideoWidget();
        Cocos2dxVideoHelper.playMovieWithFile(tag, first);
        Cocos2dxVideoHelper.playMovieWithFile(tag, second);
        idle();
        play(1100);
        play(100);
        long end = System.currentTimeMillis() + 5000;
        while (EngineCalls.since(mark).stream().filter(event(tag, 0)::equals).count() < 2) {
            assertTrue("the second movie did not start", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        assertEquals(2, players.size());
        assertEquals(DataSource.toDataSource(second), shadowOf(players.get(1)).getDataSource());
        assertTrue(players.get(1).isPlaying());
        assertFalse(EngineCalls.since(mark).contains(event(tag, 3)));
        play(2000);
        EngineCalls.await(mark, event(tag, 3));
    }

    @Test
    public void playerControlsReportTheirEvents() throws Exception {
        int tag = playing(movie("intro.mp4", 5000));
        MediaPlayer player = players.get(0);
        int mark = EngineCalls.mark();
        Cocos2dxVideoHelper.pauseVideo(tag);
        idle();
        assertFalse(player.isPlaying());
        EngineCalls.await(mark, event(tag, 1));

        mark = EngineCalls.mark();
        Cocos2dxVideoHelper.resumeVideo(tag);
        Cocos2dxVideoHelper.seekVideoTo(tag, 1500);
        Cocos2dxVideoHelper.setMovieVolume(tag, 0.25f);
        idle();
        EngineCalls.await(mark, event(tag, 0));
        assertTrue(player.isPlaying());
        assertEquals(1500, player.getCurrentPosition());
        assertEquals(0.25f, shadowOf(player).getLeftVolume(), 0f);

        mark = EngineCalls.mark();
        Cocos2dxVideoHelper.stopVideo(tag);
        idle();
        EngineCalls.await(mark, event(tag, 2));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        mark = EngineCalls.mark();
        Cocos2dxVideoHelper.restartVideo(tag);
        idle();
        play(50);
        EngineCalls.await(mark, event(tag, 0));
        assertTrue(players.get(1).isPlaying());
    }

    @Test
    public void widgetTakesItsRectFullScreenAndVisibility() throws Exception {
        int tag = playing(movie("intro.mp4", 5000));
        VideoWidget widget = (VideoWidget) layer().getChildAt(0);
        Cocos2dxVideoHelper.setVideoRect(tag, 10, 20, 110, 220);
        idle();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) widget.getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(100, params.width);
        assertEquals(200, params.height);

        Cocos2dxVideoHelper.setFullScreenEnabled(tag, true, 320, 480);
        idle();
        params = (RelativeLayout.LayoutParams) widget.getLayoutParams();
        assertEquals(0, params.leftMargin);
        assertEquals(320, params.width);
        assertEquals(480, params.height);
        Cocos2dxVideoHelper.setFullScreenEnabled(tag, false, 0, 0);
        idle();
        assertEquals(100, widget.getLayoutParams().width);

        Cocos2dxVideoHelper.setVideoVisible(tag, false);
        idle();
        assertEquals(View.INVISIBLE, widget.getVisibility());
        assertEquals(View.INVISIBLE, widget.getLayout().getVisibility());
        Cocos2dxVideoHelper.setVideoVisible(tag, true);
        idle();
        assertEquals(View.VISIBLE, widget.getVisibility());
    }

    @Test
    public void skipButtonEndsTheVideo() throws Exception {
        int tag = playing(movie("intro.mp4", 5000));
        // a 40 x 20 image among the game's assets
        Cocos2dxVideoHelper.setAnimSkipBtn(tag, "video/skip.png", 250, 30, 1.5f, 2f);
        idle();
        ImageButton skip = child(layer(), ImageButton.class);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) skip.getLayoutParams();
        assertEquals(60, params.width);
        assertEquals(40, params.height);
        assertEquals(250, params.leftMargin);

        int mark = EngineCalls.mark();
        skip.performClick();
        EngineCalls.await(mark, event(tag, 3));
        assertEquals(View.INVISIBLE, layer().getVisibility());
    }

    @Test
    public void removedWidgetLeavesTheScreenAndFreesItsTag() throws Exception {
        int tag = playing(movie("intro.mp4", 5000));
        assertEquals(0, Cocos2dxVideoHelper.createVideoWidget());
        idle();
        Cocos2dxVideoHelper.removeVideoWidget(tag);
        idle();
        assertNull(layer());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals(0, Cocos2dxVideoHelper.createVideoWidget());
        idle();
        assertNotNull(layer());

        // removed and created again before the main thread gets to either: the new one shows
        Cocos2dxVideoHelper.removeVideoWidget(0);
        assertEquals(0, Cocos2dxVideoHelper.createVideoWidget());
        idle();
        assertNotNull(layer());
    }

    @Test
    public void unknownTagAndMissingFileGiveNoPlayback() throws Exception {
        String missing = new File(activity.getFilesDir(), "missing.mp4").getPath();
        // what the platform's MediaPlayer does with a path that names no file
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new FileNotFoundException(missing));
        int mark = EngineCalls.mark();
        int tag = Cocos2dxVideoHelper.createVideoWidget();
        Cocos2dxVideoHelper.playMovieWithFile(tag, missing);
        Cocos2dxVideoHelper.startVideo(7);
        Cocos2dxVideoHelper.stopVideo(7);
        Cocos2dxVideoHelper.removeVideoWidget(7);
        idle();
        play(100);
        EngineCalls.await(mark, event(tag, 2));
        for (String line : EngineCalls.since(mark)) {
            assertFalse(line, line.startsWith("Cocos2dxVideoHelper.nativeExecuteVideoCallback(7"));
            assertFalse(line, line.equals(event(tag, 0)));
        }
        assertNotNull(layer());
    }

    private RelativeLayout movieLayer() {
        FrameLayout root = activity.getRootFrame();
        for (int i = 0; i < root.getChildCount(); i++) {
            View view = root.getChildAt(i);
            if (view instanceof RelativeLayout && child((ViewGroup) view, VideoView.class) != null) {
                return (RelativeLayout) view;
            }
        }
        return null;
    }

    @Test
    public void systemMoviePlaysWithACloseButton() throws Exception {
        String path = movie("opening.mp4", 4000);
        Cocos2dxVideoHelper.openSystemMoviePlayerView(path, false, 2.0f);
        idle();
        RelativeLayout layer = movieLayer();
        VideoView video = child(layer, VideoView.class);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(path, shadow.getVideoPath());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        ImageButton close = child(layer, ImageButton.class);
        Bitmap guanbi = BitmapFactory.decodeResource(activity.getResources(), Resource.DrawableRes.guanbi);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) close.getLayoutParams();
        assertEquals(2 * guanbi.getWidth(), params.width);
        assertEquals(20, params.topMargin);
        close.performClick();
        assertNull(movieLayer());
        assertEquals(ShadowVideoView.STOP, shadow.getCurrentVideoState());
    }

    @Test
    public void systemMovieTouchBackAndEnd() throws Exception {
        String path = movie("opening.mp4", 4000);
        Cocos2dxVideoHelper.openSystemMoviePlayerView(path, false, 1.0f);
        idle();
        int mark = EngineCalls.mark();
        long now = SystemClock.uptimeMillis();
        movieLayer().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        EngineCalls.await(mark, "Cocos2dxVideoHelper.nativeVideoOnTouchCallback()");

        VideoView video = child(movieLayer(), VideoView.class);
        video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(movieLayer());
        video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(movieLayer());

        Cocos2dxVideoHelper.openSystemMoviePlayerView(path, false, 1.0f);
        idle();
        shadowOf(child(movieLayer(), VideoView.class)).getOnCompletionListener().onCompletion(null);
        assertNull(movieLayer());
    }

    @Test
    public void musicPlayedOnceReportsItsEnd() throws Exception {
        String path = movie("battle.mp3", 2000);
        int mark = EngineCalls.mark();
        Cocos2dxHelper.playBackgroundMusic(path, false);
        play(1000);
        assertFalse(EngineCalls.since(mark).stream().anyMatch(l -> l.contains("nativeOnBackgroundMusicFinishCallback")));
        play(1100);
        EngineCalls.await(mark, "Cocos2dxHelper.nativeOnBackgroundMusicFinishCallback(\"" + path + "\")");
    }

    @Test
    public void loopedOrMissingMusicDoesNotEnd() throws Exception {
        String path = movie("town.mp3", 2000);
        String missing = new File(activity.getFilesDir(), "none.mp3").getPath();
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new FileNotFoundException(missing));
        int mark = EngineCalls.mark();
        Cocos2dxHelper.playBackgroundMusic(path, true);
        play(5000);
        Cocos2dxHelper.playBackgroundMusic(missing, false);
        EngineCalls.await(mark, "Cocos2dxHelper.nativeLogToEngine(\"Error->playBackgroundMusic:" + missing);
        play(5000);
        assertTrue(EngineCalls.since(mark).stream().noneMatch(l -> l.contains("nativeOnBackgroundMusicFinishCallback")));
        Cocos2dxHelper.stopBackgroundMusic();
    }

    private static void backCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(
                0, CamcorderProfile.QUALITY_HIGH, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                2000000, 30, 640, 480, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
    }

    private VideoRecordingView recordingView() {
        return child(activity.getRootFrame(), VideoRecordingView.class);
    }

    @Test
    public void cameraRecordingStartsAndFinishes() {
        backCamera();
        String path = new File(activity.getFilesDir(), "clip.mp4").getPath();
        Cocos2dxVideoHelper.createVideoRecordingView();
        Cocos2dxVideoHelper.setRecordViewRect(10, 20, 170, 140);
        idle();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recordingView().getLayoutParams();
        assertEquals(160, params.width);
        assertEquals(120, params.height);
        assertEquals(20, params.topMargin);

        int mark = EngineCalls.mark();
        Cocos2dxVideoHelper.startVideoRecording(path);
        idle();
        EngineCalls.await(mark, "Cocos2dxVideoHelper.nativeExecuteVideoRecordCallback(0, \"" + path + "\")");
        Cocos2dxVideoHelper.stopVideoRecording();
        idle();
        EngineCalls.await(mark, "Cocos2dxVideoHelper.nativeExecuteVideoRecordCallback(1, \"" + path + "\")");

        Cocos2dxVideoHelper.removeVideoRecordingView();
        idle();
        assertNull(recordingView());
    }

    @Test
    public void recordingWithoutACameraFails() {
        String path = new File(activity.getFilesDir(), "clip.mp4").getPath();
        Cocos2dxVideoHelper.createVideoRecordingView();
        idle();
        int mark = EngineCalls.mark();
        Cocos2dxVideoHelper.startVideoRecording(path);
        idle();
        EngineCalls.await(mark, "Cocos2dxVideoHelper.nativeExecuteVideoRecordCallback(2, \"" + path + "\")");
        Cocos2dxVideoHelper.removeVideoRecordingView();
        idle();
    }
}
