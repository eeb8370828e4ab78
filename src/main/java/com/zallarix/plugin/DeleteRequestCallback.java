/*
 * Graph API callback for a request deletion: it logs the raw response and error, then reports to
 * the engine either the error code and message or a success line carrying the request id it was
 * built with.
 */
package com.zallarix.plugin;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.evtevel.lib.Cocos2dxHelper;

final class DeleteRequestCallback implements GraphRequest.Callback {
	final String requestId;

	DeleteRequestCallback(String requestId) {
		this.requestId = requestId;
	}

	public void onCompleted(GraphResponse response) {
		ShareFacebook.LogD("ShareFacebook->deleteRequest:" + response.getRawResponse() + response.getError());
		if (response.getError() != null)
			Cocos2dxHelper.LogToEngine("ShareFacebook->deleteRequest:Error:code:" + response.getError().getErrorCode() + ";msg:" + response.getError().getErrorMessage());
		else
			Cocos2dxHelper.LogToEngine("ShareFacebook->deleteRequest:Suceess! requestId:" + this.requestId);
	}
}
