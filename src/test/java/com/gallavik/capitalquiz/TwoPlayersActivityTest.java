/*
 * Robolectric tests of the two-player true/false game, in which both cells show the same statement
 * and the first press scores. The first test checks who scores, how timeouts and the answer delay
 * interact, and the result after twenty questions. The second drives the buttons with real touch
 * coordinates, and the third checks the error for a location without countries. timeOut posts
 * QUESTION_DELAY with the question number in arg1 and idles so the handler runs it.
 */
package com.gallavik.capitalquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gallavik.capitalquiz.util.Perference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class TwoPlayersActivityTest {

	private TwoPlayersActivity game;

	@Test
	public void theFirstPressScoresAndTwentyQuestionsEndTheGame() throws Exception {
		TestSupport.freshApp();
		game = Robolectric.buildActivity(TwoPlayersActivity.class).setup().get();
		// Presses the dialog shown on start before the first statement is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		String statement = text(R.id.cellb, R.id.question);
		assertEquals(statement, text(R.id.cella, R.id.question));
		Matcher m = Pattern.compile("(.+) is the capital of (.+)").matcher(statement);
		assertTrue(statement, m.matches());
		// The statement is true when the capital stored for the named country equals the named
		// city.
		boolean isTrue = TestSupport.country(m.group(2))[1].equals(m.group(1));
		// The cellb player presses first and scores 1 if the statement is true, or -1 if it is
		// false.
		game.findViewById(R.id.cellb).findViewById(R.id.reactbutton).performClick();
		assertEquals(isTrue ? "Good Job!" : "You Are Wrong!", text(R.id.cellb, R.id.reactbutton));
		assertEquals(isTrue ? "1" : "-1", text(R.id.cellb, R.id.score));
		// The cellb player pressed first, so the cella press is late and its score stays 0.
		game.findViewById(R.id.cella).findViewById(R.id.reactbutton).performClick();
		assertEquals("You are late...", text(R.id.cella, R.id.reactbutton));
		assertEquals("0", text(R.id.cella, R.id.score));

		// The question's timeout waits for the answer's delay, which brings the next question.
		timeOut(1);
		assertEquals(statement, text(R.id.cella, R.id.question));
		// Polls for up to about 5 s until the answer delay brings the second question.
		for (int i = 0; i < 100 && statement.equals(text(R.id.cella, R.id.question)); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String second = text(R.id.cella, R.id.question);
		assertNotEquals(statement, second);
		assertEquals("Press if true", text(R.id.cellb, R.id.reactbutton));
		// A timeout for question 1 that arrives while question 2 is shown leaves the question
		// unchanged.
		timeOut(1);
		assertEquals(second, text(R.id.cella, R.id.question));

		// Timeouts for questions 2 to 20 end the game; the only points came from the first press,
		// so cellb (player 2) wins if the statement was true, and otherwise player 1 wins with 0
		// against -1.
		for (int question = 2; question <= 20; question++) {
			timeOut(question);
		}
		assertEquals("Congratulations! Player " + (isTrue ? 2 : 1) + " wins", message());

		// In a new game with no presses, all twenty questions time out with both players at 0,
		// which is a draw.
		game = Robolectric.buildActivity(TwoPlayersActivity.class).setup().get();
		for (int question = 1; question <= 20; question++) {
			timeOut(question);
		}
		assertEquals("Draw Game!", message());
	}

	@Test
	public void eachPlayerTapsTheButtonWhereItIsDrawn() throws Exception {
		Perference.isTwoPlayersFirstTime(TestSupport.freshApp());
		game = Robolectric.buildActivity(TwoPlayersActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// cella is drawn upside down, so its tap point is mirrored within the cell; cellb taps
		// afterwards and is late.
		tap(R.id.cella, true);
		tap(R.id.cellb, false);
		assertNotEquals("0", text(R.id.cella, R.id.score));
		assertEquals("You are late...", text(R.id.cellb, R.id.reactbutton));
	}

	@Test
	public void aLocationWithoutCountriesShowsAnErrorAndExits() throws Exception {
		Context context = TestSupport.freshApp();
		Perference.isTwoPlayersFirstTime(context);
		Perference.setLocation(context, "Antarctica");
		game = Robolectric.buildActivity(TwoPlayersActivity.class).setup().get();
		// A late timeout of an earlier game may open that game's dialog too: take this game's own.
		AlertDialog error = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Keeps the last shown dialog whose base context is this activity.
			error = ((ContextWrapper) dialog.getContext()).getBaseContext() == game ? (AlertDialog) dialog : error;
		}
		assertEquals("No question can be found for the chosen location.", shadowOf(error).getMessage().toString());
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
	}

	/** Touches the centre of the cell's button where it shows on the screen; cella shows upside down. */
	private void tap(int cellId, boolean flipped) {
		View cell = game.findViewById(cellId);
		View button = cell.findViewById(R.id.reactbutton);
		// Centre of the button in the cell's coordinates; in a cell 100 wide, a centre at x = 20
		// is mirrored to 80 when flipped.
		float x = button.getLeft() + button.getWidth() / 2f;
		float y = button.getTop() + button.getHeight() / 2f;
		if (flipped) {
			x = cell.getWidth() - x;
			y = cell.getHeight() - y;
		}
		int[] place = new int[2];
		// Adds the cell's position in the window, because the events are dispatched to the whole
		// activity.
		cell.getLocationInWindow(place);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// A down followed by an up at the same point makes a tap.
			game.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, place[0] + x, place[1] + y, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sends the timeout of the given question, as its delay thread does. */
	private void timeOut(int question) {
		Message timeout = game.handler.obtainMessage(MessageInfo.QUESTION_DELAY);
		timeout.arg1 = question;
		timeout.sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int cell, int id) {
		return ((TextView) game.findViewById(cell).findViewById(id)).getText().toString();
	}

	private String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
