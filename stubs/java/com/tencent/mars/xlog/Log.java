package com.tencent.mars.xlog;

/**
 * Stand-in for Tencent Mars xlog's Log (a native file logger), which can't be had here. No xlog
 * appender is ever opened, so there is nothing to flush.
 */
public class Log {

    public static void appenderFlush(boolean isSync) {
    }
}
