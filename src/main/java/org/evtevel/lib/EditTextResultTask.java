/*
 * Hands the edit-text dialog result bytes to native code through nativeSetEditTextDialogResult
 * when run.
 */
package org.evtevel.lib;

final class EditTextResultTask implements Runnable {
    final byte[] resultBytes;

    EditTextResultTask(byte[] resultBytes) {
        this.resultBytes = resultBytes;
    }

    @Override
    public void run() {
        Cocos2dxHelper.nativeSetEditTextDialogResult(resultBytes);
    }
}
