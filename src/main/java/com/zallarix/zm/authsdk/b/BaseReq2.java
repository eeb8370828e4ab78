package com.zallarix.zm.authsdk.b;

import android.os.Bundle;

/**
 * A request from the game to the ZM app. It travels as the extras of the intent that
 * MessageSender starts.
 */
public abstract class BaseReq2 {
    public String transaction;

    public abstract int getType();

    public abstract boolean checkArgs();

    public void toBundle(Bundle bundle) {
        bundle.putInt("_zmapi_command_type", getType());
        bundle.putString("_zmapi_basereq_transaction", this.transaction);
    }

    public void fromBundle(Bundle bundle) {
        this.transaction = bundle.getString("_zmapi_basereq_transaction");
    }
}
