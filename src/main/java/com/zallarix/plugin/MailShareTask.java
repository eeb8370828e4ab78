/*
 * Reads mail fields from the MailShare instance's shareParams and passes them to sendBySystem with
 * MailShare.activity. Receivers, ccs and bccs are semicolon-separated strings that are split into
 * arrays, so "one;two" becomes two entries. A missing list stays null rather than becoming an
 * empty array. Subject, body, image and imageType pass through as read and may be null.
 */
package com.zallarix.plugin;

class MailShareTask implements Runnable {

    final MailShare share;

    MailShareTask(MailShare value) {
        share = value;
    }

    @Override
    public void run() {
        String receivers = (String) share.shareParams.get("receivers");
        String[] strRecvAry = null;
        if (receivers != null) {
            strRecvAry = receivers.split(";");
        }

        String ccs = (String) share.shareParams.get("ccs");
        String[] strCcsAry = null;
        if (ccs != null) {
            strCcsAry = ccs.split(";");
        }

        String bccs = (String) share.shareParams.get("bccs");
        String[] strBccsAry = null;
        if (bccs != null) {
            strBccsAry = bccs.split(";");
        }

        String subject = (String) share.shareParams.get("subject");
        String body = (String) share.shareParams.get("body");
        String file = (String) share.shareParams.get("image");
        String type = (String) share.shareParams.get("imageType");
        share.sendBySystem(MailShare.activity, strRecvAry, strCcsAry, strBccsAry, subject, body, file, type);
    }

}
