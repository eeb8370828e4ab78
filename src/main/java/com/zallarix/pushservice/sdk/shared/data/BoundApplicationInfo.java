package com.zallarix.pushservice.sdk.shared.data;

import java.io.Serializable;

/**
 * What the push service tells a bound application: its device id. Sent as an Intent extra.
 */
public class BoundApplicationInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String deviceId;
}
