/*
 * Reacts to Firebase token refreshes by reading the current instance-ID token and passing it to
 * FcmBridge, which forwards it to the token listener unless it is null or empty.
 */
package com.zallarix.pushservice.sdk.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String published = FirebaseInstanceId.getInstance().getToken();
        FcmBridge.log("刷新Token Refreshed token");
        updateToken(published);
    }

    private void updateToken(String token) {
        FcmBridge.notifyTokenUpdate(token);
    }

}
