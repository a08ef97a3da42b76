/*
 * Steps shared by the Robolectric tests. The helpers drive Robolectric's frames and clock, poll
 * for background results, build options menus, read an item's icon resource and fake the list of
 * running services. They also write and read the default shared preferences. preference falls back
 * to true, so any key never written reads as true.
 */
package ir.telvara.sayyad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import com.android.internal.view.menu.MenuBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import ir.telvara.sayyad.help.PlaySound;

/** Shared steps of the Robolectric tests. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Frames then run only as the clock moves, so endless animations do not hold the looper. */
    public static void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    public static void advance(long millis) {
        // Runs the main-looper tasks due within the given time, moving the simulated clock
        // forward.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Lets background work finish and its results reach the main thread. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms real sleep plus 250 ms of simulated time, about 5 s real and
        // 62.5 s simulated, before the assertion fails.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            advance(250);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Builds the screen's options menu as the window does. */
    public static Menu menuOf(Activity activity) {
        Menu menu = new MenuBuilder(activity);
        // Only onCreateOptionsMenu is called; onPrepareOptionsMenu is not.
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    public static int iconOf(MenuItem item) {
        // The resource id the icon drawable was created from, so tests can compare it with
        // R.drawable values.
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    /** What ActivityManager.getRunningServices reports. */
    public static void setSoundRunning(boolean running) {
        Context context = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        // When not running, the list stays empty, so PlaySound counts as stopped.
        if (running) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(context, PlaySound.class);
            services.add(info);
        }
        // Replaces the whole reported list.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    public static void putPreference(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean(key, value).commit();
    }

    public static boolean preference(String key) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean(key, true);
    }
}
