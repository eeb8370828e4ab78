/*
 * Applies a patch file to a base file through PatchMerger and reports success and a message to
 * native code.
 */
package org.evtevel.lib;

import com.zallarix.patch.PatchMerger;

final class EnginePatchCombineTask implements Runnable {
    final String basePath;
    final String patchPath;

    EnginePatchCombineTask(String basePath, String patchPath) {
        this.basePath = basePath;
        this.patchPath = patchPath;
    }

    @Override
    public void run() {
        boolean success = PatchMerger.applyPatch(basePath, patchPath);
        // The message comes from PatchMerger's static lastMessage, so it is read right after
        // applyPatch, before another merge could replace it.
        String message = PatchMerger.lastMessage;
        Cocos2dxHelper.nativeCombineEnginePatchCallback(success, message);
    }
}
