/*
 * Passes the receivers and body strings from the MsgShare instance's shareParams, unsplit and
 * possibly null, to sendSMSBySystem with MsgShare.activity.
 */
package com.zallarix.plugin;

class MsgShareTask implements Runnable {

    final MsgShare share;

    MsgShareTask(MsgShare value) {
        share = value;
    }

    @Override
    public void run() {
        String receivers = (String) share.shareParams.get("receivers");
        String body = (String) share.shareParams.get("body");
        share.sendSMSBySystem(MsgShare.activity, receivers, body);
    }

}
