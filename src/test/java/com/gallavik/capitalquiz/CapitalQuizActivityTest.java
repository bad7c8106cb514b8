/*
 * Robolectric test of the launcher. It clears static state with TestSupport.freshApp, stores level
 * 2 and starts the activity through the manifest's launch intent. It then checks that the database
 * singleton exists and that QuizService was started. Next it clicks each menu button in turn and
 * checks which screen starts, and finally checks that destroying the activity stops the service.
 */
package com.gallavik.capitalquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.gallavik.capitalquiz.core.DataUtil;
import com.gallavik.capitalquiz.core.QuizService;
import com.gallavik.capitalquiz.util.Perference;
import com.gallavik.scoreboard.ScoreBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CapitalQuizActivityTest {

	@Test
	public void startsTheServiceAndOpensEachScreen() throws Exception {
		Context context = TestSupport.freshApp();
		Perference.setLevel(context, 2);
		// Started as Android starts it: the manifest's launcher.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(CapitalQuizActivity.class.getName(), launch.getComponent().getClassName());
		ActivityController<CapitalQuizActivity> controller = Robolectric.buildActivity(CapitalQuizActivity.class, launch).setup();
		ShadowActivity launcher = shadowOf(controller.get());
		assertNotNull(DataUtil.getInstance());
		assertEquals(QuizService.class.getName(), launcher.getNextStartedService().getComponent().getClassName());

		int[] buttons = { R.id.one_player_button, R.id.two_players_button, R.id.study_mode_button, R.id.settings_button, R.id.score_board_button };
		Class<?>[] screens = { OnePlayerActivity.class, TwoPlayersActivity.class, StudyModeActivity.class, SettingsActivity.class, ScoreBoardActivity.class };
		Intent started = null;
		// buttons and screens are parallel arrays, so the i-th click must start the i-th screen;
		// getNextStartedActivity takes intents in order, so each click's intent is read before the
		// next click.
		for (int i = 0; i < buttons.length; i++) {
			controller.get().findViewById(buttons[i]).performClick();
			started = launcher.getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
		// started is left holding the last intent, the score board's, so this checks that the
		// level 2 stored at the start arrives as its extra.
		assertEquals(2, started.getIntExtra("level", 0));

		controller.destroy();
		assertEquals(QuizService.class.getName(), launcher.getNextStoppedService().getComponent().getClassName());
	}
}
