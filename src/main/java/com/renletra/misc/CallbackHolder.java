package com.renletra.misc;

/**
 * Listener of the web events of a ForumView (ForumView.setWebEventListener). No event is defined.
 */
public interface CallbackHolder {
}
