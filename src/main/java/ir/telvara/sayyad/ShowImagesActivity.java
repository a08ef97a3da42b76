/*
 * Shows a horizontally paged set of images, opening at the page index passed in the "nom" extra,
 * and lets the user turn the background music on or off from the action bar. No field holds the
 * music state. Every icon update asks the system whether the PlaySound service is running. Each
 * toggle also stores the choice under the "sound" preference, which other screens read to decide
 * whether to start the music. The screen stays on while this activity is visible.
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
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import ir.telvara.sayyad.help.PlaySound;

public class ShowImagesActivity extends FragmentActivity {
	
	/**
	 * Default shared preferences; written only when the user toggles the sound item.
	 */
	SharedPreferences preferences;
	/**
	 * Set in onCreateOptionsMenu and null until the menu has been built, which is why onResume
	 * checks it before use.
	 */
	MenuItem musicMenuItem;
	ImagePagerAdapter pagerAdapter;
	Typeface typeface;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_images);
		preferences = PreferenceManager.getDefaultSharedPreferences
				(this.getApplicationContext());
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The action bar exists only from API 11, so styling is skipped on older devices where
		// getActionBar is not available.
		if(Build.VERSION.SDK_INT > 10){ // Action bar color programatically
			getActionBar().setBackgroundDrawable
			  (new ColorDrawable(Color.parseColor("#295486")));
		
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(true); 
		}
		
		typeface = Typeface.createFromAsset(this.getAssets(), "fonts/BMitra.ttf");
		// Looks up the platform's own action bar title view by resource name. That id or view may
		// not exist on every build, so the typeface is applied only when a view is found.
		int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		TextView titleView=(TextView)this.getWindow().findViewById(titleId);
		if (titleView != null)
			titleView.setTypeface(typeface);
		
		// The starting intent must carry extras holding "nom", which is used as the zero-based
		// page to open first.
		int nom = this.getIntent().getExtras().getInt("nom"); 
		
		FragmentManager fm = getSupportFragmentManager();
		
		pagerAdapter = new ImagePagerAdapter(this, fm);
		ViewPager pager = (ViewPager)findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(nom);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		
		// main_menu is shared with other screens; only the sound item stays visible here.
		menu.findItem(R.id.slideshow).setVisible(false);
		menu.findItem(R.id.feedback).setVisible(false);
		menu.findItem(R.id.gift).setVisible(false);
		menu.findItem(R.id.about).setVisible(false);
		
		musicMenuItem = menu.findItem(R.id.sound);
		// Checks if music is playing or not
		if(isMusicPlaying()){
			musicMenuItem.setIcon(R.drawable.ic_music_on);
		}else{
			musicMenuItem.setIcon(R.drawable.ic_music_off);
		}

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		  case R.id.sound:{ // Play/Stop the background music
			  Intent intent = new Intent(ShowImagesActivity.this, PlaySound.class);
			  // The toggle direction comes from the live service list, not from the preference, so
			  // it stays correct even if the music was stopped on another screen.
			  if(isMusicPlaying()){
				  item.setIcon(R.drawable.ic_music_off);
				  stopService(intent);
				  preferences.edit().putBoolean("sound", false).commit();
			  }else{
				  item.setIcon(R.drawable.ic_music_on);
				  startService(intent);
				  preferences.edit().putBoolean("sound", true).commit();
			  }
			  
			  break;
		  }
		  default: break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	  public void onResume() {
	    super.onResume();
		// Another screen may have started or stopped the music while this one was paused, so the
		// icon is brought up to date.
		if(musicMenuItem != null){
			// Checks if music is playing or not
			if(isMusicPlaying()){
				musicMenuItem.setIcon(R.drawable.ic_music_on);
			}else{
				musicMenuItem.setIcon(R.drawable.ic_music_off);
			}
		}
	  }
	
	@Override
	protected void onStop() {
		super.onStop();
		if(pagerAdapter != null)
			pagerAdapter = null;
	}

	// Checks to see if music is playing in the background 
	private boolean isMusicPlaying() {
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    // Passing Integer.MAX_VALUE removes the cap on how many running services are returned, so
	    // PlaySound is found however many other services run.
	    for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (PlaySound.class.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}

}
