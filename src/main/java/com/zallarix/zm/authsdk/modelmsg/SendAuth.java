/*
 * Request and response messages for an auth exchange, each written to and read from a Bundle under
 * fixed keys on top of the base class fields. Req carries a gameInfo string. Resp carries a device
 * account, password and account id, which go through ArgUtil.encode when built from values and
 * ArgUtil.decode when read from a Bundle, so the Bundle holds the encoded forms. Both return type
 * 1 and accept any arguments in checkArgs.
 */
package com.zallarix.zm.authsdk.modelmsg;

import android.os.Bundle;

import com.zallarix.zm.authsdk.b.BaseReq2;
import com.zallarix.zm.authsdk.modelbase.BaseResp2;
import com.zallarix.zm.authsdk.e.ArgUtil;

public final class SendAuth {
    public static class Resp extends BaseResp2 {
        private static final String DEVICE_ACCOUNT = "_zm_api_device_account";
        private static final String DEVICE_PASSWORD = "_zm_api_device_password";
        private static final String DEVICE_ACCOUNT_ID = "_zm_api_device_account_id";
        public String deviceAccount;
        public String devicePassword;
        public String deviceAccountId;

        public Resp(Bundle bundle) {
            // The fields are set to "" first, so they stay empty rather than null when fromBundle
            // skips them because errCode is not 0.
            this.deviceAccount = "";
            this.devicePassword = "";
            this.deviceAccountId = "";
            this.fromBundle(bundle);
        }

        /**
         * The values are encoded here and toBundle writes them as stored, so a receiving
         * Resp(Bundle) decodes them back.
         */
        public Resp(String account, String password,String accountId) {
            this.deviceAccount = "";
            this.devicePassword = "";
            this.deviceAccountId="";
            this.deviceAccount = ArgUtil.encode(account, "", "");
            this.devicePassword = ArgUtil.encode(password, "", "");
            this.deviceAccountId=ArgUtil.encode(accountId,"","");
        }

        public Resp() {
            this.deviceAccount = "";
            this.devicePassword = "";
            this.deviceAccountId = "";
        }

        @Override
        public void fromBundle(Bundle bundle) {
            // super reads the base fields, including errCode, first. The three fields are read
            // only when errCode is 0, so errCode -2, for example, leaves them as "".
            super.fromBundle(bundle);
            if (this.errCode == 0) {
                this.deviceAccount = ArgUtil.decode(bundle.getString("_zm_api_device_account"), "", "");
                this.devicePassword = ArgUtil.decode(bundle.getString("_zm_api_device_password"), "", "");
                this.deviceAccountId=ArgUtil.decode(bundle.getString("_zm_api_device_account_id"),"","");
            }

        }

        @Override
        public void toBundle(Bundle bundle) {
            // Base fields are written first, then the three stored values under their keys without
            // further encoding.
            super.toBundle(bundle);
            bundle.putString("_zm_api_device_account", this.deviceAccount);
            bundle.putString("_zm_api_device_password", this.devicePassword);
            bundle.putString("_zm_api_device_account_id",this.deviceAccountId);
        }

        @Override
        public int getType() {
            // Returns 1, the same value Req returns.
            return 1;
        }

        @Override
        public boolean checkArgs() {
            // Accepts any field values, including the empty defaults.
            return true;
        }
    }

    public static class Req extends BaseReq2 {
        public String gameInfo;
        private static final String GAME_INFO = "_zmapi_basereq_game_info";

        public Req(Bundle bundle) {
            this.gameInfo = "";
            // fromBundle replaces the "" default with the Bundle value, which is null when the key
            // is absent.
            this.fromBundle(bundle);
        }

        public Req(String gameInfo) {
            this.gameInfo = "";
            this.gameInfo = gameInfo;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("_zmapi_basereq_game_info", this.gameInfo);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            // Read without decoding, unlike Resp, because toBundle writes gameInfo as plain text.
            this.gameInfo = bundle.getString("_zmapi_basereq_game_info");
        }

        @Override
        public int getType() {
            return 1;
        }

        @Override
        public boolean checkArgs() {
            return true;
        }
    }
}
