/*
 * Handles one Facebook utility request named by the "type" parameter: it checks whether the
 * Facebook app is installed, restores the stored token for a userId, or clears one user's token or
 * all tokens. Each outcome goes to ShareFacebook.miscResult with code 0 for success or 1 for
 * failure. The message is written under "errorMsg" into the caller's own resultMap, which is
 * modified in place and then passed on.
 */
package com.zallarix.plugin;

import com.zallarix.facebook.FacebookHelper;

import java.util.Hashtable;

class FacebookTask implements Runnable {

    final ShareFacebook facebook;
    final Hashtable params;
    final Hashtable resultMap;

    FacebookTask(ShareFacebook value, Hashtable hashValue, Hashtable fold) {
        facebook = value;
        params = hashValue;
        resultMap = fold;
    }

    @Override
    public void run() {
        // get type
        String type = (String) params.get("type");
        // A missing or empty type fails at once with code 1. A non-empty type that is not
        // recognised reports nothing.
        if (type == null || type.length() == 0) {
            resultMap.put("errorMsg", "Not have valid param:type!");
            ShareFacebook.miscResult(1, resultMap);
            return;
        } else if (type.equals("isFBAppInstalled")) {
            if (FacebookHelper.isFacebookAppInstalled(ShareFacebook.activity)) {
                resultMap.put("errorMsg", "installed!");
                ShareFacebook.miscResult(0, resultMap);
            } else {
                resultMap.put("errorMsg", "not installed!");
                ShareFacebook.miscResult(1, resultMap);
            }
        } else if (type.equals("authorWithUserId")) {
            String userId = (String) params.get("userId");
            // authorWithUserId needs a non-empty userId. Otherwise the outcome follows the boolean
            // returned by FacebookHelper.restoreToken.
            if (userId == null || userId.length() == 0) {
                resultMap.put("errorMsg", "Not have valid param:userId!");
                ShareFacebook.miscResult(1, resultMap);
            } else {
                // restore token
                boolean result = FacebookHelper.restoreToken(userId);
                if (result) {
                    // success
                    resultMap.put("errorMsg", "success!");
                    ShareFacebook.miscResult(0, resultMap);
                } else {
                    // failed
                    resultMap.put("errorMsg", "faild!");
                    ShareFacebook.miscResult(1, resultMap);
                }
            }
        } else if (type.equals("logoutWithUserId")) {
            String userId = (String) params.get("userId");
            // For logout, a missing or empty userId means all tokens are cleared. Both paths
            // report code 0 and add no errorMsg entry.
            if (userId == null || userId.length() == 0) {
                // clear all tokens
                FacebookHelper.clearAllTokens();
                ShareFacebook.miscResult(0, resultMap);
            } else {
                // clear userId
                FacebookHelper.clearToken(userId);
                ShareFacebook.miscResult(0, resultMap);
            }
        }
    }
}
