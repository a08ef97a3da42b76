/*
 * When run, makes the activity's cloudView visible and starts the rtl10 animation on it. The
 * trailing super.run() has no target Runnable, so it adds nothing.
 */
package ir.telvara.sayyad;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class ShowViewThread extends Thread {
    final MainActivity activity;

    ShowViewThread(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        activity.cloudView.setVisibility(View.VISIBLE);
        Animation anim2 = AnimationUtils.loadAnimation(activity, R.anim.rtl10);
        activity.cloudView.startAnimation(anim2);
        super.run();
    }
}
