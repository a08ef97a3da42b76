/*
 * When the video finishes, finishes ShowVideoActivity and restarts PlaySound if the "sound"
 * preference is true, which is also the default when it was never set. The lines after finish()
 * still run, since finish only schedules the close.
 */
package ir.telvara.sayyad;

import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import ir.telvara.sayyad.help.PlaySound;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final ShowVideoActivity activity;

    VideoCompletionListener(ShowVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.finish();
        activity.preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        if(activity.preferences.getBoolean("sound", true))
            activity.startService(new Intent(activity, PlaySound.class));
    }
}
