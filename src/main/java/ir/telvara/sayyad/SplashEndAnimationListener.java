/*
 * Chains splash animations: when the watched animation ends, it starts its stored animation on
 * SplashActivity's image3. The stored animation is fixed at construction.
 */
package ir.telvara.sayyad;

import android.view.animation.Animation;

class SplashEndAnimationListener implements Animation.AnimationListener {
    final SplashActivity activity;
    private final Animation animation;

    SplashEndAnimationListener(SplashActivity splashActivity, Animation animation) {
        this.activity = splashActivity;
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        activity.image3.startAnimation(animation);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }
}
