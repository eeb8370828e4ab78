/*
 * Main-looper handler that QrScannerView passes to its capture handler. A message with what 0
 * swaps the centered wait hint for the bottom tips, honouring showTips; other codes are ignored.
 */
package zxing.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

class TipsHandler extends Handler {
    final QrScannerView scanner;

    TipsHandler(QrScannerView scanner, Looper mainLooper) {
        super(mainLooper);
        this.scanner = scanner;
    }

    @Override
    public void handleMessage(Message msg) {
        final int message = msg.what;
        switch (message) {
            case 0:
            {
                if (scanner.waitHintView != null) {
                    scanner.waitHintView.setVisibility(View.GONE);
                }
                if (scanner.tipsView != null && scanner.showTips) {
                    scanner.tipsView.setVisibility(View.VISIBLE);
                }
            }
            break;
        }
    }
}
