/*
 * Robolectric tests of the single-player quiz. The first test answers ten questions right and
 * checks the digit images, that the timer has stopped, and the score sent to the board. The second
 * answers wrongly once and forces the end of the set. The third chooses a location that has no
 * countries. The helpers read the shown question, look its country up with TestSupport.country,
 * find the button that shows its capital, and decode the mark carried by the board intent into a
 * SplitTimeScore.
 */
package com.gallavik.capitalquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavik.capitalquiz.util.Perference;
import com.gallavik.scoreboard.Score;
import com.gallavik.scoreboard.ScoreBoardActivity;
import com.gallavik.scoreboard.ScoreBoardUtil;
import com.gallavik.scoreboard.SplitTimeScore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class OnePlayerActivityTest {

	private static final int[] ANSWERS = { R.id.answerA, R.id.answerB, R.id.answerC, R.id.answerD };

	private OnePlayerActivity game;

	@After
	public void restoreTimeZone() {
		// Passing null restores the JVM's own default zone, so the zone set by one test does not
		// leak into others.
		TimeZone.setDefault(null);
	}

	@Test
	public void tenRightAnswersCommitTheScore() throws Exception {
		// A zone offset from UTC by a half hour, used for the minute-digit check after the loop.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		Perference.setLevel(TestSupport.freshApp(), 2);
		game = Robolectric.buildActivity(OnePlayerActivity.class).setup().get();
		// This test does not call isOnePlayerFirstTime first, so it dismisses the dialog the
		// activity shows before answering.
		press(ShadowAlertDialog.getLatestAlertDialog());

		for (int score = 1; score <= 10; score++) {
			String name = text(R.id.question);
			String[] country = TestSupport.country(name);
			// The flag drawable is named after the country code in lower case; for example, AUS
			// gives R.drawable.aus.
			int flag = game.getResources().getIdentifier(country[0].toLowerCase(), "drawable", game.getPackageName());
			assertEquals(flag, shadowOf(((ImageView) game.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
			Button right = option(country[1], true);
			right.performClick();
			assertEquals(R.drawable.buttonright, shadowOf(right.getBackground()).getCreatedFromResId());
			// The units image is number0 shifted by score mod 10, so after the tenth answer 10 %
			// 10 = 0 gives number0 again, and the tens digit is checked after the loop.
			assertImage(R.id.units, R.drawable.number0 + score % 10);
			if (score < 10) {
				// There is no wait after the tenth answer, because the game then shows the commit
				// dialog instead of another question.
				awaitNextQuestion(name);
			}
		}
		assertImage(R.id.tens_digit, R.drawable.number1);
		// The timer has stopped: a tick sent before the stop is handled first.
		shadowOf(Looper.getMainLooper()).idle();
		int seconds = image(R.id.timer_second_unit);
		// Waits for more than one real second, then idles; an unchanged seconds digit shows that
		// no more ticks were handled.
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
		assertImage(R.id.timer_second_unit, seconds);
		// Half an hour off UTC, the minutes still count from 0.
		assertImage(R.id.timer_minute_decade, R.drawable.time0);

		AlertDialog commit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(commit).getMessage().toString().startsWith("Congratulations!"));
		press(commit);
		// Besides decoding, this helper checks that the intent targets the board, carries update
		// and the level, and that the activity finishes.
		SplitTimeScore score = scoreSentToTheBoard();
		assertEquals(10, score.getMark());
		// The timer ran while the questions were answered.
		assertTrue(score.getTime() > 0);
	}

	@Test
	public void aWrongAnswerCostsOneAndShowsTheRightOption() throws Exception {
		// Reads the stored first-time flag before the activity starts; unlike the first test, no
		// start dialog is pressed afterwards.
		Perference.isOnePlayerFirstTime(TestSupport.freshApp());
		game = Robolectric.buildActivity(OnePlayerActivity.class).setup().get();
		String capital = TestSupport.country(text(R.id.question))[1];
		Button right = option(capital, true);
		Button wrong = option(capital, false);
		wrong.performClick();
		assertEquals(R.drawable.buttonwrong, shadowOf(wrong.getBackground()).getCreatedFromResId());
		// After a wrong answer, the right option is still marked, with green text.
		assertEquals(Color.GREEN, right.getCurrentTextColor());
		assertEquals(View.VISIBLE, game.findViewById(R.id.minus).getVisibility());
		// The units digit shows 1 while the minus sign is visible, which together is the score -1.
		assertImage(R.id.units, R.drawable.number1);
		// Only the first answer to a question counts.
		right.performClick();
		assertImage(R.id.units, R.drawable.number1);

		// Posts the end-of-set message directly instead of waiting for the game's own timing, then
		// idles so the handler runs it.
		game.handler.sendEmptyMessage(MessageInfo.WHOLE_SET_OVER);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog setOver = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(setOver).getMessage().toString().startsWith("The question set is closed"));
		press(setOver);
		// The decoded mark is the plain score, -1 from the single wrong answer.
		assertEquals(-1, scoreSentToTheBoard().getMark());
	}

	@Test
	public void aLocationWithoutCountriesShowsAnErrorAndExits() throws Exception {
		Context context = TestSupport.freshApp();
		Perference.isOnePlayerFirstTime(context);
		Perference.setLocation(context, "Antarctica");
		game = Robolectric.buildActivity(OnePlayerActivity.class).setup().get();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No question can be found for the chosen location.", shadowOf(error).getMessage().toString());
		press(error);
		assertTrue(game.isFinishing());
	}

	/** The option that shows the capital, or with right false one that does not. */
	private Button option(String capital, boolean right) {
		// Scans all four buttons and keeps the last match; when right is false, several buttons
		// can match and any of them will do.
		Button found = null;
		for (int id : ANSWERS) {
			Button button = (Button) game.findViewById(id);
			if (button.getText().toString().equals(capital) == right) {
				found = button;
			}
		}
		// If nothing matched, this fails with the capital as its message.
		assertNotNull(capital, found);
		return found;
	}

	private SplitTimeScore scoreSentToTheBoard() {
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(ScoreBoardActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("update", false));
		int level = Perference.getLevel(game);
		assertEquals(level, intent.getIntExtra("level", 0));
		assertTrue(game.isFinishing());
		// The mark extra packs time and score together; wrapping it in a Score with empty name,
		// date and nationality lets decode split it.
		return ScoreBoardUtil.decode(new Score("", level, intent.getIntExtra("mark", 0), "", ""));
	}

	private void press(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles so that the work posted by the button's handler runs before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next question comes after the answer delay, 1 s of real time. */
	private void awaitNextQuestion(String shown) throws Exception {
		// Polls up to 100 times at 50 ms, about 5 s, which is well over the 1 s delay, and idles
		// each round because the delay runs in real time.
		for (int i = 0; i < 100 && shown.equals(text(R.id.question)); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotEquals(shown, text(R.id.question));
	}

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	private int image(int id) {
		return shadowOf(((ImageView) game.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private void assertImage(int id, int drawable) {
		assertEquals(drawable, image(id));
	}
}
