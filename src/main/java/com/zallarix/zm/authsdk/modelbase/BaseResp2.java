package com.zallarix.zm.authsdk.modelbase;

import android.os.Bundle;

/**
 * The ZM app's answer to a request, read from the extras of the intent that reaches the game's
 * ZMEntryActivity. errCode 0 means success.
 */
public abstract class BaseResp2 {
    public int errCode;
    public String errStr = "";
    public String transaction;

    public abstract int getType();

    public abstract boolean checkArgs();

    public void toBundle(Bundle bundle) {
        bundle.putInt("_zmapi_command_type", getType());
        bundle.putInt("_zmapi_baseresp_errcode", this.errCode);
        bundle.putString("_zmapi_baseresp_errstr", this.errStr);
        bundle.putString("_zmapi_baseresp_transaction", this.transaction);
    }

    public void fromBundle(Bundle bundle) {
        this.errCode = bundle.getInt("_zmapi_baseresp_errcode");
        this.errStr = bundle.getString("_zmapi_baseresp_errstr", "");
        this.transaction = bundle.getString("_zmapi_baseresp_transaction");
    }
}
