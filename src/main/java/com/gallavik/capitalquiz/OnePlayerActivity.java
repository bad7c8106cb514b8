/*
 * Runs a timed single-player capital quiz in which each question shows a flag, a question and four
 * capital buttons. A click counts only when ReactHandler.onPlayerHit returns 0; it adds or
 * subtracts one point, marks the buttons, and starts a one-second DelayThread that posts
 * NEXT_QUESTION to MessageHandler, which loads the next question and re-arms the ReactHandler.
 * startTimer starts both the on-screen TimerHandler and a three-minute DelayThread that posts
 * WHOLE_SET_OVER. Reaching 10 points stops the timer and offers score submission; the timeout
 * offers it too unless 10 was already reached.
 */
package com.gallavik.capitalquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavik.capitalquiz.core.CapitalQuestionGenerator;
import com.gallavik.capitalquiz.core.CapitalQuizQuestion;
import com.gallavik.capitalquiz.util.FontManager;
import com.gallavik.capitalquiz.util.Perference;
import com.gallavik.capitalquiz.util.UIHelper;
import com.gallavik.scoreboard.ScoreBoardActivity;
import com.gallavik.scoreboard.ScoreBoardUtil;

import java.util.Random;

public class OnePlayerActivity extends Activity{
    /**
     * The target score, compared with >= by reachedHighScore after each correct answer and again
     * when the three minutes end.
     */
    private static final int MAX_SCORE = 10;
    private static final int MAX_ANSWERS = 4;
    private static final int ANSWER_A = 0;
    private static final int ANSWER_B = 1;
    private static final int ANSWER_C = 2;
    private static final int ANSWER_D = 3;
    private static final int MAX_ICON = 28;
    /**
     * Milliseconds before the next question appears; DelayThread also compares its sleep time with
     * this value, so any other sleep time makes it post WHOLE_SET_OVER instead.
     */
    private static final int ANSWER_DELAY = 1000;
    /**
     * 3 minutes in milliseconds (180 × 1000), the limit stated in the help dialog text.
     */
    private static final int WHOLE_SET_DELAY = 180000;
    
    private Button[] mAnswers       = new Button[MAX_ANSWERS];
    private ReactHandler mReactHandler;
    private CapitalQuestionGenerator mQuestionGenerator;
    private CapitalQuizQuestion mCurrentQuestion;
    private FlagView mIconView;
    private TextView mQuestion;
    private int mQuestionId;
    private Random mRandom;
    private Button mCurrentAnswer;
    private Button mRightAnswer;
    /**
     * Starts as true so that resetRightAnswerButton leaves mRightAnswer alone before any wrong
     * answer, while it is still null.
     */
    private Boolean mCurrentCorrectness = true;
    /**
     * Drops by one for each wrong answer, so it can be negative; updateScoreOnUI shows the sign
     * separately.
     */
    private int mScore;
    
    private ImageView mScoreViewMinus;
    private ImageView mScoreViewTensDigit;
    private ImageView mScoreViewUnits;
    private TimerHandler mTimerHandler;
    public MessageHandler handler;
    
    /**
     * Button A's original colours and text size, used to undo the enlarged green highlight on the
     * correct button.
     */
    private ColorStateList mAnswerTextColor;
    private float mAnswerTextSize;
    
    private MediaPlayer applaudSoundPlayer;
    
