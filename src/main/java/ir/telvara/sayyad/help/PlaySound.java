/*
 * Service that plays snd/play1.mp3 from assets in a loop. The player is static, so each start
 * command can release the player of an earlier one before building its own. onDestroy stops and
 * releases the player. onBind returns null, so the service can be started but not bound.
 */
package ir.telvara.sayyad.help;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

public class PlaySound extends Service {
    private static MediaPlayer player;
    private static PlaySound instance = null;


    @Override
    public IBinder onBind(Intent intent) {
        Log.i("TAG", " ibinder ");
        return null;
    }

    @Override
    public void onDestroy() {
        instance = null;
        player.stop();
        player.release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            AssetFileDescriptor descriptor = getAssets().openFd("snd/play1.mp3");


            // Each start command releases the earlier player, then builds a new one.
            if (player != null)
                player.release();
            player = new MediaPlayer();

            // The offset and length pick this file's bytes out of the descriptor that openFd
            // returns, so the descriptor can be closed right after.
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                    descriptor.getLength());
            descriptor.close();
            player.setLooping(true);
            // prepare is synchronous, so loading happens on the calling thread before playback
            // starts.
            player.prepare();
            player.start();

        } catch (Exception e) {
            // Any failure is only printed, and no sound plays.
            e.printStackTrace();
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
