/*
 * Shows and edits the stored quiz preferences: difficulty level, one-player time level, sound on
 * or off, and quiz location. Each choice is written through Perference and then read back to
 * repaint the screen, so the highlight matches what was stored rather than what was tapped. A
 * three-way choice is shown by painting the chosen TextView in the highlight color and the others
 * in the normal color. The sound toggle also messages the quiz service so music starts or stops at
 * once. The public continent list also drives the location dialog of the study mode screen.
 */
package com.gallavik.capitalquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gallavik.capitalquiz.core.QuizService;
import com.gallavik.capitalquiz.util.FontManager;
import com.gallavik.capitalquiz.util.Perference;

public class SettingsActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		// Both colors must be loaded before initViews, because it paints the current settings
		// straight away and the echo methods read these fields.
		Resources res = getResources();
		_highlightColor = res.getColor(R.color.setting_color_selected);
		_normalColor = res.getColor(R.color.setting_color_normal);
		
		initViews();
		
		Button button = (Button)findViewById(R.id.setting_button);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Every choice is stored as soon as it is tapped, so closing the screen needs no
				// save step.
				finish();
			}
		});
		FontManager.setFont(this);
	}
	
	private void initViews() {

		// Paints the stored level before any tap, so the screen opens on the current choice. Each
		// listener below stores its constant and then reads the value back for painting.
		echoLevelSetting(Perference.getLevel(this));
		findViewById(R.id.setting_level_easy).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Perference.setLevel(SettingsActivity.this, LEVEL_EASY);
				echoLevelSetting(Perference.getLevel(SettingsActivity.this));	
			}
		});
		
		findViewById(R.id.setting_level_normal).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Perference.setLevel(SettingsActivity.this, LEVEL_NORMAL);
				echoLevelSetting(Perference.getLevel(SettingsActivity.this));	
			}
		});
		
		findViewById(R.id.setting_level_hard).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Perference.setLevel(SettingsActivity.this, LEVEL_HARD);
				echoLevelSetting(Perference.getLevel(SettingsActivity.this));	
			}
		});
		
		echoOnePlayerSetting(Perference.getOnePlayLevel(this));
		findViewById(R.id.setting_oneplaytime_easy).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Perference.setOnePlayLevel(SettingsActivity.this, ONEPLAYER_EASY);
				echoOnePlayerSetting(Perference.getOnePlayLevel(SettingsActivity.this));	
			}
		});
		
		findViewById(R.id.setting_oneplaytime_normal).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Perference.setOnePlayLevel(SettingsActivity.this, ONEPLAYER_NORMAL);
				echoOnePlayerSetting(Perference.getOnePlayLevel(SettingsActivity.this));	
			}
		});
		
		findViewById(R.id.setting_oneplaytime_hard).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Perference.setOnePlayLevel(SettingsActivity.this, ONEPLAYER_HARD);
				echoOnePlayerSetting(Perference.getOnePlayLevel(SettingsActivity.this));	
			}
		});
		
		echoSoundSetting(Perference.isSoundEnabled(this));
		findViewById(R.id.setting_music).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// The new state is the stored one flipped, not a field, so repeated taps
				// alternate: a stored true gives false and sends CLOSE_MUSIC.
				boolean enable = !Perference.isSoundEnabled(SettingsActivity.this);
				
				// The service is told first, through its static handler field, and the preference
				// is written after. sendMessage is called on that field directly, so it has to be
				// set by the time this runs.
				Message msg = new Message();
				msg.what = enable ? MessageInfo.START_MUSIC : MessageInfo.CLOSE_MUSIC;
				QuizService.mQuizServiceHandler.sendMessage(msg);
				
				Perference.enableSound(SettingsActivity.this, enable);
				echoSoundSetting(enable);
			}
		});
		
		echoLocationSetting(Perference.getLocation(this));
		// One builder is kept and reused: each tap on the location button calls show, which builds
		// a fresh dialog from it. The picked index selects the entry in Continents, and that text
		// itself is stored and then shown as the button label, e.g. item 1 stores Europe.
		final AlertDialog.Builder settingLocationDialog = new AlertDialog.Builder(this);
		settingLocationDialog.setTitle("Location");
		settingLocationDialog.setItems(Continents,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						Perference.setLocation(SettingsActivity.this, (Continents[item]).toString());
						echoLocationSetting(Perference.getLocation(SettingsActivity.this));
					}
				});
		settingLocationDialog.create();
		View locationButton = findViewById(R.id.setting_location_button);
		locationButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				settingLocationDialog.show();
			}
		});
	}
	
	/**
	 * The location button doubles as the display of the stored location, so its label is replaced
	 * with the stored string.
	 */
	private void echoLocationSetting(String location) {
		TextView v = (TextView)findViewById(R.id.setting_location_button);
		v.setText(location);		
	}
	
	/**
	 * Any value other than LEVEL_EASY or LEVEL_NORMAL falls to the default branch and highlights
	 * hard, so an unexpected stored value still lights exactly one option.
	 */
	private void echoLevelSetting(int level) {
		switch (level) {
		case LEVEL_EASY:
			((TextView)findViewById(R.id.setting_level_easy)).setTextColor(_highlightColor);
			((TextView)findViewById(R.id.setting_level_normal)).setTextColor(_normalColor);
			((TextView)findViewById(R.id.setting_level_hard)).setTextColor(_normalColor);
			break;
		case LEVEL_NORMAL:
			((TextView)findViewById(R.id.setting_level_easy)).setTextColor(_normalColor);
			((TextView)findViewById(R.id.setting_level_normal)).setTextColor(_highlightColor);
			((TextView)findViewById(R.id.setting_level_hard)).setTextColor(_normalColor);
			break;
		default:
			((TextView)findViewById(R.id.setting_level_easy)).setTextColor(_normalColor);
			((TextView)findViewById(R.id.setting_level_normal)).setTextColor(_normalColor);
			((TextView)findViewById(R.id.setting_level_hard)).setTextColor(_highlightColor);
				
		}
	}
	
	/**
	 * Yes and no form a two-way pair, so the shared helper is enough: the first id gets the
	 * highlight color and the second the normal color.
	 */
	private void echoSoundSetting(boolean enabled) {
		if (enabled) {
			setTextColor(R.id.setting_music_yes, R.id.setting_music_no);
		} else {
			setTextColor(R.id.setting_music_no, R.id.setting_music_yes);			
		}
	}	
	
	/**
	 * Same scheme as echoLevelSetting for the one-player time options; any value other than 0 or 1
	 * highlights the hard option.
	 */
	private void echoOnePlayerSetting(int level) {
		switch (level) {
		case ONEPLAYER_EASY:
			((TextView)findViewById(R.id.setting_oneplaytime_easy)).setTextColor(_highlightColor);
			((TextView)findViewById(R.id.setting_oneplaytime_normal)).setTextColor(_normalColor);
			((TextView)findViewById(R.id.setting_oneplaytime_hard)).setTextColor(_normalColor);
			break;
		case ONEPLAYER_NORMAL:
			((TextView)findViewById(R.id.setting_oneplaytime_easy)).setTextColor(_normalColor);
			((TextView)findViewById(R.id.setting_oneplaytime_normal)).setTextColor(_highlightColor);
			((TextView)findViewById(R.id.setting_oneplaytime_hard)).setTextColor(_normalColor);
			break;
		default:
			((TextView)findViewById(R.id.setting_oneplaytime_easy)).setTextColor(_normalColor);
			((TextView)findViewById(R.id.setting_oneplaytime_normal)).setTextColor(_normalColor);
			((TextView)findViewById(R.id.setting_oneplaytime_hard)).setTextColor(_highlightColor);
				
		}
	}
	
	/**
	 * Paints one view highlighted and one normal; both ids must resolve to TextViews in the
	 * current layout.
	 */
	private void setTextColor(int highlightViewId, int normalViewId) {
		TextView highlightView = (TextView)findViewById(highlightViewId);
		TextView normalView = (TextView)findViewById(normalViewId);
		
		highlightView.setTextColor(_highlightColor);
		normalView.setTextColor(_normalColor);
	}
	
	
	/**
	 * Order and text both matter: the dialog item index picks the entry, and the entry text is the
	 * stored location value, so renaming an entry changes what gets stored.
	 */
	public static final CharSequence[] Continents = {
		"All Location", "Europe", "North America", "Asia", "South America", "Africa", "Antarctica and Oceania"
	};
	
	private int _highlightColor;
	private int _normalColor;
	
	/**
	 * Values stored through Perference.setOnePlayLevel and matched in echoOnePlayerSetting.
	 */
	private static final int ONEPLAYER_EASY = 0;
	private static final int ONEPLAYER_NORMAL = 1;
	private static final int ONEPLAYER_HARD = 2;
	
	/**
	 * These are the values stored through Perference.setLevel and matched in echoLevelSetting.
	 * Changing them changes the meaning of settings already stored.
	 */
	private static final int LEVEL_EASY = 0;
	private static final int LEVEL_NORMAL = 1;
	private static final int LEVEL_HARD = 2;

}
