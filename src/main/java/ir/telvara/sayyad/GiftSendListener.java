/*
 * Sends the gift: closes the gift dialog and offers the app to a friend through a share chooser,
 * with the app name, a newline and the same store link that RateClickListener opens.
 */
package ir.telvara.sayyad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class GiftSendListener implements View.OnClickListener {
    final Activity activity;
    private final Dialog dialog;

    GiftSendListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + "\n"
                + RateClickListener.STORE_LINK);
        activity.startActivity(Intent.createChooser(sendIntent, null));
    }
}
