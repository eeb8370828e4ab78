/*
 * Stand-in for the WeChat OpenSDK's BaseReq (opensdk 5.x).
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
