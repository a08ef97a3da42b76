/*
 * Handles taps on MainActivity's animated menu views: stores false under "id" plus the item id,
 * stops the animation, then opens the feedback or gift dialog. Any other id only clears the flag
 * and the animation.
 */
package ir.telvara.sayyad;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final int itemId;

    MenuClickListener(MainActivity activity, int itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View view) {
        activity.preferences.edit().putBoolean("id"+itemId, false).commit();
        view.clearAnimation();
        switch (itemId) {
            case R.id.feedback:
                activity.showFeedbackDialog();
                break;
            case R.id.gift:
                activity.showGiftDialog();
                break;
        }
    }
}
