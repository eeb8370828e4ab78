/*
 * Starts an authorization request through the auth SDK's API object held in ShareZhanMeng. The API
 * object is created and registered with GAME_ID when it is still null. The task then checks that
 * the app is installed and that its API version is at least SdkConfig.MIN_API_VERSION. Either
 * failure fills resultMap with an error message and a status ("10" when not installed, "11" when
 * the version is too old) and reports it through ShareZhanMeng.loginResult(1, ...). Otherwise a
 * SendAuth request carrying authState is sent.
 */
package com.zallarix.plugin;

import com.zallarix.zm.authsdk.config.SdkConfig;
import com.zallarix.zm.authsdk.modelmsg.SendAuth;
import com.zallarix.zm.authsdk.openapi.ZMAPIFactory;

import java.util.Hashtable;

class ZhanMengAuthTask implements Runnable {
    final ShareZhanMeng zhanMeng;
    final Hashtable resultMap;
    final String authState;

    ZhanMengAuthTask(ShareZhanMeng zhanMeng, Hashtable resultMap, String authState) {
        this.zhanMeng = zhanMeng;
        this.resultMap = resultMap;
        this.authState = authState;
    }

    public void run() {
        // mZmApi is static, so creation and registration happen only while it is null, and later
        // tasks reuse the same object.
        if (ShareZhanMeng.mZmApi == null) {
            ShareZhanMeng.mZmApi = ZMAPIFactory.createZMAPI(ShareZhanMeng.activity, ShareZhanMeng.GAME_ID);
            ShareZhanMeng.mZmApi.registerApp(ShareZhanMeng.GAME_ID);
        }

        if (!ShareZhanMeng.mZmApi.isInstalled()) {
            this.resultMap.put("errorMsg", "Not installed");
            this.resultMap.put("resultStatus", "10");
            ShareZhanMeng.loginResult(1, this.resultMap);
            return;
        }
        if (ShareZhanMeng.mZmApi.getApiVersion() < SdkConfig.MIN_API_VERSION) {
            this.resultMap.put("errorMsg", "Not SupportAPI!");
            this.resultMap.put("resultStatus", "11");
            ShareZhanMeng.loginResult(1, this.resultMap);
            return;
        }
        SendAuth.Req req = new SendAuth.Req(this.authState);
        ShareZhanMeng.mZmApi.sendReq(req);
    }
}
