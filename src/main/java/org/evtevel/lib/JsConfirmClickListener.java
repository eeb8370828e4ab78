/*
 * Dialog button that confirms the pending JavaScript dialog through its JsResult, which closes an
 * alert or returns true to a confirm.
 */
package org.evtevel.lib;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmClickListener implements DialogInterface.OnClickListener {
	final WebChromeHandler owner;
	final JsResult result;
	JsConfirmClickListener(WebChromeHandler owner, JsResult result)
	{
		this.owner = owner;
		this.result = result;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();		
	}

}
