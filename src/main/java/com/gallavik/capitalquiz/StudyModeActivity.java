/*
 * Lets the user browse countries one at a time, with their capital and flag, moving forward or
 * back through a StudyQuestionGenerator. On start a location dialog is shown. Picking a continent
 * stores it and starts browsing; dismissing the dialog starts browsing with the location already
 * stored. Browsing resumes from the question saved when the screen was last destroyed.
 */
package com.gallavik.capitalquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gallavik.capitalquiz.core.CapitalStudyQuestion;
import com.gallavik.capitalquiz.core.StudyQuestionGenerator;
import com.gallavik.capitalquiz.util.FontManager;
import com.gallavik.capitalquiz.util.Perference;
import com.gallavik.capitalquiz.util.UIHelper;

public class StudyModeActivity extends Activity {

	private Button mNextButton;
    private Button mPreviousButton;
	private TextView mCountry;
	private TextView mCapital;
	private FlagView mFlagView;	
	private StudyQuestionGenerator mQuestionGenerator;
	private CapitalStudyQuestion mCurrentQuestion = null;
	
	@Override
	protected void onDestroy()
	{
		// Saves the shown question so the next visit starts from it through loadLastQuestion; the
		// MediaPlayer is released here to free its media resources.
		Perference.saveLastQuestion(this, mCurrentQuestion);
		applaudSoundPlayer.release();
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		UIHelper.initGameStyle(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.studymode);
		
		initSound();
		findViews();

		mNextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				nextQuestion();
			}
		});
		
		mPreviousButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				previousQuestion();
			}
		});

		FontManager.setFont(this);
		
		// The generator is only created once this dialog is answered or cancelled, through
		// startQuiz.
		popLocationDlg();
		
	}
	
	private MediaPlayer applaudSoundPlayer;
	
	public void initSound()
	{
		applaudSoundPlayer = MediaPlayer.create(this, R.drawable.applaud);
	}

	/**
	 * The generator is built after the location is stored, and the saved question is handed to
	 * getNextQuestion as the starting point.
	 */
	private void startQuiz() {
		mQuestionGenerator = new StudyQuestionGenerator(this);
		mCurrentQuestion = Perference.loadLastQuestion(this);
		nextQuestion();		
	}
	
	private void findViews () {
			
			mNextButton = (Button)findViewById(R.id.nextbutton);
			mPreviousButton = (Button)findViewById(R.id.previousbutton);
			mCountry = (TextView)findViewById(R.id.country);
			mCapital = (TextView)findViewById(R.id.capital);		
			mFlagView = (FlagView)findViewById(R.id.image);
			View map = findViewById(R.id.worldmap);
			// An alpha of 150 out of 255 leaves the map background partly see-through.
			map.getBackground().setAlpha(150);
	}


	/**
	 * Makes up to three tries. After a failed try the current question is null, so later tries ask
	 * the generator with null instead of the previous question. If all three return null the error
	 * window is shown and the views keep their old content.
	 */
	private void nextQuestion() {
		int loop = 0;
		do {
			mCurrentQuestion = mQuestionGenerator.getNextQuestion(mCurrentQuestion);
			++loop;
		} while (mCurrentQuestion == null && loop < 3);
		if (mCurrentQuestion == null) {
			showErrorWindowAndExit();
			return;
		}
		updateUI();
	}

	private void updateUI()
	{
		updateCountryName();
		updateNationalFlag();
		updateCapital();
	}
	/**
	 * Mirrors nextQuestion, walking backward with the same three tries.
	 */
	private void previousQuestion() {
		int loop = 0;
		do {
			mCurrentQuestion = mQuestionGenerator.getPreviousQuestion(mCurrentQuestion);
			++loop;
		} while (mCurrentQuestion == null && loop < 3);
		if (mCurrentQuestion == null) {
			showErrorWindowAndExit();
			return;
		}
		updateUI();
	}	
	
	private void updateCapital() {
		mCapital.setText(mCurrentQuestion.getCapital());
	}
	
	private void updateCountryName() {		
		mCountry.setText(mCurrentQuestion.getName());
	}	
	
	private void showErrorWindowAndExit () {
		UIHelper.showNoQuestionAndFinish(this);
	}
	
	/**
	 * The flag code, lower-cased, is looked up as a drawable name in the app package.
	 * getIdentifier returns 0 when no such drawable exists, and then the previous flag stays on
	 * screen.
	 */
	private void updateNationalFlag() {
		String flagCode = mCurrentQuestion.getFlagCode();
		int resID = getResources().getIdentifier(flagCode.toLowerCase(), "drawable", "com.gallavik.capitalquiz");
		if (resID != 0) {
			mFlagView.setImageResource(resID);
		}
	}
	
	private void popLocationDlg() {
		final AlertDialog.Builder settingLocationDialog = new AlertDialog.Builder(this);
		settingLocationDialog.setTitle("Location");
		settingLocationDialog.setItems(SettingsActivity.Continents,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						Perference.setLocation(StudyModeActivity.this, (SettingsActivity.Continents[item]).toString());
						startQuiz();
					}
				});		
		settingLocationDialog.setOnCancelListener(new DialogInterface.OnCancelListener ()
		{

			@Override
			public void onCancel(DialogInterface dialog) 
			{
				startQuiz();			
			}
		});
		settingLocationDialog.create();
		settingLocationDialog.show();
	}
}
