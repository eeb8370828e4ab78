/*
 * Stand-in for the WeChat OpenSDK's ConstantsAPI (opensdk 5.x): the command types.
 */
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_SENDMESSAGE_TO_WX = 2;
    int COMMAND_PAY_BY_WX = 5;
    int COMMAND_JUMP_TO_BIZ_PROFILE = 7;
    int COMMAND_JUMP_TO_BIZ_WEBVIEW = 8;
}
