/*
 * When the watched animation ends, hides image3 with GONE so it takes no space, then shows
 * image2 and starts the stored animation on it. The visibility change comes before
 * startAnimation so the image is visible as it animates.
 */
package ir.telvara.sayyad;

import android.view.View;
import android.view.animation.Animation;

class SplashSwitchAnimationListener implements Animation.AnimationListener {
    final SplashActivity activity;
    private final Animation animation;

    SplashSwitchAnimationListener(SplashActivity splashActivity, Animation animation) {
        this.activity = splashActivity;
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        activity.image3.setVisibility(View.GONE);
        activity.image2.setVisibility(View.VISIBLE);
        activity.image2.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }
}
