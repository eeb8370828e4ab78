/*
 * Handles a ShareDYModule request by its "type" parameter, building a fresh result table for each
 * run. A missing type is answered through ShareDYModule.miscResult with code 1, an "errMsg" entry
 * and an empty "videoPath".
 */
package com.zallarix.plugin;

import java.util.Hashtable;

class ShareDYModuleTask implements Runnable {

    final ShareDYModule module;
    final Hashtable params;

    ShareDYModuleTask(ShareDYModule value, Hashtable params) {
        module = value;
        this.params = params;
    }
    
    @Override
    public void run() {
        String type;
        Hashtable<String, String> resultToPlugin = new Hashtable<String, String>();
        type = (String) params.get("type");
        if (type == null) {
            resultToPlugin.put("errMsg", "empty valid type");
            resultToPlugin.put("videoPath", "");
            ShareDYModule.miscResult(1, resultToPlugin);
        } else if (type.equals("recordMicroVideo")) {

        }
    }
}
