/*
 * Timer task that passes the current time, in whole epoch seconds truncated to int, to
 * DYNotificationService.showDueNotifications on each run.
 */
package com.zallarix.thtw.gp;

import java.util.TimerTask;

class NotificationTickTask extends TimerTask {
    
    NotificationTickTask(DYNotificationService service) {
        this.service = service;
    }
    
    @Override
    public void run() {
        int nTime = (int) (System.currentTimeMillis() / 1000);
        service.showDueNotifications(nTime);
    }
    
    final DYNotificationService service;
}
