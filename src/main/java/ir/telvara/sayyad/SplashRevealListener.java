package ir.telvara.sayyad;

import android.view.animation.Animation;

/**
 * When the listened animation ends, starts the held animation on the activity's image1,
 * continuing the splash sequence.
 */
class SplashRevealListener implements Animation.AnimationListener {

    final SplashActivity activity;
    private final Animation animation;

    SplashRevealListener(SplashActivity splashActivity, Animation animation) {
        this.activity = splashActivity;
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        this.activity.image1.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {

    }
}
