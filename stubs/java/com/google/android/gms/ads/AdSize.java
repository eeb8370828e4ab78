/*
 * Stand-in for Google Mobile Ads' AdSize (play-services-ads before 20.0). Only the sizes the code
 * names.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize("SMART_BANNER");

    private final String name;

    private AdSize(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
