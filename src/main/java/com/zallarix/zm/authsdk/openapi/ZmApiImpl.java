package com.zallarix.zm.authsdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zallarix.zm.authsdk.b.BaseReq2;
import com.zallarix.zm.authsdk.config.SdkConfig;
import com.zallarix.zm.authsdk.d.MessageSender;
import com.zallarix.zm.authsdk.e.Logger;
import com.zallarix.zm.authsdk.e.Md5Util;
import com.zallarix.zm.authsdk.modelmsg.SendAuth;
import com.zallarix.zm.authsdk.modelmsg.SendMessageToZM;

final class ZmApiImpl implements ZmApi {
    private final Context context;
    private int gameId;

    ZmApiImpl(Context context, int gameId) {
        this.context = context;
        this.gameId = gameId;
    }

    @Override
    public void registerApp(int gameId) {
        Logger.log("ZmApi registerApp, gameId = " + gameId);
        this.gameId = gameId;
    }

    @Override
    public boolean isInstalled() {
        return getZmPackageInfo() != null;
    }

    @Override
    public int getApiVersion() {
        PackageInfo info = getZmPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private PackageInfo getZmPackageInfo() {
        try {
            return this.context.getPackageManager().getPackageInfo(SdkConfig.ZM_PACKAGE_NAME, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Starts the ZM app with the request; false when the request is invalid or the app cannot be
     * started.
     */
    @Override
    public boolean sendReq(BaseReq2 req) {
        if (req == null || !req.checkArgs()) {
            Logger.log("sendReq fail, checkArgs fail");
            return false;
        }
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        MessageSender.SendRequest request = new MessageSender.SendRequest();
        request.targetPkgName = SdkConfig.ZM_PACKAGE_NAME;
        request.content = "zmapi://sendreq?gameid=" + this.gameId;
        request.extras = bundle;
        return MessageSender.send(this.context, request);
    }

    /**
     * Reads an answer of the ZM app from intent and hands it to handler. The intent must carry the
     * checksum that MessageSender's scheme gives for its content, SDK version and package; false
     * when it does not, or when it holds no answer this SDK knows.
     */
    @Override
    public boolean handleIntent(Intent intent, IZMAPIEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || handler == null) {
            Logger.log("handleIntent fail, intent or handler is null");
            return false;
        }
        String content = extras.getString("_zmmessage_content");
        int sdkVersion = extras.getInt("_zmmessage_sdkVersion", 0);
        String appPackage = extras.getString("_zmmessage_appPackage");
        if (appPackage == null || !Md5Util.checksumEquals(extras.getByteArray("_zmmessage_checksum"),
                Md5Util.computeChecksum(content, sdkVersion, appPackage))) {
            Logger.log("handleIntent fail, checksum fail");
            return false;
        }
        switch (extras.getInt("_zmapi_command_type", 0)) {
            case 1:
                handler.onResp(new SendAuth.Resp(extras));
                return true;
            case 2:
                handler.onResp(new SendMessageToZM.Resp(extras));
                return true;
            default:
                Logger.log("handleIntent fail, unknown command type");
                return false;
        }
    }
}
