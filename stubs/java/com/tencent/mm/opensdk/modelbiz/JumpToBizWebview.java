/*
 * Stand-in for the WeChat OpenSDK's JumpToBizWebview (opensdk 5.x): open an official account's
 * web page.
 */
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class JumpToBizWebview {
    private JumpToBizWebview() {
    }

    public static class Req extends BaseReq {
        public String toUserName;
        public String extMsg;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_JUMP_TO_BIZ_WEBVIEW;
        }
    }
}
