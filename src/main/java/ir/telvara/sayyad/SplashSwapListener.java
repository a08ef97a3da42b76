package ir.telvara.sayyad;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the listened animation ends, hides the first view, shows the second view and starts the
 * held animation on it, so the two views swap.
 */
class SplashSwapListener implements Animation.AnimationListener {

    final SplashActivity activity;
    private final Animation animation;

    SplashSwapListener(SplashActivity splashActivity, Animation animation) {
        this.activity = splashActivity;
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        this.activity.firstView.setVisibility(View.GONE);
        this.activity.secondView.setVisibility(View.VISIBLE);
        this.activity.secondView.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {

    }
}
