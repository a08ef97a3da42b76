/*
 * Shows the about screen with an action-bar menu in which only the gift and sound items stay
 * visible. onCreate loads the layout, fonts and preferences, onCreateOptionsMenu hides the other
 * items and keeps the sound item, onOptionsItemSelected opens the gift dialog or toggles the
 * PlaySound service, and onResume re-syncs the sound icon. Whether sound is on is always read from
 * the running services list; the stored "sound" preference is only written here, never read.
 */
package ir.telvara.sayyad;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import ir.telvara.sayyad.help.PlaySound;

public class AboutActivity extends Activity {
	SharedPreferences preferences;
	Typeface customFont;
	MenuItem soundMenuItem;

	/**
	 * Compares each running service's class name with PlaySound's and returns true on the first
	 * match. Integer.MAX_VALUE asks for the whole list, so no entry is cut off, and an empty list
	 * gives false.
	 */
	private boolean isSoundPlaying() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (PlaySound.class.getName().equals(
					service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Register Screen ON
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Action Bar
		if (android.os.Build.VERSION.SDK_INT > 10) {
			// getActionBar and this styling exist only from API level 11, which is why the block
			// sits behind the SDK_INT > 10 guard.
			getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#295486")));
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(true);
		}
		customFont = Typeface.createFromAsset(getAssets(), "fonts/BMitra.ttf");
		Typeface titleFont = Typeface.createFromAsset(getAssets(), "fonts/BRoya.ttf");
		// The platform title view is looked up by its system resource id. getIdentifier returns 0
		// and findViewById returns null when it is absent, so the font is applied only if the view
		// exists.
		int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		TextView titleView = ((TextView) getWindow().findViewById(titleId));
		if(titleView != null)  
			titleView.setTypeface(customFont); 
		((TextView) findViewById(R.id.textView1)).setTypeface(titleFont);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		menu.findItem(R.id.slideshow).setVisible(false);
		menu.findItem(R.id.feedback).setVisible(false);
		menu.findItem(R.id.about).setVisible(false);
		// Kept in a field so onResume can refresh the icon later; it stays null until the menu is
		// first created.
		soundMenuItem = menu.findItem(R.id.sound);
		if(isSoundPlaying()) {
			soundMenuItem.setIcon(R.drawable.ic_music_on);
		} else {
			soundMenuItem.setIcon(R.drawable.ic_music_off);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.gift:
			// Reuses the exit-dialog layout for the gift prompt: the message and first button get
			// gift texts, and the other two buttons are set to GONE so they take no space.
			Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_exit);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			TextView header = (TextView) dialog.findViewById(R.id.msg_exit);
			header.setTypeface(customFont);
			header.setText(R.string.gift_string);
			TextView yesButton = (TextView) dialog.findViewById(R.id.button1);
			yesButton.setTypeface(customFont);
			yesButton.setText(R.string.gift_send);
			yesButton.setOnClickListener(new GiftSendListener(this, dialog)); 
			TextView noButton = (TextView) dialog.findViewById(R.id.button2);
			noButton.setVisibility(View.GONE);
			TextView midButton = (TextView) dialog.findViewById(R.id.button3);
			midButton.setVisibility(View.GONE);
			dialog.show();
			break;
		case R.id.sound:
			Intent intent = new Intent(this, PlaySound.class);
			// The running state decides the direction: stop if running, otherwise start. The icon
			// is swapped first and the choice is saved under "sound" with commit, which writes
			// synchronously.
			if(isSoundPlaying()) {
				item.setIcon(R.drawable.ic_music_off);
				stopService(intent);
				preferences.edit().putBoolean("sound", false).commit();
			} else {
				item.setIcon(R.drawable.ic_music_on);
				startService(intent);
				preferences.edit().putBoolean("sound", true).commit();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The service may have been started or stopped on another screen while this one was
		// paused. The null check covers a resume that happens before the menu exists.
		if(soundMenuItem != null) {
			if(isSoundPlaying()) {
				soundMenuItem.setIcon(R.drawable.ic_music_on);
			} else {
				soundMenuItem.setIcon(R.drawable.ic_music_off);
			}
		}
	}
}
