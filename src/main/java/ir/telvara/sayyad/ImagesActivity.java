/*
 * Shows a grid of pictures and a menu whose slideshow item opens SlideShowActivity. onCreate gives
 * the grid a PictureGridAdapter and an ImageItemClickListener. onCreateOptionsMenu hides the
 * unused items, sets the sound icon from the running services and, while a stored flag is true or
 * absent, replaces the slideshow item with an animated view. The sound item toggles the PlaySound
 * service and stores the choice under "sound", and onResume re-syncs its icon.
 */
package ir.telvara.sayyad;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import ir.telvara.sayyad.help.PictureGridAdapter;
import ir.telvara.sayyad.help.PlaySound;

public class ImagesActivity extends FragmentActivity {
	Typeface customFont;
	SharedPreferences preferences;
	MenuItem soundMenuItem;

	/**
	 * Swaps the item's normal view for an inflated ImageView that runs the heart animation
	 * endlessly. Once an action view is set, taps go to ImagesHintClickListener, which is given
	 * the item id, instead of onOptionsItemSelected. Below API level 11 nothing happens and the
	 * plain item remains; this version keeps the layout's own image rather than copying the item
	 * icon.
	 */
	private void addMenuActionView(Menu menu, int itemId) {
		if (android.os.Build.VERSION.SDK_INT > 10) {
			LayoutInflater inflater = (LayoutInflater)getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ImageView heartLayout = (ImageView) inflater.inflate(R.layout.action_layout, null);
			Animation beatingHeart = AnimationUtils.loadAnimation(getApplication(), R.anim.heart);
			beatingHeart.setRepeatCount(Animation.INFINITE);
			heartLayout.startAnimation(beatingHeart);
			heartLayout.setOnClickListener(new ImagesHintClickListener(this, itemId));
			menu.findItem(itemId).setActionView(heartLayout);
		}
	}

	/**
	 * Same running-service scan as the other screens: returns true as soon as an entry's class
	 * name matches PlaySound, and false on an empty list.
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
		setContentView(R.layout.activity_images);
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Action Bar
		if (android.os.Build.VERSION.SDK_INT > 10) {
			// Action-bar styling is only available from API 11, hence the guard.
			getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#295486")));
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(true);
		}
		customFont = Typeface.createFromAsset(getAssets(), "fonts/BMitra.ttf");
		// getIdentifier gives 0 and findViewById null when the platform title view is missing, so
		// the font is set only when the view is found.
		int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		TextView titleView = ((TextView) getWindow().findViewById(titleId));
		if(titleView != null)  
			titleView.setTypeface(customFont); 
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new PictureGridAdapter(this));
		gridview.setOnItemClickListener(new ImageItemClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		menu.findItem(R.id.feedback).setVisible(false);
		menu.findItem(R.id.gift).setVisible(false);
		menu.findItem(R.id.about).setVisible(false);
		soundMenuItem = menu.findItem(R.id.sound);
		if(isSoundPlaying()) {
			soundMenuItem.setIcon(R.drawable.ic_music_on);
		} else {
			soundMenuItem.setIcon(R.drawable.ic_music_off);
		}
		// The flag defaults to true, so the slideshow item stays animated until false is stored
		// under this key.
		if(preferences.getBoolean("id" + R.id.slideshow, true)) {
			addMenuActionView(menu, R.id.slideshow);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Reached when slideshow shows as a plain item, for example below API 11 or after its flag
		// was stored as false.
		case R.id.slideshow:
			startActivity(new Intent(this, SlideShowActivity.class));
			break;
		case R.id.sound:
			Intent intent = new Intent(this, PlaySound.class);
			// The running state picks the direction: stop when running, otherwise start. The icon
			// changes first and the choice is committed synchronously under "sound".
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
	public void onResume() {
		super.onResume();
		// The null check skips a resume before the menu exists; otherwise the icon follows
		// whatever the service state became while paused.
		if(soundMenuItem != null) {
			if(isSoundPlaying()) {
				soundMenuItem.setIcon(R.drawable.ic_music_on);
			} else {
				soundMenuItem.setIcon(R.drawable.ic_music_off);
			}
		}
	}
}
