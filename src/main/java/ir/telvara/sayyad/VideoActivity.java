/*
 * Shows a video thumbnail that opens ShowVideoActivity, plus the same background-music toggle as
 * the other screens. The toggle uses a shared menu resource with its slideshow, feedback, gift and
 * about items hidden. Music state is checked by scanning running services for PlaySound. Each
 * toggle is saved under the "sound" preference, which VideoCompletionListener reads when playback
 * ends. preferences is assigned in onCreate and must be set before the sound item can be toggled.
 */
package ir.telvara.sayyad;

import android.app.Activity;
import android.app.ActivityManager;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import ir.telvara.sayyad.help.PlaySound;

public class VideoActivity extends Activity implements View.OnClickListener {
	
	MenuItem soundItem;
    SharedPreferences preferences;

    /**
     * True when a running service's class name equals PlaySound's; the list is read fresh on each
     * call.
     */
    private boolean isSoundPlaying()
    {
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (PlaySound.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

	@Override
	public void onClick(View v) {
		// Only imageView1 is registered in onCreate, and it sends "vidnom" 1; any other view would
		// start the screen with no "vidnom" extra.
		Intent i = new Intent(this,ShowVideoActivity.class);
		switch (v.getId()) {
		case R.id.imageView1:
			i.putExtra("vidnom", 1);
			break;
		default:
			break;
		}
		startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	    // Action bar styling needs API 11 or later.
	    if ( Build.VERSION.SDK_INT > 10) {
	        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#295486")));
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(true);
        }
		
		Typeface mitraFont = Typeface.createFromAsset(getAssets(), "fonts/BMitra.ttf");
		int titleId = Resources.getSystem().getIdentifier("action_bar_title",  "id", "android");
		TextView titleView = (TextView) getWindow().findViewById(titleId);
		if(titleView!=null)
			titleView.setTypeface(mitraFont);
		
		// Must be assigned before onOptionsItemSelected writes the "sound" flag.
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        ImageView videoImage = (ImageView) findViewById(R.id.imageView1);
        videoImage.setOnClickListener(this);
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		// main_menu is shared with other screens; these items are hidden so only the remaining
		// ones, including sound, show here.
		menu.findItem(R.id.slideshow).setVisible(false);
		menu.findItem(R.id.feedback).setVisible(false);
		menu.findItem(R.id.gift).setVisible(false);
		menu.findItem(R.id.about).setVisible(false);
		soundItem = menu.findItem(R.id.sound);
		if(isSoundPlaying())
			soundItem.setIcon(R.drawable.ic_music_on);
		else
			soundItem.setIcon(R.drawable.ic_music_off);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        Intent intent;


		switch (item.getItemId()) {
		case R.id.sound:
			intent = new Intent(this, PlaySound.class);

			// Decided by the live service state; commit writes the choice synchronously so later
			// screens see it.
			if (isSoundPlaying()) {
                item.setIcon(R.drawable.ic_music_off);
				stopService(intent);
                preferences.edit().putBoolean("sound", false).commit();
            } else {
                item.setIcon(R.drawable.ic_music_on);
                startService(intent);
                preferences.edit().putBoolean("sound", true).commit();
            }
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Null until the menu is built; on resume the icon is resynced because music may have
		// changed while another screen was in front.
		if(soundItem !=null){
			if(isSoundPlaying())
				soundItem.setIcon(R.drawable.ic_music_on);
			else
				soundItem.setIcon(R.drawable.ic_music_off);
		}
	}

}
