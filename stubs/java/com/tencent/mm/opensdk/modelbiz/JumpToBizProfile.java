/*
 * Stand-in for the WeChat OpenSDK's JumpToBizProfile (opensdk 5.x): open an official account's
 * profile.
 */
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class JumpToBizProfile {
    private JumpToBizProfile() {
    }

    public static class Req extends BaseReq {
        public String toUserName;
        public int profileType;
        public String extMsg;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_JUMP_TO_BIZ_PROFILE;
        }
    }
}
