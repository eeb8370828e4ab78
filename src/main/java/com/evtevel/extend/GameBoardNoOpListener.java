package com.evtevel.extend;

import com.renletra.misc.CallbackHolder;

/**
 * 空的Web事件监听
 */
final class GameBoardNoOpListener implements CallbackHolder {
}
