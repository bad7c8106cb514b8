/*
 * Runs a two-player race over 20 true-or-false capital questions shown to both players at once.
 * Each question starts a five-second DelayThread. A press for which ReactHandler returns 0 scores
 * +1 if the statement is true and -1 if not, and then a one-second DelayThread moves on. Both
 * threads post to MessageHandler, which calls nextQuestion. After the last question the higher
 * score wins or a draw is announced. A timeout message carries the question id it was started for,
 * so a late timeout for an earlier question is ignored.
 */
package com.gallavik.capitalquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.capitalquiz.core.CapitalQuestionGenerator;
import com.gallavik.capitalquiz.util.FontManager;
import com.gallavik.capitalquiz.util.Perference;
import com.gallavik.capitalquiz.util.UIHelper;
import com.gallavik.question.TFQuestion;

public class TwoPlayersActivity extends Activity {
	private int mScoreA;
	private int mScoreB;
	public MessageHandler handler;
	private TextView mQuestionForA;
	private TextView mQuestionForB;
	private Button mReactButtonForA;
	private Button mReactButtonForB;
	private TextView mScoreViewA;
	private TextView mScoreViewB;
	private CapitalQuestionGenerator mQuestionGenerator;
	private TFQuestion mCurrentQuestion;
	private ReactHandler mReactHandler;
	private int mQuestionId;
	
	/**
	 * Durations in milliseconds. DelayThread tells the two delay kinds apart by comparing its
	 * duration with QUESTION_DELAY, so the two values must stay different.
	 */
	private static final int QUESTION_DELAY = 5000;
	private static final int ANSWER_DELAY = 1000;
	private static final int MAX_QUESTIONS = 20;
	/**
	 * These are also the numbers shown in the win message. 255 serves elsewhere as the draw marker
	 * and the probe value, so it must not equal either player.
	 */
	private static final int PLAYER_A = 1;
	private static final int PLAYER_B = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		UIHelper.initGameStyle(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twoplayers);

		handler = new MessageHandler();
		findViews();

