/*
 * Click listener that does nothing; set on the scanner's root layout, it consumes taps so they
 * don't pass to views below.
 */
package zxing.view;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final QrScannerView scanner;

    EmptyClickListener(QrScannerView scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onClick(View view) {
        // 什么都不要处理
    }
}
