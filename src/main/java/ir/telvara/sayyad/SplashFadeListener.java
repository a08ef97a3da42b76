package ir.telvara.sayyad;

import android.view.animation.Animation;

/**
 * Chains the splash animations: when the animation it listens to ends, it starts the held
 * animation on the activity's image2.
 */
class SplashFadeListener implements Animation.AnimationListener {

    final SplashActivity activity;
    private final Animation animation;

    SplashFadeListener(SplashActivity splashActivity, Animation animation) {
        this.activity = splashActivity;
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        this.activity.image2.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {

    }
}
