/*
 * Plays a bundled video full screen and stops the app's background music while it runs. The
 * "vidnom" extra selects the video. On back, the music service is started again unless the "sound"
 * preference says the user switched it off.
 */
package ir.telvara.sayyad;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import ir.telvara.sayyad.help.PlaySound;

public class ShowVideoActivity extends Activity {
	
	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_video);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		// Stop playing the background music
		Intent stopIntent = new Intent(ShowVideoActivity.this,PlaySound.class);
		stopService(stopIntent);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		int vidnom = this.getIntent().getExtras().getInt("vidnom");
		VideoView vid = (VideoView) findViewById(R.id.videoView1);
		
		// ---- Loads the video and set the complete and touch implements
		// then starts playing the video
		switch(vidnom){
		// Only the value 1 maps to a source: the raw resource, addressed through an
		// android.resource URI built from the package name and resource id.
		case 1:
			vid.setVideoURI(Uri.parse
					("android.resource://"+this.getPackageName()+"/"+R.raw.video));
			break;
		}
		
		vid.setOnCompletionListener(new VideoCompletionListener(this));
		vid.setOnTouchListener(new VideoTouchListener(this));
		// VideoView draws on its own surface, and this places that surface above the activity
		// window.
		vid.setZOrderOnTop(true);
		MediaController controller = new MediaController(this);
		controller.setAnchorView(vid);
		vid.setMediaController(controller);
		vid.start();
	}
	
	@Override
    public void onBackPressed() {
		super.onBackPressed();
        // Defaults to true, so the music resumes when the preference has never been written.
        if(preferences.getBoolean( "sound" , true)){
    		Intent intent = new Intent(this, PlaySound.class);
    		startService(intent);
        }
		
    }
}
