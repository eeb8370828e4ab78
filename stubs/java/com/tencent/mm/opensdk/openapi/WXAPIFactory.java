/*
 * Stand-in for the WeChat OpenSDK's WXAPIFactory (opensdk 5.x). WeChat is not installed here:
 * isWXAppInstalled is false, getWXAppSupportAPI 0, and sendReq refuses, unless a test installed
 * it with setWXAppSupportAPI. A request WeChat takes is recorded in sentReqs; WeChat's answer
 * reaches the app's entry activity, whose handleIntent hands on the answer a test gave with
 * setResp (once), and finds none otherwise.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    public static final List<BaseReq> sentReqs = new ArrayList<BaseReq>();
    /** The app ids registered with WeChat, in order. */
    public static final List<String> registeredAppIds = new ArrayList<String>();

    private static int wxAppSupportAPI = 0;
    private static BaseResp pendingResp = null;

    /** For tests: the API level of the installed WeChat; 0 means not installed. */
    public static void setWXAppSupportAPI(int supportAPI) {
        wxAppSupportAPI = supportAPI;
    }

    /** For tests: the answer WeChat sends back with the next intent it starts. */
    public static void setResp(BaseResp resp) {
        pendingResp = resp;
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                if (wxAppSupportAPI <= 0) {
                    return false;
                }
                registeredAppIds.add(id);
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return wxAppSupportAPI > 0;
            }

            @Override
            public int getWXAppSupportAPI() {
                return wxAppSupportAPI;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (wxAppSupportAPI <= 0) {
                    return false;
                }
                sentReqs.add(req);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp = pendingResp;
                if (intent == null || handler == null || resp == null) {
                    return false;
                }
                pendingResp = null;
                handler.onResp(resp);
                return true;
            }
        };
    }
}
