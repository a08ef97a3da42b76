/*
 * Handles a tap on the animated search action view: stores false under "id" plus the item id,
 * stops the view's animation and opens SearchActivity.
 */
package ir.telvara.sayyad;

import android.content.Intent;
import android.view.View;

class SearchHintClickListener implements View.OnClickListener {
    final TextsMenuActivity activity;
    private final int itemId;

    SearchHintClickListener(TextsMenuActivity activity, int itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View view) {
        // commit writes synchronously, so the flag is stored before the new screen starts.
        activity.preferences.edit().putBoolean("id"+itemId, false).commit();
        view.clearAnimation();
        Intent i = new Intent(activity, SearchActivity.class);
        activity.startActivity(i);
    }
}
