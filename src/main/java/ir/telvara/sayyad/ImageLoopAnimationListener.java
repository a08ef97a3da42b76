/*
 * Chains splash images: when one image's animation ends, it asks MainActivity.showSplashImage to
 * show the next. After the last index it restarts from 0 only when loop is set; otherwise the
 * sequence stops.
 */
package ir.telvara.sayyad;

import android.view.animation.Animation;
import android.widget.ImageView;

class ImageLoopAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;
    private final int[] imageIds;
    private final int index;
    private final ImageView imageView;
    private final boolean loop;

    ImageLoopAnimationListener(MainActivity mainActivity, int[] images, int index, ImageView imageView, boolean loop) {
        this.activity = mainActivity;
        this.imageIds = images;
        this.index = index;
        this.imageView = imageView;
        this.loop = loop;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        // With 3 images, index 0 and 1 advance to 1 and 2; index 2 goes back to 0 if loop is set,
        // else nothing happens.
        if(this.imageIds.length-1 > this.index) {
            activity.showSplashImage(this.imageView, this.imageIds, this.index + 1, this.loop);
        }
        else {
            if(loop)
                activity.showSplashImage(this.imageView, this.imageIds, 0, this.loop);
        }
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }
}