    /**
     * Indexed by one decimal digit; updateScoreOnUI looks up |score|/10 and |score|%10, so the
     * tens lookup stays in range only while |score| is below 100.
     */
    private static int[] numImageResources = { R.drawable.number0,
                                             R.drawable.number1,
                                             R.drawable.number2,
                                             R.drawable.number3,
                                             R.drawable.number4,
                                             R.drawable.number5,
                                             R.drawable.number6,
                                             R.drawable.number7,
                                             R.drawable.number8,
                                             R.drawable.number9 };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UIHelper.initGameStyle(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oneplayer);
        initSound();
        handler = new MessageHandler();
        mRandom = new Random();
        findViews();
        for(int i = 0; i < MAX_ANSWERS; ++i) {
            // A final copy of the loop index, so each listener keeps its own button index.
            final int answer = i;
            mAnswers[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onClickHandler(answer, mAnswers[answer]);
                }
            });
        }
        FontManager.setFont(this);
        startQuiz();
    }
    
    public void initSound() {
        applaudSoundPlayer = MediaPlayer.create(this, R.drawable.applaud);
    }
    
    @Override
    protected void onDestroy() {
        applaudSoundPlayer.release();
        super.onDestroy();
    }
    
    /**
     * Marks the chosen button green or red. On a wrong answer it uses getCorrectAnswer as an index
     * into mAnswers to enlarge the correct button to 1.5× size in green. In either case it redraws
     * the score and schedules the next question one second later. For example, a correct click at
     * 9 points raises the score to 10, stops the timer and shows the submit dialog.
     */
    private synchronized void onClickHandler(int answer, Button reactButton){
        int reactStatus = mReactHandler.onPlayerHit(answer);
        if(reactStatus == 0){
            mCurrentAnswer = reactButton;
            mCurrentCorrectness = reactButton.getText().equals(mCurrentQuestion.getCorrectAnswerText());
            if(mCurrentCorrectness){
                mScore += 1;
                if(Perference.isSoundEnabled(this)){
                    applaudSoundPlayer.start();
                }
                reactButton.setBackgroundResource(R.drawable.buttonright);
                if(reachedHighScore()){
                    stopTimer();
                    popHighScoreDlg(getTimerPassed());
                }
            }
            else{
                mScore -= 1;
                mCurrentAnswer.setBackgroundResource(R.drawable.buttonwrong);
                mRightAnswer = mAnswers[mCurrentQuestion.getCorrectAnswer()];
                mRightAnswer.setTextColor(Color.GREEN);
                mRightAnswer.setTextSize(mAnswerTextSize*1.5f);
            }
            // The delay starts even when 10 is reached, so the next question still loads behind
            // the dialog.
            updateScoreOnUI();
            new DelayThread(ANSWER_DELAY).start();
        }
    }

    /**
     * Resets the score and question count and creates a new ReactHandler and generator. On the
     * first play, questions and the timers wait until the help dialog is dismissed.
     */
    private void startQuiz(){
        this.mQuestionId = 0;
        mScore = 0;
        updateScoreOnUI();
        mReactHandler = new ReactHandler();
        mQuestionGenerator = new CapitalQuestionGenerator(this, 2);
        if(Perference.isOnePlayerFirstTime(this)) {
            popHelpDlg();
        }
        else {
            nextQuestion();
            startTimer();
        }
    }
    
    private void findViews(){
        mQuestion      = (TextView)findViewById(R.id.question);
        
        //init anwsers' buttons
        mAnswers[ANSWER_A] = (Button)findViewById(R.id.answerA);
        mAnswers[ANSWER_A].getBackground().setAlpha(200);
        mAnswers[ANSWER_B] = (Button)findViewById(R.id.answerB);
        mAnswers[ANSWER_C] = (Button)findViewById(R.id.answerC);
        mAnswers[ANSWER_D] = (Button)findViewById(R.id.answerD);
        // Must run after the answer buttons are found and before any highlight changes them,
        // because these values are what the reset methods restore.
        getTextSizeAndColor();
        
        //init score board
        mScoreViewMinus     = (ImageView)findViewById(R.id.minus);
        mScoreViewTensDigit = (ImageView)findViewById(R.id.tens_digit);
        mScoreViewUnits     = (ImageView)findViewById(R.id.units);
        
        //init timer
        mTimerHandler = new TimerHandler(
                (ImageView)findViewById(R.id.timer_minute_decade),
                (ImageView)findViewById(R.id.timer_minute_unit),
                (ImageView)findViewById(R.id.timer_second_decade),
                (ImageView)findViewById(R.id.timer_second_unit));
        
        //set national flag / icon
        mIconView = (FlagView) findViewById(R.id.image);
        View map = findViewById(R.id.worldmap);
        // An alpha of 150 out of 255 makes the world map background partly transparent.
        map.getBackground().setAlpha(150);
    }

    private void getTextSizeAndColor() {
        mAnswerTextColor = mAnswers[ANSWER_A].getTextColors();
        mAnswerTextSize = mAnswers[ANSWER_A].getTextSize();
    }
    
    /**
     * Load a new question and reset the answer buttons
     */
    private void nextQuestion(){
        // Tries the generator up to three times; if it still returns null, the activity shows an
        // error and exits without touching the views.
        int loop = 0;
        do{
            mCurrentQuestion = (CapitalQuizQuestion)mQuestionGenerator.nextQuestion();
            ++loop;
        }while(mCurrentQuestion == null && loop < 3);
        
        if(mCurrentQuestion == null){
            showErrorWindowAndExit();
            return;
        }

        mQuestion.setText(mCurrentQuestion.getQuestionContent(), TextView.BufferType.SPANNABLE);
        Spannable span = (Spannable)mQuestion.getText();
        // Colours the first 38.2% of the question text. For example, a 50-character question gives
        // 19.1, intValue 19, so characters 0 to 18 get the colour, given as ARGB with full alpha.
        Double length = mCurrentQuestion.getQuestionContent().length()*0.382;
        span.setSpan(new ForegroundColorSpan(0xffffec8b), 0, length.intValue(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        String[] answers = mCurrentQuestion.getAnswerOptions();
        // Expects getAnswerOptions to hold at least four entries, one for each button.
        for(int i=0; i<MAX_ANSWERS; i++){
            mAnswers[i].setText(answers[i]);
        }
        // Clears the previous question's red or green button and the enlarged correct answer
        // before the new question can be clicked.
        resetCurrentAnswerButton();
        resetRightAnswerButton();
        mQuestionId++;
        updateNationalFlag();
        // Re-arms the click gate so the first click on this question is accepted again.
        mReactHandler.resetHandler();
    }
    
    private void showErrorWindowAndExit() {
        UIHelper.showNoQuestionAndFinish(this);
    }

    private void updateNationalFlag() {
        String flagCode = mCurrentQuestion.getCode();
        // Looks up a drawable named after the lowercased country code; getIdentifier returns 0
        // when none exists, and the previous flag then stays shown.
        int resID = getResources().getIdentifier(flagCode.toLowerCase(), "drawable", "com.gallavik.capitalquiz");
        if(resID!=0){
            mIconView.setImageResource(resID);
        }
    }


    private void resetCurrentAnswerButton() {
        if(mCurrentAnswer != null){
            mCurrentAnswer.setBackgroundResource(R.drawable.button);
        }
    }
    
    private void resetRightAnswerButton() {
        if(mCurrentCorrectness == false) {
            mRightAnswer.setTextColor(mAnswerTextColor);
            mRightAnswer.setTextSize(mAnswerTextSize);
        }
    }

    private void popHighScoreDlg(int time){
        // A dialog that cannot be cancelled, so the player must choose: Yes submits the score, and
        // No closes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Congratulations! You completed the question set, do you want to commit your score?")
               .setCancelable(false)
               .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       commitOnlineScore();
                   }
               })
               .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       finish();
                   }
               });
        AlertDialog alert = builder.create();
        alert.show(); 
    }

    /**
     * Packs the elapsed timer value and the score into one "mark" with ScoreBoardUtil.encode, adds
     * the difficulty level, opens the scoreboard in update mode and closes the quiz.
     */
    private void commitOnlineScore() {
        Intent intent = new Intent();
        intent.putExtra("update", true);
        intent.putExtra("mark", ScoreBoardUtil.encode(getTimerPassed(), mScore));
        intent.putExtra("level", Perference.getLevel(this));
        intent.setClass(OnePlayerActivity.this , ScoreBoardActivity.class);
        startActivity(intent);
        finish();
    }
    
    /**
     * The OK button starts the first question and both timers, so the three minutes count only
     * from when the help is dismissed.
     */
    private void popHelpDlg(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Give correct capital for the country or territory in question within 3 minutes.\n"+
                           "Score 10 as fast as possible!\n"+
                           "+1 if correct, otherwise -1")
               .setCancelable(false)
               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       nextQuestion();
                       startTimer();
                   }
               });
        AlertDialog alert = builder.create();
        alert.show(); 
    }

    
    /**
     * Sleeps on a background thread, then hands a message to the handler so the work runs on the
     * handler's thread.
     */
    public class DelayThread extends Thread {
        private int mSleepTime;
        
        public DelayThread(int sleepTime){
            mSleepTime = sleepTime;
        }
        public void run(){
            Message message = null;
            try {
                message = new Message();
                if(mSleepTime == ANSWER_DELAY) {
                    message.what = MessageInfo.NEXT_QUESTION;
                }
                else {
                    message.what = MessageInfo.WHOLE_SET_OVER;
                }
                // Any exception, including an interrupt during the sleep, is swallowed, and no
                // message is then sent.
                Thread.sleep(mSleepTime);
                handler.sendMessage(message);
            } catch (Exception e) {
            }
        }            
    }
    
    /**
     * Created in onCreate with the no-argument Handler constructor, so it is bound to the main
     * thread's looper and may update views.
     */
    public class MessageHandler extends Handler{
        
        public void handleMessage(Message msg) {
            try{
                switch (msg.what) {
                case MessageInfo.NEXT_QUESTION:
                    nextQuestion();
                    break;
                case MessageInfo.WHOLE_SET_OVER:
                    // The set is already over once 10 is reached or the quiz is left.
                    if (reachedHighScore() || isFinishing()) {
                        break;
                    }
                    // Freezes the on-screen time before asking whether to submit, so the value
                    // passed to encode no longer changes.
                    stopTimer();
                    popUpSetOverDlg();
                    break;
                }
            }catch (Exception e) {
                
            }
            // The base Handler implementation does nothing; the call keeps the default path.
            super.handleMessage(msg);
        }
    }

    private boolean reachedHighScore() {
        return mScore >= MAX_SCORE;
    }
    
    /**
     * Draws a sign image and two digit images. For example, -7 shows the minus sign, then 0 for
     * the tens and 7 for the units.
     */
    private void updateScoreOnUI() {
        if(mScore >= 0){
            mScoreViewMinus.setVisibility(View.INVISIBLE);
        }
        else{
            mScoreViewMinus.setVisibility(View.VISIBLE);
        }
        mScoreViewTensDigit.setImageResource(numImageResources[Math.abs(mScore)/10]);
        mScoreViewUnits.setImageResource(numImageResources[Math.abs(mScore)%10]);
    }
    
    /**
     * Shown when three minutes pass without reaching 10; either choice closes the quiz.
     */
    public void popUpSetOverDlg(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("The question set is closed after 3 minutes, do you want to commit your score?\n"+
                           "However your ranking will below others who score 10.")
               .setCancelable(false)
               .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       commitOnlineScore();
                       finish();
                   }
               })
               .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       finish();
                   }
               });
        AlertDialog alert = builder.create();
        alert.show(); 
    }
   
    /**
     * Only the on-screen timer stops; a WHOLE_SET_OVER DelayThread already sleeping still posts
     * its message, and the handler ignores it once 10 is reached or the activity is finishing.
     */
    private void stopTimer() {
        mTimerHandler.stopTimer();
    }

    /**
     * Start a thread to passively monitor the timer until whole set timeout
     * Start timer on UI
     */
    private void startTimer() {
        //Run in the background
        // Sends WHOLE_SET_OVER after WHOLE_SET_DELAY, independent of the on-screen timer.
        new DelayThread(WHOLE_SET_DELAY).start();

        //Run on the UI
        mTimerHandler.startTimer();
    }
    
    /**
     * The timer value read both for the 10-point dialog and for the encoded mark sent to the
     * scoreboard.
     */
    private int getTimerPassed() {
        return mTimerHandler.getTime();
    }
}
