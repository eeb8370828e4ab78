package com.zallarix.zm.authsdk.modelmsg;

import android.os.Bundle;

import com.zallarix.zm.authsdk.e.Logger;

/**
 * The shared content: a title, a description, a thumbnail of at most 32 KB and the media object.
 */
public class ZMMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public ZMWebpageObject mediaObject;

    public ZMMediaMessage(ZMWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    boolean checkArgs() {
        if (this.thumbData != null && this.thumbData.length > 32 * 1024) {
            Logger.log("checkArgs fail, thumbData is larger than 32KB");
            return false;
        }
        return this.mediaObject != null && this.mediaObject.checkArgs();
    }

    void toBundle(Bundle bundle) {
        bundle.putString("_zmobject_title", this.title);
        bundle.putString("_zmobject_description", this.description);
        bundle.putByteArray("_zmobject_thumbdata", this.thumbData);
        this.mediaObject.toBundle(bundle);
    }
}
