package com.google.firebase.iid;

/**
 * Stand-in for Firebase's FirebaseInstanceId. With no Firebase there is no token: getToken()
 * gives null unless a test set one.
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

    public String getToken() {
        return token;
    }
}
