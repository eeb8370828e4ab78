package com.zallarix.pushservice.sdk.shared.data;

import java.io.Serializable;

/**
 * Content of a common (style 1) push message. The field names are the msgpack map keys.
 */
public class CommonContentMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    public String notificationTitle;
    public String notificationText;
    // class name of the activity a click starts
    public String intent;
    // opened with ACTION_VIEW when no intent is given
    public String url;
}
