/*
 * Tests the music and video code. PlaySound keeps its MediaPlayer in a static field, which it
 * replaces on each start command and releases on destroy. The sound menu item toggles the service
 * and the "sound" preference, and its icon follows what the running-services list reports.
 * ShowVideoActivity stops the music while the video plays full screen. When the video ends or back
 * is pressed, it starts the music again, unless the preference is false.
 */
package ir.telvara.sayyad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.VideoView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import ir.telvara.sayyad.help.PlaySound;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Frames paused so view animations do not run endlessly during setup.
        TestSupport.pauseFrames();
    }

    /**
     * Returns the class of the next started service, or null when none is queued, so a test can
     * assert that nothing was started.
     */
    private String nextStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void playSoundLoopsTheTrackUntilDestroyed() throws Exception {
        // Gives every data source a 1000 ms duration and no preparation delay, so the shadow
        // player can prepare and play at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ServiceController<PlaySound> service = Robolectric.buildService(PlaySound.class).create().startCommand(0, 1);
        // get(null) works only because the field is static; setAccessible opens it for reading.
        Field field = PlaySound.class.getDeclaredField("player");
        field.setAccessible(true);
        MediaPlayer first = (MediaPlayer) field.get(null);
        // A second start command releases the first player, which moves it to END, and leaves a
        // new looping player playing.
        service.startCommand(0, 2);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer player = (MediaPlayer) field.get(null);
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        // Destroying the service releases the current player as well.
        service.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void soundItemTogglesTheMusicAndFollowsTheService() {
        // Reports no running services, so the item starts with the off icon.
        TestSupport.setSoundRunning(false);
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class).setup();
        VideoActivity activity = controller.get();
        MenuItem sound = TestSupport.menuOf(activity).findItem(R.id.sound);
        assertEquals(R.drawable.ic_music_off, TestSupport.iconOf(sound));

        // While nothing is reported running, selecting the item starts PlaySound, stores true and
        // switches the icon to on.
        activity.onOptionsItemSelected(sound);
        assertEquals(PlaySound.class.getName(), nextStartedService());
        assertTrue(TestSupport.preference("sound"));
        assertEquals(R.drawable.ic_music_on, TestSupport.iconOf(sound));

        // Now reported as running, so the next selection stops the service instead.
        TestSupport.setSoundRunning(true);
        activity.onOptionsItemSelected(sound);
        assertEquals(PlaySound.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(TestSupport.preference("sound"));
        assertEquals(R.drawable.ic_music_off, TestSupport.iconOf(sound));

        // After pause and resume, the icon follows the reported running service (still set at
        // 379), not the false just stored in the preference.
        controller.pause().resume();
        assertEquals(R.drawable.ic_music_on, TestSupport.iconOf(sound));
    }

    /**
     * Clicks the first video tile, whose intent carries vidnom 1, and builds the player screen
     * from that intent.
     */
    private ShowVideoActivity openVideo() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        activity.findViewById(R.id.imageView1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("vidnom", 0));
        return Robolectric.buildActivity(ShowVideoActivity.class, intent).setup().get();
    }

    @Test
    public void videoPlaysFullScreenWithoutMusicWhichReturnsAfterwards() {
        ShowVideoActivity activity = openVideo();
        // Opening the video stops the music.
        assertEquals(PlaySound.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.videoView1));
        assertEquals("android.resource://ir.telvara.sayyad/" + R.raw.video, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertNotNull(app.getResources().openRawResourceFd(R.raw.video));

        // Completion finishes the screen and starts PlaySound again.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
        assertEquals(PlaySound.class.getName(), nextStartedService());

        openVideo().onBackPressed();
        assertEquals(PlaySound.class.getName(), nextStartedService());
        // With the preference false, backing out of a video starts no music.
        TestSupport.putPreference("sound", false);
        openVideo().onBackPressed();
        assertNull(nextStartedService());
    }
}
