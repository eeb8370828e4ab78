package com.zallarix.thtw.gp;

/**
 * The application under tests (robolectric.properties): CrashApplication whole, then an uncaught
 * exception on a background thread is printed instead of ending the test JVM through
 * CrashHandler's System.exit.
 */
public class TestCrashApplication extends CrashApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
    }
}
