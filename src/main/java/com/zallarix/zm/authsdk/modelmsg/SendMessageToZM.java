package com.zallarix.zm.authsdk.modelmsg;

import android.os.Bundle;

import com.zallarix.zm.authsdk.b.BaseReq2;
import com.zallarix.zm.authsdk.modelbase.BaseResp2;

public final class SendMessageToZM {

    /**
     * The type followed by the current milliseconds, e.g. "webpage1700000000000".
     */
    public static String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static class Req extends BaseReq2 {
        public ZMMediaMessage message;
        public int scene;
        public boolean isCanStayZm;

        public Req() {
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            this.message.toBundle(bundle);
            bundle.putInt("_zmapi_sendmessagetozm_req_scene", this.scene);
            bundle.putBoolean("_zmapi_sendmessagetozm_req_can_stay_zm", this.isCanStayZm);
        }

        @Override
        public int getType() {
            return 2;
        }

        @Override
        public boolean checkArgs() {
            return this.message != null && this.message.checkArgs();
        }
    }

    public static class Resp extends BaseResp2 {

        public Resp(Bundle bundle) {
            this.fromBundle(bundle);
        }

        public Resp() {
        }

        @Override
        public int getType() {
            return 2;
        }

        @Override
        public boolean checkArgs() {
            return true;
        }
    }
}
