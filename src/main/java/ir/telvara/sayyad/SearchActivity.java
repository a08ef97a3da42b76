/*
 * Searches texts. The input's editor action goes to SearchEditorActionListener, which is given
 * this activity, and tapping a result opens that entry in TextsActivity. The soft keyboard starts
 * hidden, the progress bar starts invisible, and the input's text size follows the stored
 * "font_size" on every resume. Only the sound item stays in the menu; it toggles the PlaySound
 * service based on the running services list, stores the choice under "sound", and onResume
 * re-syncs its icon.
 */
package ir.telvara.sayyad;

import android.app.Activity;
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
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.telvara.sayyad.help.PlaySound;
import ir.telvara.sayyad.help.TextEntry;
import ir.telvara.sayyad.help.TextsDao;

import java.util.ArrayList;

public class SearchActivity extends Activity implements OnItemClickListener {
	ArrayList results;
	Typeface customFont, secondaryFont;
	SharedPreferences preferences;
	ProgressBar progressBar;
	EditText searchInput;
	ListView resultList;
	TextsDao searchHelper;
	MenuItem soundMenuItem;

	/**
	 * Returns true at the first running service whose class name matches PlaySound, and false when
	 * none does or the list is empty.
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
		setContentView(R.layout.activity_search);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Hide keyboard
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Action-bar calls exist only from API 11, hence the SDK_INT > 10 guard.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#295486")));
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(true);
		}
		customFont = Typeface.createFromAsset(getAssets(), "fonts/BMitra.ttf");
		secondaryFont = Typeface.createFromAsset(getAssets(), "fonts/BRoya.ttf");
		// The platform title view may be missing, in which case getIdentifier gives 0 and
		// findViewById gives null, so the font is applied only when the view is found.
		int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		TextView titleView = ((TextView) getWindow().findViewById(titleId));
		if(titleView != null)  
			titleView.setTypeface(customFont); 
		// TextsDao is built once with this activity as its context and kept in a package-visible
		// field, like the views set up below.
		searchHelper = new TextsDao(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// Starts hidden, and nothing in this class makes it visible again.
		progressBar.setVisibility(View.INVISIBLE);
		resultList = (ListView) findViewById(R.id.listView1);
		resultList.setOnItemClickListener(this);
		searchInput = (EditText) findViewById(R.id.editText1);
		searchInput.setTypeface(customFont);
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu); 
		// Every item except sound is hidden on this screen.
		menu.findItem(R.id.slideshow).setVisible(false);
		menu.findItem(R.id.feedback).setVisible(false);
		menu.findItem(R.id.gift).setVisible(false);
		menu.findItem(R.id.about).setVisible(false);
		soundMenuItem = menu.findItem(R.id.sound);
		if(isSoundPlaying()) {
			soundMenuItem.setIcon(R.drawable.ic_music_on);
		} else {
			soundMenuItem.setIcon(R.drawable.ic_music_off);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onItemClick(AdapterView l, View v, int position, long id) {
		// Load selected text
		TextEntry selection = (TextEntry) l.getItemAtPosition(position);
		// The list's items must be TextEntry objects or the cast fails. The title goes into the
		// "type" extra and the id into "id", the same keys the main screen uses for TextsActivity.
		Intent intent = new Intent(this, TextsActivity.class);
		// Pass type and id of the selected text
		intent.putExtra("type", selection.getTitle());
		intent.putExtra("id", selection.getId());
		intent.putExtra("search_text", searchInput.getText().toString().trim());
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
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
	protected void onResume() {
		super.onResume();
		// The size is applied in raw pixels, with 27 px used when nothing is stored. Reapplying it
		// on every resume picks up a value stored while this screen was paused.
		if(searchInput != null) {
			searchInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, preferences.getFloat("font_size", 27));
		}
		// Skipped before the menu exists; otherwise the icon matches the current service state.
		if(soundMenuItem != null) {
			if(isSoundPlaying()) {
				soundMenuItem.setIcon(R.drawable.ic_music_on);
			} else {
				soundMenuItem.setIcon(R.drawable.ic_music_off);
			}
		}
	}

}
