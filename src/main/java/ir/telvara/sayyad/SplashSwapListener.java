package ir.telvara.sayyad;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the listened animation ends, hides image2, shows image1 and starts the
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
        this.activity.image2.setVisibility(View.GONE);
        this.activity.image1.setVisibility(View.VISIBLE);
        this.activity.image1.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {

    }
}
