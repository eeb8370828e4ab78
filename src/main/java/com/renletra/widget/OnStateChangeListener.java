package com.renletra.widget;

/**
 * Note that oldState is a boolean while newState is an int.
 */
public interface OnStateChangeListener {
    /**
     * @param oldState
     *            旧的状态
     * @param newState
     *            新的状态
     */
    public void onStateChanged(boolean oldState, int newState);
}
