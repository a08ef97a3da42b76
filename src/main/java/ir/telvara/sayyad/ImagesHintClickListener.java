/*
 * On tap, stores false under "id" plus the item id in the activity's preferences with a
 * synchronous commit, then opens SlideShowActivity; it does not clear the view's animation.
 */
package ir.telvara.sayyad;

import android.content.Intent;
import android.view.View;

class ImagesHintClickListener implements View.OnClickListener {
    final ImagesActivity activity;
    private final int itemId;

    ImagesHintClickListener(ImagesActivity activity, int itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View view) {
        activity.preferences.edit().putBoolean("id"+itemId, false).commit();
        activity.startActivity(new Intent(activity, SlideShowActivity.class));
    }
}
