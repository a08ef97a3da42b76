/*
 * Shows texts from TextsDao in one of two modes chosen by the "id" extra: 1000 lists every title
 * of the given "type", and any other value shows the single text with that id. Tapping a list row
 * starts a new TextsActivity with that row's id, so list and detail are the same class. Font size
 * is kept in pixels under the "font_size" preference (default 27), changed one pixel at a time
 * from the menu and reapplied on resume. Music toggling uses the same service check and "sound"
 * preference as the other screens, and an optional "search_text" extra highlights matches in the
 * detail text.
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
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ir.telvara.sayyad.help.PlaySound;
import ir.telvara.sayyad.help.TextEntry;
import ir.telvara.sayyad.help.TextsDao;

import java.util.ArrayList;

public class TextsActivity extends Activity implements OnItemClickListener {

	/**
	 * Category key from the intent; it selects which titles are listed and which action bar title
	 * is used.
	 */
	String type;
	/**
	 * 1000 means list mode; any other value is the id of the text to show. Inside onItemClick, the
	 * parameter of the same name hides this field.
	 */
	int id;
	ListView listView;
	TextView textView;
	MenuItem musicMenuItem;
	/**
	 * Filled by findTitlesByType. Each entry is a String whose part before "OMID" is the numeric
	 * id.
	 */
	ArrayList items;
	TextsDao database;
	SharedPreferences preferences;
	Typeface titleTypeface, bodyTypeface;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_texts);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		database = new TextsDao(this);
		preferences = PreferenceManager.getDefaultSharedPreferences
				(this.getApplicationContext());
		
		if(Build.VERSION.SDK_INT > 10){ // Action bar color programatically
			getActionBar().setBackgroundDrawable
			  (new ColorDrawable(Color.parseColor("#295486")));
		
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(true); 
		}
		
		titleTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/BMitra.ttf");
		bodyTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/BRoya.ttf");
		int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		TextView titleView=(TextView)this.getWindow().findViewById(titleId);
		if (titleView != null)
			titleView.setTypeface(titleTypeface);
		
		type = this.getIntent().getExtras().getString("type");
		id = this.getIntent().getExtras().getInt("id");
		
		textView = (TextView)findViewById(R.id.textView1);
		textView.setTypeface(bodyTypeface);
		// The stored size is in pixels, hence COMPLEX_UNIT_PX; getTextSize also returns pixels, so
		// reads and writes stay in the same unit.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, preferences.getFloat("font_size", 27) );
		listView = (ListView)findViewById(R.id.listView1);
		listView.setOnItemClickListener(this);
		
		if(id != 1000){ // Shows the selected item from the menu
			listView.setVisibility(View.GONE);
			
			// Opened only for this single lookup and closed straight after.
			database.open();
			TextEntry textItem = database.findById(id);
			database.close();
			
			if(Build.VERSION.SDK_INT > 10){
				// "bio" and "vas" use fixed string resources. Any other type takes its title from
				// the entry's getText.
				if(type.equals("bio"))
					getActionBar().setTitle(R.string.text4);
				else if(type.equals("vas"))
					getActionBar().setTitle(R.string.text5);
				else
					getActionBar().setTitle(textItem.getText());
				
				getActionBar().setDisplayShowTitleEnabled(false);
				getActionBar().setDisplayShowTitleEnabled(true); 
			}
			// The body shown is the entry's getType value.
			textView.setText(textItem.getType());
			
			// For highlighting the selected text from the search results
			String keyword = this.getIntent().getExtras().getString("search_text");
			if(keyword != null){
				String content = textView.getText().toString();
				// String.replace is literal and case-sensitive, so only exact matches are wrapped.
				// For example, keyword "sea" in "sea and Sea" marks only the first.
				content = content.replace(keyword, "<b><font color='red'>"
						+keyword+"</font></b>");
				// Html.fromHtml treats plain newlines as whitespace, so they are turned into <br>
				// to keep the line breaks.
				content = content.replace("\n", "<br>");
				textView.setText(Html.fromHtml(content), TextView.BufferType.SPANNABLE);
			}
		
		}else{ // Shows the list view of the texts
			database.open();
			items = database.findTitlesByType(type);
			database.close();
			
			if(Build.VERSION.SDK_INT > 10){
				// Types other than these three keep the default title.
				if(type.equals("dast")){
					getActionBar().setTitle(R.string.text1);
				}else if(type.equals("khaterat_d")){
					getActionBar().setTitle(R.string.text2);	
				}else if(type.equals("khaterat_sh")){
					getActionBar().setTitle(R.string.text3);
				}
				
				getActionBar().setDisplayShowTitleEnabled(false);
				getActionBar().setDisplayShowTitleEnabled(true); 
			}
			textView.setVisibility(View.GONE);
			TextItemAdapter adapter = new TextItemAdapter
					(this,this, R.layout.text_itemlist, R.id.textView1, items);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.text_menu, menu);
		
		musicMenuItem = menu.findItem(R.id.sound);
		// Detail mode hides feedback. List mode hides the font size buttons, because they act on
		// textView, which is hidden there.
		if(!(id == 1000)){
			menu.findItem(R.id.feedback).setVisible(false);
		}else{
			menu.findItem(R.id.text_up).setVisible(false);
			menu.findItem(R.id.text_down).setVisible(false);
			menu.findItem(R.id.feedback).setVisible(true);
		}
		
		if(isMusicPlaying()){
			musicMenuItem.setIcon(R.drawable.ic_music_on);
		}else{
			musicMenuItem.setIcon(R.drawable.ic_music_off);
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onItemClick(AdapterView parent, View arg1, int position, long id) {
		Intent intent = new Intent(this, TextsActivity.class);
		String str = (String)items.get(position);
		intent.putExtra("type", type);
		// For an entry starting "42OMID", the split keeps "42" and the new activity opens text 42
		// with the same type.
		intent.putExtra("id", Integer.valueOf(str.split("OMID")[0]) );
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		  case R.id.sound:{
			  Intent intent = new Intent(TextsActivity.this, PlaySound.class);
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
		  case R.id.feedback:{ // Feedback in a dialog
			  Dialog dialog = new Dialog(this);
			  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			  dialog.setContentView(R.layout.dialog_feedback);
			  dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			  TextView tv = (TextView)dialog.findViewById(R.id.textView1);
			  tv.setTypeface(titleTypeface);
			  final EditText et = (EditText)dialog.findViewById(R.id.editText1);
			  et.setTypeface(titleTypeface);
			  tv = (TextView)dialog.findViewById(R.id.textView2);
			  tv.setTypeface(titleTypeface);
			  tv.setOnClickListener(new SmsShareClickListener(this, et));
			  dialog.show();
			  break;
		  }
		  case R.id.text_down:{
			  // Works from the view's current pixel size and stores the result, so later screens
			  // and onResume use it; for example, 27 becomes 26.
			  float size = textView.getTextSize();
			  textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size-1);
			  preferences.edit().putFloat("font_size", size-1).commit();
			  break;
		  }
		  case R.id.text_up:{
			  // For example, 27 becomes 28, which is stored so the next TextsActivity opens at
			  // that size.
			  float size = textView.getTextSize();
			  textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size+1);
			  preferences.edit().putFloat("font_size", size+1).commit();
			  break;
		  }
		  case R.id.search:{
			  Intent intent = new Intent(this, SearchActivity.class);
			  startActivity(intent);
			  break;
		  }
		  default: break;
		}
		
		return super.onOptionsItemSelected(item);
	}

	// Checks to see if music is playing in the background 
	private boolean isMusicPlaying() {
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    // Integer.MAX_VALUE removes the cap on returned services, so PlaySound is found wherever
	    // it appears in the list.
	    for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (PlaySound.class.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
	@Override
	protected void onResume(){
		// The stored font size is reapplied because another TextsActivity may have changed it. The
		// music icon is refreshed because another screen may have toggled the service.
		super.onResume();
		
		// Sets the font size
		if(textView != null)
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
					preferences.getFloat("font_size", 27) );		
		if(musicMenuItem != null){
			// Checks if music is playing or not
			if(isMusicPlaying()){
				musicMenuItem.setIcon(R.drawable.ic_music_on);
			}else{
				musicMenuItem.setIcon(R.drawable.ic_music_off);
			}
		}
	}
}
