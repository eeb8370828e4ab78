package com.zallarix.pushservice.sdk.shared.data;

/**
 * Bound info together with the package of the push service that sent it.
 */
public class ExtendedBoundApplicationInfo extends BoundApplicationInfo {
    private static final long serialVersionUID = 1L;

    public String from;

    public ExtendedBoundApplicationInfo(BoundApplicationInfo info) {
        this.deviceId = info.deviceId;
    }
}
