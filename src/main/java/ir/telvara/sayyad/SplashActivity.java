/*
 * Plays the opening splash. It starts the background music when the "sound" preference allows it,
 * runs a chain of fade and zoom animations on three image views, and schedules SplashDelayThread
 * to run 5500 ms later. Each animation's listener is given the next animation, so the stages are
 * linked through listeners rather than separate timers. Back must be pressed twice to leave, and
 * leaving stops the music and the pending switch to MainActivity.
 */
package ir.telvara.sayyad;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import ir.telvara.sayyad.help.PlaySound;

public class SplashActivity extends Activity {
	
	/**
	 * Set by the first back press; SplashFlagResetter is posted to run 2000 ms later.
	 */
	boolean exitPending;
	ImageView image1, image2, image3;
	SharedPreferences preferences;
	/** Holds the pending SplashDelayThread. */
	Handler delayHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
        image1 = (ImageView)findViewById(R.id.imageView1);
        image2 = (ImageView)findViewById(R.id.imageView2);
        image3 = (ImageView)findViewById(R.id.imageView3);

        // Only image3 is shown at first; the other two start hidden.
        image1.setVisibility(View.GONE);
        image2.setVisibility(View.GONE);
        
        startAnimations();
		
	}
	
	// Handles the animations
	private void startAnimations() {
		
		// Get the shared preferences
		preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		
		// Starts the background music if music is ON
		if(preferences.getBoolean("sound", true)){
			// Reached when the preference is true or was never written, since it defaults to true,
			// so music plays on first launch.
			Intent intent = new Intent(this, PlaySound.class);
			startService(intent);
	    }
		
		image1.setVisibility(View.GONE);
		image2.setVisibility(View.GONE);
        Animation anim1 = AnimationUtils.loadAnimation(this,R.anim.fade_in);
        // Five 800 ms stages add up to 4000 ms before anim6, whose zoom_in duration comes from its
        // resource. The 5500 ms delay below is counted from when the chain is set up.
        anim1.setDuration(800);
        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        anim2.setDuration(800);
        Animation anim3 = AnimationUtils.loadAnimation(this,R.anim.fade_in);
        anim3.setDuration(800);
        Animation anim4 = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        anim4.setDuration(800);
        Animation anim5 = AnimationUtils.loadAnimation(this,R.anim.fade_in);
        anim5.setDuration(800);
        Animation anim6 = AnimationUtils.loadAnimation(this,R.anim.zoom_in);
        
        // Only anim1 is started directly; each later animation is handed to the listener of the
        // one before it.
        image3.startAnimation(anim1);
    
        //Chaining the aniations
        anim1.setAnimationListener(new SplashEndAnimationListener(this,anim2));
        anim2.setAnimationListener(new SplashSwitchAnimationListener(this,anim3));
        anim3.setAnimationListener(new SplashFadeListener(this,anim4));
        anim4.setAnimationListener(new SplashSwapListener(this,anim5));
        anim5.setAnimationListener(new SplashRevealListener(this,anim6));
        
        delayHandler = new Handler();
        delayHandler.postDelayed(new SplashDelayThread(this),5500);
	}
	
	@Override
    public void onBackPressed() {
        if (exitPending) {
            super.onBackPressed();
            delayHandler.removeCallbacksAndMessages(null);
            // A started service keeps running after the activity finishes, so leaving from here
            // ends PlaySound explicitly.
            Intent stopIntent = new Intent(SplashActivity.this,PlaySound.class); //Stops the music if user wants to exit
			stopService(stopIntent);
        }
        else {
            // A second back press shortly after exits
            exitPending = true;
            Handler handler = new Handler();
            handler.postDelayed(new SplashFlagResetter(this), 2000);
        }
    }
}