		mQuestionForA.setTextSize(25);
		mQuestionForA.setTextColor(Color.GREEN);
		mQuestionForB.setTextSize(25);
		mQuestionForB.setTextColor(Color.GREEN);
		mReactButtonForA.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickHandler(PLAYER_A, mReactButtonForA);
			}
		});
		mReactButtonForB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickHandler(PLAYER_B, mReactButtonForB);
			}
		});
		FontManager.setFont(this);
		startQuiz();
	}

	/**
	 * Scores and the question counter are reset and a fresh ReactHandler is made before the first
	 * question. On first play the help dialog holds back nextQuestion until OK is tapped.
	 */
	private void startQuiz() {
		mQuestionId = 0;
		mScoreA = 0;
		mScoreB = 0;
		mReactHandler = new ReactHandler();
		mQuestionGenerator = new CapitalQuestionGenerator(this, 1);
		if (Perference.isTwoPlayersFirstTime(this)) {
			popHelpDlg();
		} else {
			nextQuestion();
		}
	}

	/**
	 * Both halves of the layout reuse the same child ids, so each view is looked up inside its own
	 * cell rather than from the activity.
	 */
	private void findViews() {
		LinearLayout cell = (LinearLayout) findViewById(R.id.cella);
		mQuestionForA = (TextView) cell.findViewById(R.id.question);
		mReactButtonForA = (Button) cell.findViewById(R.id.reactbutton);
		mScoreViewA = (TextView) cell.findViewById(R.id.score);

		cell = (LinearLayout) findViewById(R.id.cellb);
		mQuestionForB = (TextView) cell.findViewById(R.id.question);
		mReactButtonForB = (Button) cell.findViewById(R.id.reactbutton);
		mScoreViewB = (TextView) cell.findViewById(R.id.score);
	}

	/**
	 * mQuestionId counts shown questions and is raised only after a question is found, so
	 * questions 1 to 20 are shown and the 21st call ends the game. Up to four tries are made to
	 * get a question.
	 */
	private void nextQuestion() {
		if (mQuestionId < MAX_QUESTIONS) {
			int retry = 0;
			do {
				mCurrentQuestion = (TFQuestion) mQuestionGenerator
						.nextQuestion();
				++retry;
			} while (mCurrentQuestion == null && retry < 4);
			if (mCurrentQuestion == null) {
				UIHelper.showNoQuestionAndFinish(this);
				return;
			}
			mQuestionForA.setText(mCurrentQuestion.getQuestionContent());
			mQuestionForB.setText(mCurrentQuestion.getQuestionContent());
			mQuestionId++;
			mReactHandler.resetHandler();
			mReactButtonForA.setText("Press if true");
			mReactButtonForB.setText("Press if true");
			mReactButtonForA.setBackgroundResource(android.R.drawable.btn_default);
            mReactButtonForB.setBackgroundResource(android.R.drawable.btn_default);
                
			// The timeout thread records the current mQuestionId. If the question has changed by
			// the time it fires, MessageHandler ignores it.
			new DelayThread(QUESTION_DELAY).start();
		} else {
			gameFinish();
		}
	}

	/**
	 * A tie passes 255, which popHighScoreDlg turns into the draw message.
	 */
	private void gameFinish() {
		if (mScoreA > mScoreB) {
			popHighScoreDlg(PLAYER_A);
		} else if (mScoreA < mScoreB) {
			popHighScoreDlg(PLAYER_B);
		} else {
			popHighScoreDlg(255);
		}
	}

	/**
	 * Synchronized, so the two players' presses are judged one at a time. Only a 0 result from
	 * onPlayerHit changes a score and starts the one-second answer delay. A 2 leaves the button as
	 * it is, and any other result marks the press as late. Pressing on a false statement gives -1,
	 * so a score can go below zero.
	 */
	private synchronized void onClickHandler(int player, Button reactButton) {
		int reactStatus = mReactHandler.onPlayerHit(player);
		if (reactStatus == 0) {
			if (mCurrentQuestion.isTrueExpression()) {
				reactButton.setText("Good Job!");
                reactButton.setBackgroundResource(R.drawable.buttonright);
				updateScoreOnUI(player, 1);
			} else {
				reactButton.setText("You Are Wrong!");
                reactButton.setBackgroundResource(R.drawable.buttonwrong);
				updateScoreOnUI(player, -1);
			}
			new DelayThread(ANSWER_DELAY).start();
		} else if (reactStatus == 2) {
			// status 2 leaves the button unchanged
		} else {
			reactButton.setText("You are late...");
		}

	}

	private void updateScoreOnUI(int player, int score) {
		if (player == PLAYER_A) {
			mScoreA+=score;
            mScoreViewA.setText(String.valueOf(mScoreA));
		} else {
			mScoreB+=score;
            mScoreViewB.setText(String.valueOf(mScoreB));
		}
	}

	private boolean reachHighScore(int score) {
		return score >= 10 ? true : false;
	}

	/**
	 * The win text is set first and replaced for a draw; with 1 or 2 it reads Player 1 wins or
	 * Player 2 wins. The dialog cannot be cancelled, and tapping OK closes the activity.
	 */
	private void popHighScoreDlg(int player) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"Congratulations! Player " + player + " wins")
				.setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
		if(player == 255){
			builder.setMessage("Draw Game!");
		}
		AlertDialog alert = builder.create();
		alert.show();

	}

	private void popHelpDlg() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"20 Questions. Be fast and accurate!")
				.setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								nextQuestion();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case MessageInfo.QUESTION_DELAY:
					// question timed out; skip if already moved on or an answer is pending
					if (msg.arg1 == mQuestionId && !isInAnswerDelay()) {
						nextQuestion();
						break;
					}
					// Returning here also skips super.handleMessage for the ignored timeout.
					return;
				// No question-id check here; in this class this message is sent only by the answer
				// delay that a scoring press starts.
				case MessageInfo.ANSWER_DELAY:
					nextQuestion();
					break;
				default:
					break;
				}
			} catch (Exception e) {

			}
			super.handleMessage(msg);
		}

		/**
		 * Probes ReactHandler with 255, which is neither player. A nonzero result is read as an
		 * answer already given, so the timeout leaves the advance to the answer delay.
		 */
		private boolean isInAnswerDelay() {
			return mReactHandler.onPlayerHit(255) != 0;
		}

	}

	public class DelayThread extends Thread {

		public DelayThread(int time) {
			mSleepTime = time;
		}

		public void run() {
			// Any duration other than QUESTION_DELAY runs the answer path.
			if (mSleepTime == QUESTION_DELAY) {
				questionDelay();
			} else {
				answerDelay();
			}
		}

		private void questionDelay() {
			try {
				// arg1 is filled before sleeping, so the message carries the id of the question
				// shown when the thread started, e.g. 3, even if question 4 is on screen when it
				// is sent.
				Message msg = new Message();
				msg.what = MessageInfo.QUESTION_DELAY;
				msg.arg1 = mQuestionId;
				Thread.sleep(mSleepTime);
				handler.sendMessage(msg);
			} catch (Exception e) {

			}
		}

		private void answerDelay() {
			try {
				DelayThread.sleep(mSleepTime);
				Message msg = new Message();
				// This message advances unconditionally once the answer has been shown for
				// ANSWER_DELAY.
				msg.what = MessageInfo.ANSWER_DELAY;
				handler.sendMessage(msg);
			} catch (Exception e) {

			}
		}

		private int mSleepTime;

	}

}
