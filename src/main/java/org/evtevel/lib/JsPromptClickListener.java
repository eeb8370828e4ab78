package org.evtevel.lib;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Accepts the pending JavaScript prompt without supplying an entered value.
 */
class JsPromptClickListener implements DialogInterface.OnClickListener {
	final WebChromeHandler owner;
	final JsResult result;
	JsPromptClickListener(WebChromeHandler owner, JsResult result)
	{
		this.owner = owner;
		this.result = result;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();		
	}

}
