package org.evtevel.lib;

/**
 * Video events go to the engine on the game thread.
 */
class WidgetCompletionListener implements VideoWidget.CompletionListener {
    final Cocos2dxVideoHelper helper;

    WidgetCompletionListener(Cocos2dxVideoHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onVideoEvent(int tag, int event) {
        Cocos2dxActivity.runOnGameThread(helper.new DelayedCallback(tag, event));
    }
}
