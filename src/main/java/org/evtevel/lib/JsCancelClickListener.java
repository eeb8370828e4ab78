/*
 * Dialog button that cancels the pending JavaScript dialog through its JsResult, so the page gets
 * a cancelled or false result.
 */
package org.evtevel.lib;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsCancelClickListener implements DialogInterface.OnClickListener {
	final WebChromeHandler owner;
	final JsResult result;
	JsCancelClickListener(WebChromeHandler owner, JsResult result)
	{
		this.owner = owner;
		this.result = result;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();		
	}

}
