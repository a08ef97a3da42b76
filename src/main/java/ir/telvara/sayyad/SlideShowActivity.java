/*
 * Shows the images in the assets folder pics one at a time, with fade-in and fade-out animations,
 * and offers the same music toggle as the other screens. onCreate lists the folder, puts the first
 * image on screen and calls showImage with index 0. showImage loads the image for the given index,
 * builds the fade animation and attaches a SlideShowAnimationListener that is given the file list,
 * index, view and flag. Music state is read from the running service list, and the user's choice
 * is stored under the "sound" preference.
 */
package ir.telvara.sayyad;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import ir.telvara.sayyad.help.PlaySound;

import java.io.IOException;
import java.io.InputStream;

public class SlideShowActivity extends Activity {
	
	MenuItem musicMenuItem;
	SharedPreferences preferences;
	/**
	 * Loaded from assets and applied only to the action bar title.
	 */
	Typeface typeface;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slide_show);
		
		preferences = PreferenceManager.getDefaultSharedPreferences
				(this.getApplicationContext());
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// ActionBar requires API 11 or later, so these calls are guarded.
		if (Build.VERSION.SDK_INT > 10) {// Custome action bar
			getActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#295486")));

			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(true);
		}
		
		typeface = Typeface.createFromAsset(getAssets(),"fonts/BMitra.ttf");
		
		// Finds the platform's title view by resource name. It may be absent, which is why the
		// typeface is set only on a non-null result.
		int titleId = Resources.getSystem().
				getIdentifier("action_bar_title", "id", "android");

		TextView titleView = (TextView) this.getWindow().findViewById(titleId);

		if (titleView != null)
			titleView.setTypeface(typeface);
		
        // Load all the images from assets/pics
		AssetManager assetManager = getAssets();
		try {
			// list returns names relative to pics, so each is prefixed with "pics/" when opened.
			// The folder must hold at least one file because files[0] is read directly, and images
			// follow the order list returns.
			String[] files = assetManager.list("pics");// directory name in assets
			//Set the first picture and apply animations to the view
			ImageView imageView = (ImageView) findViewById(R.id.image1);
			InputStream first = getAssets().open("pics/"+files[0]);
			imageView.setImageBitmap(BitmapFactory.decodeStream(first));
			first.close();
			//Start animating the slideshow 
			showImage(imageView,files,0,true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		
		// Only the sound item of the shared main_menu stays visible on this screen.
		menu.findItem(R.id.slideshow).setVisible(false);
		menu.findItem(R.id.feedback).setVisible(false);
		menu.findItem(R.id.gift).setVisible(false);
		menu.findItem(R.id.about).setVisible(false);
		musicMenuItem = menu.findItem(R.id.sound);
		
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
		  case R.id.sound:{
			  Intent intent = new Intent(SlideShowActivity.this, PlaySound.class);
			  // The live service check decides which way to toggle. The preference only records
			  // the result, which SplashActivity and ShowVideoActivity read later.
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

	
	// The algorithm to implement the animations and flipping the images
	final void showImage(ImageView view,String[] files,
						 int number, boolean double_it){
		view.setVisibility(View.INVISIBLE);
		try {
			// A failed load is only logged; the view keeps its previous bitmap and the animation
			// still runs.
			InputStream picture = getAssets().open("pics/"+files[number]);
			view.setImageBitmap(BitmapFactory.decodeStream(picture)); // Loads the image onto the view
			picture.close();
		} catch (IOException e) {
			e.printStackTrace();
		} 

		AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);// alpha animation
		in.setInterpolator(new DecelerateInterpolator()); // do the deccelerate
		// One pass lasts 4000 ms: 500 ms fading in, fully visible until 3500 ms, then 500 ms
		// fading out.
		in.setDuration(500);

		AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);
		out.setInterpolator(new AccelerateInterpolator());
		out.setStartOffset(3500);// How long to wait before starting to fade out
		out.setDuration(500);

		// Passing false lets each child keep its own interpolator, so the fade-in decelerates and
		// the fade-out accelerates.
		AnimationSet animation = new AnimationSet(false);// combining animations
		animation.addAnimation(in);
		animation.addAnimation(out);
		animation.setRepeatCount(1); //1 means play twice
		
		view.setAnimation(animation);

		// The listener is built from the same file list, index, view and double_it flag this call
		// received.
		animation
				.setAnimationListener(new SlideShowAnimationListener(this,
						 files, number, view, double_it));
	}
	
	// Checks to see if music is playing in the background 
	private boolean isMusicPlaying() {
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    // Integer.MAX_VALUE lifts the limit on returned services, so the search covers every
	    // running service.
	    for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (PlaySound.class.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
}
