/*
 * Accepts only files whose names start with the token-cache prefix used by tokenCacheFor, so
 * clearAllTokens clears only those; the directory argument is ignored.
 */
package com.zallarix.facebook;

import java.io.File;
import java.io.FilenameFilter;

final class TokenCacheFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File file, String s) {
        return s.startsWith("com.facebook.AccessTokenManager.SharedPreferences");
    }
}
