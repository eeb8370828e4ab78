/*
 * Turns the result of a Google Play consume into one native consume callback: failure carrying the
 * first per-item error found, otherwise success.
 */
package com.zallarix.plugin;

import java.util.ArrayList;

import org.evtevel.lib.Cocos2dxHelper;

import com.zallarix.googleplay.ConsumeCallback;
import com.zallarix.googleplay.util.IabResult;

final class ConsumeResultListener implements ConsumeCallback {
    ConsumeResultListener() {
    }

    @Override
    public void onSuccess(ArrayList<String> totalSkus, ArrayList<String> totalSignatures, ArrayList<IabResult> errinfos) {
        // errinfos is read at the same indices as totalSkus, and a null entry means that item had
        // no error. Example: with 3 SKUs and errinfos [null, e, null], index 1 reports e's
        // response code and message and the loop stops; all nulls run index up to 3 and report
        // success.
        int tsize = totalSkus.size();
        int index = 0;
        while (true) {
            if (index < tsize) {
                if (errinfos.get(index) != null) {
                    Cocos2dxHelper.nativeGooglePlayConsumeCallback(false, "consume finish but error:errorCode:" + errinfos.get(index).getResponse() + ";errorMsg:" + errinfos.get(index).getMessage());
                    break;
                }
                index++;
            } else {
                Cocos2dxHelper.nativeGooglePlayConsumeCallback(true, "consume success!");
                break;
            }
        }

    }

    @Override
    public void onFailure(int errCode, Object error) {
        Cocos2dxHelper.LogToEngine("GP:google play consume error!");
        // error must be non-null here, since its toString() is built into the message.
        Cocos2dxHelper.nativeGooglePlayConsumeCallback(false, "errCode:" + errCode + ";errorMsg:" + error.toString());
    }
}
