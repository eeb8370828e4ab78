package com.google.firebase.iid;

/**
 * Stand-in for Firebase's FirebaseInstanceId. With no Firebase there is no token: d() (the
 * obfuscated getToken of the release the code was built with) gives null unless a test set one.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    // for tests: the token Firebase would have issued
    public static void setToken(String value) {
        token = value;
    }

    public String d() {
        return token;
    }
}
