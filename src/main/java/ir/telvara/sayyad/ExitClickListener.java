/*
 * Stops the PlaySound service before finishing MainActivity, since a started service keeps running
 * after its activity closes.
 */
package ir.telvara.sayyad;

import android.content.Intent;
import android.view.View;

import ir.telvara.sayyad.help.PlaySound;

class ExitClickListener implements View.OnClickListener {
    final MainActivity activity;

    ExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.stopService(new Intent(activity, PlaySound.class));
        activity.finish();
    }
}
