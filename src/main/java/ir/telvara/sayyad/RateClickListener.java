/*
 * Opens the app's store listing through a market URI carrying its package name, then stops the
 * PlaySound service and finishes MainActivity, so the music stops once the user leaves for the
 * store.
 */
package ir.telvara.sayyad;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ir.telvara.sayyad.help.PlaySound;

class RateClickListener implements View.OnClickListener {
    /** The app's store listing; GiftSendListener offers the same link. */
    static final String STORE_LINK = "market://details?id=ir.telvara.sayyad";

    final MainActivity activity;

    RateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(STORE_LINK));
        activity.startActivity(i);
        activity.stopService(new Intent(activity, PlaySound.class));
        activity.finish();
    }
}
