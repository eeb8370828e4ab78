package com.zallarix.googleplay.util;

/**
 * The Play Store's answer when it refuses in-app billing v3 during setup: its response code and
 * the code's description.
 */
public class ErrorInfo {
    private final int errorCode;
    private final String errorMessage;

    ErrorInfo(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "errorCode:" + this.errorCode + ";errorMsg:" + this.errorMessage;
    }
}
