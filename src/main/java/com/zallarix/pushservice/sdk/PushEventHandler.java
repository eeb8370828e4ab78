/*
 * Base class that an app extends to receive push events; PushProxy creates it by reflection and
 * calls it. Subclasses must supply bind-success and custom-message handling. Receiving a common
 * message defaults to returning a fresh CommonMessageResult. Clicking a common message defaults to
 * opening a target chosen from the message.
 */
package com.zallarix.pushservice.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zallarix.pushservice.sdk.logger.Logger;
import com.zallarix.pushservice.sdk.shared.data.BoundApplicationInfo;
import com.zallarix.pushservice.sdk.shared.data.PushMessage;

public abstract class PushEventHandler {
    
    public abstract void onBindSuccessEvent(BoundApplicationInfo paramBoundApplicationInfo, Context paramContext);
    
    /**
     * Picks the first non-empty target: an activity class named by commonContentMessage.intent,
     * then a VIEW intent on commonContentMessage.url, then the app's own launch intent. The extra
     * bundle is copied into the activity-class and launcher intents but not into the URL one. A
     * null pushMessage does nothing.
     */
    public void onClickCommonMessageEvent(Bundle extra, PushMessage pushMessage, Context context) {
        if((pushMessage != null)) {
            try {
                if(!TextUtils.isEmpty(pushMessage.commonContentMessage.intent)) {
                    Logger.debug("onClick:" + pushMessage.commonContentMessage.intent);
                    // Class.forName needs the fully qualified name; an unknown name throws and
                    // lands in the catch below, so no activity starts.
                    Intent targetIntent = new Intent(context, Class.forName(pushMessage.commonContentMessage.intent));
                    targetIntent.putExtras(extra);
                    // NEW_TASK is required because the context may not be an Activity.
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(targetIntent);
                }
                else {
                    if(!TextUtils.isEmpty(pushMessage.commonContentMessage.url)) {
                        Logger.debug("onClick:" + pushMessage.commonContentMessage.url);
                        Intent targetIntent = new Intent();
                        targetIntent.setAction("android.intent.action.VIEW");
                        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        targetIntent.setData(Uri.parse(pushMessage.commonContentMessage.url));
                        context.startActivity(targetIntent);
                    }
                    else {
                        Logger.debug("onClick: start default");
                        Intent targetIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        targetIntent.putExtras(extra);
                        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(targetIntent);
                    }
                }
            }
            catch(Exception e) {
                Logger.warn("No activity definition found for " + pushMessage.commonContentMessage.intent + ", will not start activity.");
            }
        }
    }

    public abstract void onReceiveCustomMessageEvent(PushMessage pushMessage, Context context);

    public CommonMessageResult onReceiveCommonMessageEvent(PushMessage pushMessage, Context context) {
        return new CommonMessageResult();
    }
    
}
