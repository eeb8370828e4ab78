/*
 * Stand-in for the Facebook SDK's CallbackManager (facebook-android-sdk 4.x). The stand-in
 * dialogs and login answer their callbacks themselves and start no Facebook activity, so no
 * activity result is ever the SDK's: onActivityResult claims none.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
