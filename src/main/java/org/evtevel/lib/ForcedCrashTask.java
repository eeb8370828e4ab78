/*
 * Crashes the thread it runs on: parseInt(null) throws NumberFormatException at the first
 * statement.
 */
package org.evtevel.lib;

final class ForcedCrashTask implements Runnable {

    @Override
    public void run() {
        // Intentionally throws.
        Integer.parseInt(null);
        String text = null;
        text.length();
    }
}
