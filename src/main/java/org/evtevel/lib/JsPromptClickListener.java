/*
 * Button listener for a JavaScript prompt dialog. The field is read only when the button is
 * clicked, so it holds whatever the user typed last, and an empty field confirms with an empty
 * string.
 */
package org.evtevel.lib;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

/**
 * Accepts the pending JavaScript prompt with the value entered in input.
 */
class JsPromptClickListener implements DialogInterface.OnClickListener {
	final WebChromeHandler owner;
	final JsPromptResult result;
	final EditText input;
	JsPromptClickListener(WebChromeHandler owner, JsPromptResult result, EditText input)
	{
		this.owner = owner;
		this.result = result;
		this.input = input;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm(input.getText().toString());		
	}

}
