/*
 * Handles the boot-completed broadcast by forwarding it to the push service invoker. It does this
 * only when the device runs below Android O or the app targets below O; every other case and
 * action is ignored.
 */
package com.zallarix.thtw.gp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zallarix.pushservice.sdk.global.PushServiceInvoker;

public class DYBootBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;

		if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.O || targetSdkVersion < Build.VERSION_CODES.O) && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			PushServiceInvoker pushServiceInvoker = new PushServiceInvoker();
			pushServiceInvoker.onReceive(context,intent);
		}
	}

}
