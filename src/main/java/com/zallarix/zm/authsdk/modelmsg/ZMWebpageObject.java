package com.zallarix.zm.authsdk.modelmsg;

import android.os.Bundle;
import android.text.TextUtils;

import com.zallarix.zm.authsdk.e.Logger;

/**
 * A web page to share: only its url.
 */
public class ZMWebpageObject {
    public String webpageUrl;

    public ZMWebpageObject() {
    }

    boolean checkArgs() {
        if (TextUtils.isEmpty(this.webpageUrl) || this.webpageUrl.length() > 10240) {
            Logger.log("checkArgs fail, webpageUrl is invalid");
            return false;
        }
        return true;
    }

    void toBundle(Bundle bundle) {
        bundle.putString("_zmwebpageobject_webpageUrl", this.webpageUrl);
    }
}
