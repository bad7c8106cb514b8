/*
 * Launcher screen. onCreate applies the game style, inflates the main layout, creates the shared
 * DataUtil database singleton and starts QuizService, then gives each menu button a click listener
 * that opens its screen. onDestroy stops that same service, so the service runs for as long as
 * this activity exists. The score board button gets its own listener because its intent also
 * carries the stored level.
 */
package com.gallavik.capitalquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gallavik.capitalquiz.core.DataUtil;
import com.gallavik.capitalquiz.core.QuizService;
import com.gallavik.capitalquiz.util.FontManager;
import com.gallavik.capitalquiz.util.Perference;
import com.gallavik.capitalquiz.util.UIHelper;
import com.gallavik.scoreboard.ScoreBoardActivity;

/**
 * The launcher. It opens the database and starts the music service, which the screens rely on,
 * and opens each screen from its button.
 */
public class CapitalQuizActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		UIHelper.initGameStyle(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// The return value is ignored; the call only makes sure the database singleton exists
		// before any screen that reads it is opened.
		DataUtil.getInstance(this);
		startService(new Intent(this, QuizService.class));

		openOnClick(R.id.one_player_button, OnePlayerActivity.class);
		openOnClick(R.id.two_players_button, TwoPlayersActivity.class);
		openOnClick(R.id.study_mode_button, StudyModeActivity.class);
		openOnClick(R.id.settings_button, SettingsActivity.class);
		findViewById(R.id.score_board_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(CapitalQuizActivity.this, ScoreBoardActivity.class);
				// The board shows the level's scores, as OnePlayerActivity sends it.
				intent.putExtra("level", Perference.getLevel(CapitalQuizActivity.this));
				startActivity(intent);
			}
		});
		FontManager.setFont(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the service that onCreate started, before the superclass tears the activity down.
		stopService(new Intent(this, QuizService.class));
		super.onDestroy();
	}

	/**
	 * Each click builds a fresh intent for the given screen class, with no extras.
	 */
	private void openOnClick(int buttonId, final Class<? extends Activity> screen) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(CapitalQuizActivity.this, screen));
			}
		});
	}
}
