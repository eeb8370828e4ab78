package zxing.view;

import android.media.MediaPlayer;

/**
 * Shared beep listener; the rewind lets each later start() play from the beginning.
 */
class RewindOnCompletion implements MediaPlayer.OnCompletionListener {
    final QrScannerView scanner;

    RewindOnCompletion(QrScannerView scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // When the beep has finished playing, rewind to queue up another one.
        mediaPlayer.seekTo(0);
    }
}
