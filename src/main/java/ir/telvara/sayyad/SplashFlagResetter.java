package ir.telvara.sayyad;

/**
 * Clears the activity's exitPending flag when posted.
 */
class SplashFlagResetter implements Runnable {

    final SplashActivity activity;

    SplashFlagResetter(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void run() {
        this.activity.exitPending = false;
    }
}
