/*
 * Stand-in for Google Mobile Ads' AdRequest (play-services-ads before 20.0): an empty request.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    /** The load failure code for "no ad to show". */
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
