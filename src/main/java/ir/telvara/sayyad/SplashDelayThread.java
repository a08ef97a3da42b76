/*
 * Thread that opens MainActivity, finishes the splash activity and applies a fade-in/fade-out
 * transition; run contains no sleep of its own.
 */
package ir.telvara.sayyad;

import android.content.Intent;

class SplashDelayThread extends Thread {

    final SplashActivity activity;

    SplashDelayThread(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void run() {
        super.run();
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
        activity.overridePendingTransition(
                android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
