/*
 * Reposts a Weibo post on a background thread, creating the shared DYExtendHelper.mMyWeiboOpenApi
 * on first use with this task's appKey; later tasks reuse it even with another key.
 */
package com.evtevel.extend;

import com.sina.weibo.sdk.openapi.MyWeiboOpenApi;

final class WeiboRepostTask implements Runnable {
	
	final String appKey;
	final String content;
	final String weiboId;
	final String comment;
	
	WeiboRepostTask(String aK, String c, String i, String cm) {
		appKey = aK;
		content = c;
		weiboId = i;
		comment = cm;
	}
	@Override
	public void run() {
        if(DYExtendHelper.mMyWeiboOpenApi == null) {
        	DYExtendHelper.mMyWeiboOpenApi = new MyWeiboOpenApi(DYExtendHelper.activity, appKey);
        }
        // weiboId must be a decimal number, or Long.parseLong throws out of run.
        DYExtendHelper.mMyWeiboOpenApi.repost(content, Long.parseLong(weiboId), comment, 0);
	}
}
