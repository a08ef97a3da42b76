/*
 * Robolectric tests that start the app from its package's launcher intent and check the splash
 * screen. They cover the music service it starts, or skips when the "sound" preference is false,
 * and its staged image animations. They also check the start of the next screen exactly 5500 ms
 * after creation and the double back press that leaves and stops the music. launch drives the
 * whole lifecycle and records the clock at creation, so the timing checks are measured from that
 * point rather than from when the test began.
 */
package ir.telvara.sayyad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.ScaleAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ir.telvara.sayyad.help.PlaySound;

/** Starts the app as Android does, from the launcher intent of its package. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Uptime in milliseconds taken right after create(), so the timing checks are measured from
     * when the activity was created rather than when resume finished.
     */
    private long created;

    private SplashActivity launch() throws Exception {
        // The activity comes from the manifest's launcher entry rather than a named class, so the
        // cast on the return fails if the launcher stops being SplashActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> first =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(first, launch).create();
        created = SystemClock.uptimeMillis();
        // Runs the rest of the lifecycle up to visible, so the splash behaves as it does on
        // screen.
        return (SplashActivity) controller.start().postCreate(null).resume().visible().get();
    }

    @Test
    public void splashPlaysItsStagesThenOpensTheMainMenu() throws Exception {
        SplashActivity splash = launch();
        // With no "sound" preference stored, launching starts PlaySound as the first service.
        assertEquals(PlaySound.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Frames run as they come here, so the whole chain of stages has played by now.
        assertEquals(View.GONE, splash.image3.getVisibility());
        assertEquals(View.GONE, splash.image2.getVisibility());
        assertEquals(View.VISIBLE, splash.image1.getVisibility());
        assertTrue(splash.image1.getAnimation() instanceof ScaleAnimation);
        assertTrue(splash.image1.getAnimation().hasEnded());
        // Moves the clock to 1 ms before 5500 ms past creation. For example, if 40 ms have already
        // passed since created, it advances 5459 ms, and nothing may have started yet.
        TestSupport.advance(created + 5499 - SystemClock.uptimeMillis());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The one extra millisecond reaches 5500, so the next screen starts and the splash
        // finishes.
        TestSupport.advance(1);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        // Frames run freely while the splash plays, and are paused only now so the menu's endless
        // animations cannot hold the looper.
        TestSupport.pauseFrames();
        Activity menu = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // The same five buttons MainMenuTest clicks.
        int[] buttons = {R.id.imageView6, R.id.imageView5, R.id.imageView4, R.id.imageView3, R.id.imageView2};
        for (int id : buttons) {
            assertTrue(menu.findViewById(id).isShown());
        }
        System.out.println("Started " + menu.getClass().getSimpleName() + " with its five buttons shown");
    }

    @Test
    public void musicSwitchedOffStaysOff() throws Exception {
        // Stored before launch, so the splash reads false and starts no service.
        TestSupport.putPreference("sound", false);
        launch();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void secondBackWithinTwoSecondsLeavesAndStopsMusic() throws Exception {
        // Paused before launch here, so the stage animations do not play out by themselves.
        TestSupport.pauseFrames();
        SplashActivity splash = launch();
        // A single back press only arms the exit.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        // 2100 ms is past the two-second window, so the next press counts as a first press again.
        TestSupport.advance(2100);
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        // No time passes between this press and the last one, so it falls within the window and
        // finishes the splash.
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        assertEquals(PlaySound.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Advancing past the 5500 ms mark shows the delayed start of the next screen no longer
        // happens once the user has left.
        TestSupport.advance(5500);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
