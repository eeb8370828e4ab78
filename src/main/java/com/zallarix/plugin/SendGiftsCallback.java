/*
 * Callback for the object game request sent by SendGiftsTask. It sends each outcome to
 * ShareFacebook.nativeSendGiftsCallback as a success flag, a JSON string and a message. Cancel and
 * error send false with the still-empty resultJson, "{}".
 */
package com.zallarix.plugin;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SendGiftsCallback implements FacebookCallback<GameRequestDialog.Result> {
	final SendGiftsTask owner;
	JSONObject resultJson;

	SendGiftsCallback(SendGiftsTask task) {
		this.owner = task;
		this.resultJson = new JSONObject();
	}

	public void onSuccess(GameRequestDialog.Result result) {
		handleResult(result);
	}

	public void onCancel() {
		ShareFacebook.nativeSendGiftsCallback(false, this.resultJson.toString(), "Cancel!");
	}

	public void onError(FacebookException error) {
		ShareFacebook.nativeSendGiftsCallback(false, this.resultJson.toString(), "Error:" + error.getLocalizedMessage());
	}

	/**
	 * Puts the recipient ids into a "to" array and the request id, or "" when it is null, under
	 * "request". For example, recipients x and y with request id 7 give "to" ["x","y"] and
	 * "request" "7".
	 */
	public void handleResult(GameRequestDialog.Result result) {
		try {
			JSONArray toIds = new JSONArray();
			List<String> strIds = result.getRequestRecipients();
			for (int i = 0; i < strIds.size(); i++) {
				toIds.put(strIds.get(i));
			}

			this.resultJson.put("request", result.getRequestId() == null ? "" : result.getRequestId());
			this.resultJson.put("to", toIds);
		} catch (JSONException e) {
			e.printStackTrace();
			ShareFacebook.nativeSendGiftsCallback(false, this.resultJson.toString(), "Error:" + e.getLocalizedMessage());
		}
		ShareFacebook.nativeSendGiftsCallback(true, this.resultJson.toString(), "Success!");
	}
}
