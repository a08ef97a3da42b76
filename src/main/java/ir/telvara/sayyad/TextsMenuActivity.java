/*
 * Shows a list of text categories and opens TextsActivity for the chosen row, while the action bar
 * offers search, a background-music toggle and an SMS feedback dialog. The fonts and the default
 * SharedPreferences are loaded in onCreate. TextsMenuAdapter and the click listeners then read
 * them through this activity's fields, so onCreate must run before any of them. Music state is
 * never cached here: isSoundPlaying asks the system whether PlaySound is running whenever the menu
 * is built, toggled or resumed. The "sound" preference records the user's last choice.
 */
package ir.telvara.sayyad;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ir.telvara.sayyad.help.PlaySound;

public class TextsMenuActivity extends Activity implements
		AdapterView.OnItemClickListener {

    /**
     * Default preferences, shared with TextsMenuAdapter for "font_size" and with the click
     * listeners that write hint flags.
     */
    SharedPreferences preferences;
	ListView listView;
	String[] texts;
	ArrayAdapter adapter;
	/**
	 * Used for the action bar title and the feedback dialog; royaFont is read by TextsMenuAdapter
	 * for list rows.
	 */
	Typeface mitraFont;
	Typeface royaFont;
	/**
	 * Kept so onResume can refresh the icon; it stays null until onCreateOptionsMenu has run.
	 */
	MenuItem soundItem;

    /**
     * Replaces the menu item with an ImageView that copies its icon and pulses forever. Taps on an
     * action view go to its own listener rather than onOptionsItemSelected, so
     * SearchHintClickListener both clears the hint flag and opens SearchActivity.
     */
    private void addAnimatedActionView(Menu menu, final int id)
    {
        // Action bars and action views exist only from API 11, so older devices keep the plain
        // menu item.
        if (Build.VERSION.SDK_INT <= 10) {
            return;
        }

        ImageView iv = (ImageView) ((LayoutInflater) getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate( R.layout.action_layout, null);
        iv.setImageDrawable(menu.findItem(id).getIcon());

        Animation animation = AnimationUtils.loadAnimation(getApplication(), R.anim.heart);
        animation.setRepeatCount(Animation.INFINITE);
        iv.startAnimation(animation);

        iv.setOnClickListener(new SearchHintClickListener(this, id));

        menu.findItem(id).setActionView(iv);
    }

    /**
     * Returns true when a running service's fully qualified class name equals PlaySound's; the
     * service list is fetched fresh on every call.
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_textsmenu);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // The action bar only exists from API 11, so its styling is skipped below that.
        if ( Build.VERSION.SDK_INT > 10) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#295486")));
            getActionBar().setDisplayShowTitleEnabled(false);
            getActionBar().setDisplayShowTitleEnabled(true);
        }

		mitraFont = Typeface.createFromAsset(getAssets(), "fonts/BMitra.ttf");
		royaFont = Typeface.createFromAsset(getAssets(), "fonts/BRoya.ttf");

		// The title view is looked up by its framework id; the id or view may be missing on some
		// platform versions, hence the null check below.
		int titleId = Resources.getSystem().getIdentifier("action_bar_title",  "id", "android");
		TextView titleView = (TextView) getWindow().findViewById(titleId);

		if(titleView != null)		
			titleView.setTypeface(mitraFont);
		
		// Row order in this array decides what onItemClick sends: rows 0 to 2 map to fixed "type"
		// values.
		texts = getResources().getStringArray(R.array.texts_items);
		
		listView = (ListView) findViewById(R.id.listView1);
        adapter = new TextsMenuAdapter(this,this, R.layout.textsmenu_listitems, R.id.textView1, texts);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.textmenu_menu, menu);
		
		soundItem = menu.findItem(R.id.sound);
		
		// The icon reflects whether the service is actually running, not the stored "sound"
		// preference.
		if(isSoundPlaying())
			soundItem.setIcon(R.drawable.ic_music_on);
		else
			soundItem.setIcon(R.drawable.ic_music_off);

        // The search icon stays animated until this flag has been cleared
        if (preferences.getBoolean("id" + R.id.search, true))
            addAnimatedActionView(menu, R.id.search);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onItemClick(AdapterView parent, View v , int position,
			long id) {
		Intent i = new Intent(this,TextsActivity.class);
		
		// Positions past 2 add no "type" extra, so TextsActivity then receives only "id".
		switch (position) {
		case 0 :
			i.putExtra("type", "dast");
			break;
		case 1:
			i.putExtra("type", "khaterat_d");
			break;
		case 2:
			i.putExtra("type", "khaterat_sh");
			break;
		default:
			break;
		}
		
		// Sent with the same value 1000 for every row.
		i.putExtra("id", 1000);
	
		startActivity(i);
	}


	
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        Intent intent;

		switch (item.getItemId()) {
            case R.id.search:
                intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;

		case R.id.sound:
			intent = new Intent(this, PlaySound.class);
			// The toggle is decided by whether the service is running now. The choice is then
			// written with commit so it is stored synchronously, and VideoCompletionListener later
			// reads it to decide whether to restart music.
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
		case R.id.feedback:
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_feedback);
            // A transparent window background leaves only the dialog_feedback layout's own drawing
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            TextView title = ((TextView)dialog.findViewById(R.id.textView1));
            title.setTypeface(mitraFont);

            final EditText text = (EditText)dialog.findViewById(R.id.editText1);
            text.setTypeface(mitraFont);

            TextView sendBtn = ((TextView)dialog.findViewById(R.id.textView2));
            sendBtn.setTypeface(mitraFont);

            // The listener reads the EditText when tapped, so it gets whatever was typed by then.
            sendBtn.setOnClickListener(new SmsFeedbackClickListener(this, text));

            dialog.show();

            break;
		default:
			break;
		}
		// The superclass result is returned for every item, handled or not.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rows re-read "font_size" in getView, so redrawing picks up a size changed on another
		// screen.
		if(adapter!=null)
			adapter.notifyDataSetChanged();
		// Music may have been started or stopped elsewhere while this screen was hidden; null
		// means the menu has not been created yet.
		if(soundItem !=null){
			if(isSoundPlaying())
				soundItem.setIcon(R.drawable.ic_music_on);
			else
				soundItem.setIcon(R.drawable.ic_music_off);
		}
	}


}
