/*
 * Runs the main menu screen. Five image buttons open TextsActivity with type "bio" or "vas", the
 * texts menu, the picture grid and the video screen, while splash images fade in and out and a
 * runnable fires twenty seconds after creation. The action-bar menu offers feedback, gift, about
 * and sound; gift and feedback turn into animated views while their stored flags are true or
 * absent. Back opens an exit dialog instead of closing, and onResume re-syncs the sound icon with
 * the running PlaySound service.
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
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ir.telvara.sayyad.help.PlaySound;

public class MainActivity extends Activity implements OnClickListener {
	ImageView splashView, cloudView;
	Typeface customFont, secondaryFont;
	SharedPreferences preferences;
	Animation heartAnimation;
	/** Holds splashRunnable until it runs or the screen is destroyed. */
	Handler handler;
	AbsoluteLayout controlLayout;
	MenuItem soundMenuItem;

	/**
	 * Created once per activity; onCreate posts it with a 20-second delay, and ShowViewThread is
	 * handed this activity.
	 */
	private final Runnable splashRunnable = new ShowViewThread(this);

	/**
	 * Reuses the exit-dialog layout: the message and first button get gift texts, the first button
	 * gets a GiftSendListener holding the dialog, and the other two buttons are removed
	 * with GONE.
	 */
	final void showGiftDialog() {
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
		yesButton.setOnClickListener(new GiftSendListener(this,
				dialog)); // Confirmation button
		TextView noButton = (TextView) dialog.findViewById(R.id.button2);
		noButton.setVisibility(View.GONE);
		TextView midButton = (TextView) dialog.findViewById(R.id.button3);
		midButton.setVisibility(View.GONE);
		dialog.show();
	}

	/**
	 * The action view copies the item's own icon so the animated view looks like the item. Taps
	 * then reach MenuClickListener with the item id rather than onOptionsItemSelected. The local
	 * heartAnimation shadows the field, which is left untouched. Below API 11 the item stays
	 * plain.
	 */
	private void addMenuActionView(Menu menu, int itemId) {
		if (android.os.Build.VERSION.SDK_INT > 10) {
			LayoutInflater inflater = (LayoutInflater)getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ImageView heartLayout = (ImageView) inflater.inflate(R.layout.action_layout, null);
			heartLayout.setImageDrawable(menu.findItem(itemId).getIcon());
			Animation heartAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.heart);
			heartAnimation.setRepeatCount(Animation.INFINITE);
			heartLayout.startAnimation(heartAnimation);
			heartLayout.setOnClickListener(new MenuClickListener(this, itemId));
			menu.findItem(itemId).setActionView(heartLayout);
		}
	}

	/**
	 * Puts ids[i] on splashView with a fade animation and hands what follows to
	 * ImageLoopAnimationListener, which receives the array, the index, the view and the loop flag.
	 * imageView10 is hidden while index 1 is shown and visible for any other index.
	 */
	final void showSplashImage(ImageView splashView, final int[] ids, int i, final boolean loop) {
		ImageView tempView = (ImageView) findViewById(R.id.imageView10);
		if(i == 1) tempView.setVisibility(View.INVISIBLE);
		else tempView.setVisibility(View.VISIBLE);
		splashView.setVisibility(View.INVISIBLE);
		splashView.setImageResource(ids[i]);
		// Timeline of one run: a decelerating fade-in over 0–2500 ms, full opacity until 5500 ms,
		// then an accelerating fade-out over 5500–6000 ms. setRepeatCount(1) asks for one repeat
		// of the whole set.
		Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(2500);
		Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setStartOffset(5500);
		fadeOut.setDuration(500);
		// false lets each child keep its own interpolator instead of sharing one from the set.
		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeIn);
		animation.addAnimation(fadeOut);
		animation.setRepeatCount(1);
		splashView.setAnimation(animation);
		animation.setAnimationListener(new ImageLoopAnimationListener(this, ids, i, splashView, loop));
	}

	/**
	 * SmsClickListener receives the EditText itself rather than its text, so it can read what was
	 * typed at the moment of the click.
	 */
	final void showFeedbackDialog() {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_feedback);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView header = (TextView) dialog.findViewById(R.id.textView1);
		header.setTypeface(customFont);
		EditText msgInput = (EditText) dialog.findViewById(R.id.editText1);
		msgInput.setTypeface(customFont);
		TextView sendButton = (TextView) dialog.findViewById(R.id.textView2);
		sendButton.setTypeface(customFont);
		sendButton.setOnClickListener(new SmsClickListener(this, msgInput));
		dialog.show();
	}

	/**
	 * Returns true once a running service's class name matches PlaySound; an empty list gives
	 * false.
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
	public void onBackPressed() {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_exit);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		((TextView) dialog.findViewById(R.id.msg_exit)).setTypeface(customFont);
		TextView yesButton = (TextView) dialog.findViewById(R.id.button1);
		yesButton.setTypeface(customFont);
		TextView noButton = (TextView) dialog.findViewById(R.id.button2);
		noButton.setTypeface(customFont);
		TextView midButton = (TextView) dialog.findViewById(R.id.button3);
		midButton.setTypeface(customFont);
		yesButton.setOnClickListener(new ExitClickListener(this));
		noButton.setOnClickListener(new DismissDialogClickListener(this, dialog));
		midButton.setOnClickListener(new RateClickListener(this));
		dialog.show();
	}

	/**
	 * All five image buttons share this handler and are told apart by view id. The two
	 * TextsActivity cases pass a "type" string and an int "id" extra, the other cases start their
	 * screens without extras, and clicks from any other id do nothing.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.imageView6:
			intent = new Intent(this, TextsActivity.class);
			intent.putExtra("type", "bio");
			intent.putExtra("id", 1);
			startActivity(intent);
			break;
		case R.id.imageView5:
			intent = new Intent(this, TextsActivity.class);
			intent.putExtra("type", "vas");
			intent.putExtra("id", 72);
			startActivity(intent);
			break;
		case R.id.imageView4:
			intent = new Intent(this, TextsMenuActivity.class);
			startActivity(intent);
			break;
		case R.id.imageView3:
			intent = new Intent(this, ImagesActivity.class);
			startActivity(intent);
			break;
		case R.id.imageView2:
			intent = new Intent(this, VideoActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainmenu);
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Register Screen ON
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Action Bar
		if (android.os.Build.VERSION.SDK_INT > 10) {
			getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#295486")));
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(true);
		}
		customFont = Typeface.createFromAsset(getAssets(), "fonts/BMitra.ttf");
		secondaryFont = Typeface.createFromAsset(getAssets(), "fonts/BRoya.ttf");
		int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		TextView titleView = ((TextView) getWindow().findViewById(titleId));
		if(titleView != null)  
			titleView.setTypeface(customFont); 
		// The first cloud starts its rtl10 animation at once and the second is hidden.
		// splashRunnable is then posted on a Handler built on the UI thread, so it runs there
		// after 20000 ms unless onDestroy removes it first.
		controlLayout = (AbsoluteLayout) findViewById(R.id.control_layout);
		ImageView cloudImage = (ImageView) findViewById(R.id.cloud1);
		Animation cloudAnimationOut = AnimationUtils.loadAnimation(this, R.anim.rtl10);
		cloudImage.startAnimation(cloudAnimationOut);		
		cloudView = (ImageView) findViewById(R.id.cloud2);
		cloudView.setVisibility(View.INVISIBLE);
		handler = new Handler();
		handler.postDelayed(splashRunnable, 20000); // Wait 20 seconds
		splashView = (ImageView) findViewById(R.id.imageView1);
		// Both drawables go into one array so the animation listener can step between them by
		// index.
		final int[] ids = new int[2];
		ids[0] = R.drawable.sayyad_splash;
		ids[1] = R.drawable.sayyad2_splash;
		// Both calls target the same splashView. Each sets its image, imageView10's visibility and
		// a new animation, so after the second call the view holds ids[1], imageView10 is hidden,
		// and only the second call's animation and listener remain attached.
		showSplashImage(splashView, ids, 0, true);
		showSplashImage(splashView, ids, 1, true);
		final ImageView biographyImage = (ImageView) findViewById(R.id.imageView6);
		final ImageView vasiyatImage = (ImageView) findViewById(R.id.imageView5);
		final ImageView textImage = (ImageView) findViewById(R.id.imageView4);
		final ImageView galleryImage = (ImageView) findViewById(R.id.imageView3);
		final ImageView videoImage = (ImageView) findViewById(R.id.imageView2);
		biographyImage.setOnClickListener(this);
		vasiyatImage.setOnClickListener(this);
		textImage.setOnClickListener(this);
		galleryImage.setOnClickListener(this);
		videoImage.setOnClickListener(this);
		heartAnimation = AnimationUtils.loadAnimation(this, R.anim.heart);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		// Slideshow is hidden here, while feedback, gift and about stay visible.
		menu.findItem(R.id.slideshow).setVisible(false);
		soundMenuItem = menu.findItem(R.id.sound);
		if(isSoundPlaying()) {
			soundMenuItem.setIcon(R.drawable.ic_music_on);
		} else {
			soundMenuItem.setIcon(R.drawable.ic_music_off);
		}
		// Each flag defaults to true, so its item stays animated until false is stored under its
		// own key. The two keys are independent.
		if (preferences.getBoolean("id" + R.id.gift,
				true)) {
			addMenuActionView(menu, R.id.gift);
		}
		if (preferences.getBoolean("id" + R.id.feedback,
				true)) {
			addMenuActionView(menu, R.id.feedback);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		// Feedback and gift arrive here only while shown as plain items; while an action view is
		// set, MenuClickListener takes the tap.
		switch (item.getItemId()) {
		case R.id.feedback:
			showFeedbackDialog();
			break;
		case R.id.gift:
			showGiftDialog();
			break;
		case R.id.about:
			intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.sound:
			Intent playIntent = new Intent(this, PlaySound.class);
			// The running state picks the direction: stop when running, otherwise start. The icon
			// is swapped and the choice is committed synchronously under "sound".
			if(isSoundPlaying()) {
				item.setIcon(R.drawable.ic_music_off);
				stopService(playIntent);
				preferences.edit().putBoolean("sound", false).commit();
			} else {
				item.setIcon(R.drawable.ic_music_on);
				startService(playIntent);
				preferences.edit().putBoolean("sound", true).commit();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped before the menu exists; otherwise the icon follows any change made while this
		// screen was paused.
		if(soundMenuItem != null) {
			if(isSoundPlaying()) {
				soundMenuItem.setIcon(R.drawable.ic_music_on);
			} else {
				soundMenuItem.setIcon(R.drawable.ic_music_off);
			}
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(splashRunnable);
		super.onDestroy();
	}
}
