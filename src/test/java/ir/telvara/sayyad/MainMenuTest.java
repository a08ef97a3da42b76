/*
 * Tests the main menu activity: the intent and extras each of its five buttons sends, the exit
 * dialog opened by back, and the options menu. The gift and feedback items pulse through an action
 * view until first clicked, then fall back to plain items. Clicking one records a false
 * preference, which removes its action view from later menus. sendFeedback and sendGift are static
 * so TextsTest can reuse them on other screens. Both act on the latest dialog shown, so the caller
 * must open that dialog first.
 */
package ir.telvara.sayyad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ir.telvara.sayyad.help.PlaySound;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        TestSupport.pauseFrames();
        // Frames are paused before setup so the menu's animations do not keep the looper busy.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Pops the next started activity. An absent "type" reads as null and an absent "id" as the -1
     * default given here.
     */
    private void assertStarted(Class<?> screen, String type, int id) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("type"));
        assertEquals(id, intent.getIntExtra("id", -1));
    }

    @Test
    public void buttonsOpenTheirScreens() {
        activity.findViewById(R.id.imageView6).performClick();
        // The first two buttons open TextsActivity with a fixed type and id; the other three open
        // their screens with no extras.
        assertStarted(TextsActivity.class, "bio", 1);
        activity.findViewById(R.id.imageView5).performClick();
        assertStarted(TextsActivity.class, "vas", 72);
        activity.findViewById(R.id.imageView4).performClick();
        assertStarted(TextsMenuActivity.class, null, -1);
        activity.findViewById(R.id.imageView3).performClick();
        assertStarted(ImagesActivity.class, null, -1);
        activity.findViewById(R.id.imageView2).performClick();
        assertStarted(VideoActivity.class, null, -1);
    }

    @Test
    public void backOpensExitDialogWithExitCancelAndRate() {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // button2 cancels: the dialog closes and the activity stays.
        dialog.findViewById(R.id.button2).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // button1 leaves: the activity finishes and PlaySound is stopped.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(PlaySound.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());

        // A fresh activity is needed because the first one is already finishing.
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        other.onBackPressed();
        // button3 opens the store page and also leaves and stops the music.
        ShadowDialog.getLatestDialog().findViewById(R.id.button3).performClick();
        Intent store = shadowOf(other).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=ir.telvara.sayyad", store.getDataString());
        assertTrue(other.isFinishing());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
    }

    /** Types into the open feedback dialog, sends, and returns the SMS intent it opened. */
    static Intent sendFeedback(Activity screen, String typed) {
        // Only the most recent dialog is used, so the caller must have opened the feedback dialog
        // just before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText1)).setText(typed);
        dialog.findViewById(R.id.textView2).performClick();
        // The SMS intent is started by the screen itself, so it is read from the screen's shadow.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Sends the open gift dialog and returns the share intent the chooser offers. */
    static Intent sendGift(Activity screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.gift_string),
                ((TextView) dialog.findViewById(R.id.msg_exit)).getText().toString());
        // In the gift dialog, button1 sends; it shares its id with the exit button of the exit
        // dialog.
        dialog.findViewById(R.id.button1).performClick();
        assertFalse(dialog.isShowing());
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // createChooser wraps the real share intent in EXTRA_INTENT, so it is unwrapped here.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void pulsingGiftAndFeedbackOpenTheirDialogsOnce() {
        Menu menu = TestSupport.menuOf(activity);
        View gift = menu.findItem(R.id.gift).getActionView();
        // Until first clicked, the gift item shows a pulsing action view with a running animation.
        assertNotNull(gift.getAnimation());
        gift.performClick();
        // The click stores false under "id" plus the item's id. preference defaults to true, so
        // false proves the key was written.
        assertFalse(TestSupport.preference("id" + R.id.gift));
        assertNull(gift.getAnimation());
        Intent share = sendGift(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // App name, newline, store link, as built by GiftSendListener; here the app name is
        // "Sayyad".
        assertEquals("Sayyad\nmarket://details?id=ir.telvara.sayyad", share.getStringExtra(Intent.EXTRA_TEXT));

        menu = TestSupport.menuOf(activity);
        // The rebuilt menu reads the stored false and gives the gift item no action view.
        assertNull(menu.findItem(R.id.gift).getActionView());
        menu.findItem(R.id.feedback).getActionView().performClick();
        assertFalse(TestSupport.preference("id" + R.id.feedback));
        Intent sms = sendFeedback(activity, "hello");
        assertEquals("sms:500012345678", sms.getDataString());
        // The SMS body is the app name, a newline and the typed text.
        assertEquals("Sayyad\nhello", sms.getStringExtra("sms_body"));

        menu = TestSupport.menuOf(activity);
        assertNull(menu.findItem(R.id.feedback).getActionView());
        // Without its action view, the feedback item goes through onOptionsItemSelected. An empty
        // message is still sent, with body "Sayyad\n".
        activity.onOptionsItemSelected(menu.findItem(R.id.feedback));
        assertEquals("Sayyad\n", sendFeedback(activity, "").getStringExtra("sms_body"));
    }

    @Test
    public void aboutShowsItsTextAndOffersOnlyGiftAndSound() {
        Menu menu = TestSupport.menuOf(activity);
        activity.onOptionsItemSelected(menu.findItem(R.id.about));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.textView1)).getText().length() > 0);
        menu = TestSupport.menuOf(about);
        List<Integer> visible = new ArrayList<>();
        // Collects the ids of the visible items in menu order.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                visible.add(item.getItemId());
            }
        }
        // Only gift and sound remain visible on the about screen, in that order.
        assertEquals(java.util.Arrays.asList(R.id.gift, R.id.sound), visible);
        about.onOptionsItemSelected(menu.findItem(R.id.gift));
        assertEquals("Sayyad\nmarket://details?id=ir.telvara.sayyad",
                sendGift(about).getStringExtra(Intent.EXTRA_TEXT));
    }
}
