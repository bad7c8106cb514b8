/*
 * Shows the scores for one level five per page and can first submit the player's own score.
 * onCreate builds a Score from the launching Intent, filling in defaults. It then either asks for
 * a name and inserts the score when the update extra is true, or loads page 1. Each load or insert
 * runs in a background task that tries up to three times, closes the progress dialog, stores any
 * result in update_scores and posts a message; mScoreBoardHandler then fills the table or shows
 * the network dialog. pageInfo.current_page is shared by all tasks and sets the rank numbers
 * shown. The Thread classes repeat the task logic but post nothing on failure.
 */
package com.gallavik.scoreboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.gallavik.capitalquiz.R;
import com.gallavik.capitalquiz.util.UIHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScoreBoardActivity extends Activity{
	/**
	 * Each load replaces this with a new dialog, and a finishing task cancels whichever dialog is
	 * current at that moment.
	 */
	ProgressDialog progress_dialog;
	AlertDialog.Builder problem_dialog;
	AlertDialog.Builder input_dialog;
	Score score;
	/**
	 * Message codes handled by mScoreBoardHandler: table refresh and network failure.
	 */
	public static final int SCORE_BOARD_UI_UPDATE									= 999;
	public static final int SCORE_BOARD_NET_PROBLEM									= 997;
	PageInfo pageInfo;
	boolean update = false;
	/**
	 * Written by background work just before it posts SCORE_BOARD_UI_UPDATE, then read by the
	 * handler.
	 */
	List<Score> update_scores = null;
	/**
	 * Level from the Intent, 1 by default; every fetch asks for this level's scores.
	 */
	int level;
    @Override 
	public void onCreate(Bundle savedInstanceState){
    	UIHelper.initGameStyle(this);
    	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scoreboard);
		
		Intent callingIntent = this.getIntent(); 
		String username = callingIntent.getStringExtra("username");
		
		// A missing or blank name is stored as "anonymous"; likewise a blank nationality becomes
		// "0" below.
		if (username == null || username.trim().equals("")) {
			username = "anonymous";
		}
		level = callingIntent.getIntExtra("level", 1);
		int mark = callingIntent.getIntExtra("mark", 0);
		String nationality = callingIntent.getStringExtra("nationality");	
		
		if(nationality == null || nationality.trim().equals("")) {
			nationality = "0";
		}
		
		// The time field is the current date as text from Date.toString.
		score = new Score(username, level, mark, new Date().toString(), nationality);
		// When true, the name prompt is shown instead of loading the board.
		update = callingIntent.getBooleanExtra("update", false);
		pageInfo = new PageInfo();
		problem_dialog = new AlertDialog.Builder(this);
		problem_dialog.setTitle("NewWork Problem");
		problem_dialog.setMessage("Please try again...")
		       .setCancelable(false)
		       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		// The created dialog is not kept; show() later builds a fresh dialog from this builder.
		problem_dialog.create();	
		
		input_dialog = new AlertDialog.Builder(this);
		input_dialog.setTitle("Please Input name");
		final EditText username_text = new EditText(this);
		input_dialog.setView(username_text);
		input_dialog.setCancelable(false);
		input_dialog.setPositiveButton("Submit", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int id){
				String name = username_text.getText().toString().trim();
				// An empty name just closes the prompt: nothing is inserted and no page is loaded.
				if(name.equals("")){
					dialog.cancel();
				}else{
					// The typed name replaces the one from the Intent before the score is sent.
					score.setUsername(name);
					insertScore(score);
					dialog.cancel();
				}
			}
		});
		input_dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int id){
				dialog.cancel();
				// Cancel skips the insert and loads page 1 instead.
				progress_dialog = ProgressDialog.show(ScoreBoardActivity.this, "", "Loading. Please wait...", true);
				(new TopScoresUpdateTask()).execute();
		    }
		});
		input_dialog.create();
		
		Button button_top = (Button)findViewById(R.id.scroeboard_button_top);
		// Top always goes back to page 1, while the previous and next buttons move relative to the
		// current page.
		button_top.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				progress_dialog = ProgressDialog.show(ScoreBoardActivity.this, "", "Loading. Please wait...", true);
				(new TopScoresUpdateTask()).execute();
			}
		});
		Button button_pre = (Button)findViewById(R.id.scroeboard_button_pre);
		button_pre.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				progress_dialog = ProgressDialog.show(ScoreBoardActivity.this, "", "Loading. Please wait...", true);
				(new PreScoresUpdateTask()).execute();
			}
		});
		Button button_next = (Button)findViewById(R.id.scroeboard_button_next);
		button_next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				progress_dialog = ProgressDialog.show(ScoreBoardActivity.this, "", "Loading. Please wait...", true);
				(new NextScoresUpdateTask()).execute();
			}
		});
		if(update){
			input_dialog.show();
		}else{
			progress_dialog = ProgressDialog.show(ScoreBoardActivity.this, "", "Loading. Please wait...", true);
			(new TopScoresUpdateTask()).execute();
		}
	}

	/**
	 * Created as a field, so it is bound to the thread that builds the activity and the table is
	 * changed there; any exception from updateUI or a dialog is caught and ignored.
	 */
	private Handler mScoreBoardHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            try{
	            switch(msg.what){
	                case SCORE_BOARD_UI_UPDATE:
	                	// Uses whatever update_scores holds when the message is handled, the last
	                	// list stored by any task.
	                	updateUI(update_scores);
	                	break;
	                case SCORE_BOARD_NET_PROBLEM:
	                	problem_dialog.show();
	                	break;
	            }
            }catch(Exception e){
            	
            }
            super.handleMessage(msg);
        }
    };
    public void insertScore(Score score){
		// Called from the name dialog after the name is set; the insert task uses the same retry
		// and message flow as the loads.
		progress_dialog = ProgressDialog.show(ScoreBoardActivity.this, "", "Loading. Please wait...", true);
		(new InsertScoreUpdateTask(score)).execute();
    }

	/**
	 * Resets to page 1 and requests 5 scores for this level. Any exception triggers another
	 * attempt, up to 3 in all. If every attempt fails, scores stays null and the table keeps its
	 * old contents and page.
	 */
	public class TopScoresUpdateTask extends UserTask<Void,Object,Void>{
	    @Override
	    public Void doInBackground(Void... params) {
			int times = 0;
			// Saved so a failed fetch can put the old page back.
			int page = pageInfo.current_page;
	    	List<Score> scores = null;
	    	while(times++ < 3){//try 3 times
	    		try{
	    			// Set before each attempt so updateUI numbers ranks from 1.
	    			pageInfo.current_page = 1;
	    			scores = ScoreBoardUtil.getScores(1, 5, level);
	    			break;
	    		}catch(Exception e){
	    			
	    		}
	    	}
			progress_dialog.cancel();
			// Any returned list counts as success, even an empty one, which blanks every table
			// row.
			if(scores != null){
    			update_scores = scores;
        		Message message = new Message();
        		message.what = SCORE_BOARD_UI_UPDATE;
        		ScoreBoardActivity.this.mScoreBoardHandler.sendMessage(message);
    		}else{
    			pageInfo.current_page = page;
    			ScoreBoardActivity.this.mScoreBoardHandler.sendEmptyMessage(SCORE_BOARD_NET_PROBLEM);
    		}
    		return null;
	    }
	}
	
	/**
	 * Loads the page before the current one, with the same retry, message and restore steps as
	 * TopScoresUpdateTask.
	 */
	public class PreScoresUpdateTask extends UserTask<Void,Object,Void>{
	    @Override
	    public Void doInBackground(Void... params) {
			int times = 0;
			// Moves back one page but never below 1, so page 3 becomes 2 and page 1 stays 1. The
			// page changes before the fetch, and a failed fetch puts the old page number back.
			int page = pageInfo.current_page;
			pageInfo.current_page = (pageInfo.current_page - 1 <= 1)? 1: pageInfo.current_page - 1;
	    	List<Score> scores = null;
	    	while(times++ < 3){//try 3 times
	    		try{
	    			scores = ScoreBoardUtil.getScores(pageInfo.current_page, 5, level);
	    			break;
	    		}catch(Exception e){
	    			
	    		}
	    	}
			progress_dialog.cancel();
			if(scores != null){
    			update_scores = scores;
        		Message message = new Message();
        		message.what = SCORE_BOARD_UI_UPDATE;
        		ScoreBoardActivity.this.mScoreBoardHandler.sendMessage(message);
    		}else{
    			pageInfo.current_page = page;
    			ScoreBoardActivity.this.mScoreBoardHandler.sendEmptyMessage(SCORE_BOARD_NET_PROBLEM);
    		}
    		return null;
	    }
	}
	
	/**
	 * Loads the page after the current one, with the same retry, message and restore steps as
	 * TopScoresUpdateTask.
	 */
	public class NextScoresUpdateTask extends UserTask<Void,Object,Void>{
	    @Override
	    public Void doInBackground(Void... params) {
			int times = 0;
			// There is no upper bound. The page advances even when the fetch returns an empty list;
			// a failed fetch puts the old page number back.
			int page = pageInfo.current_page;
			pageInfo.current_page++;
	    	List<Score> scores = null;
	    	while(times++ < 3){//try 3 times
	    		try{
	    			scores = ScoreBoardUtil.getScores(pageInfo.current_page, 5, level);
	    			break;
	    		}catch(Exception e){
	    			
	    		}
	    	}
			progress_dialog.cancel();
			if(scores != null){
    			update_scores = scores;
        		Message message = new Message();
        		message.what = SCORE_BOARD_UI_UPDATE;
        		ScoreBoardActivity.this.mScoreBoardHandler.sendMessage(message);
    		}else{
    			pageInfo.current_page = page;
    			ScoreBoardActivity.this.mScoreBoardHandler.sendEmptyMessage(SCORE_BOARD_NET_PROBLEM);
    		}
    		return null;
	    }
	}
	
	/**
	 * Submits the given score and shows the list insertScore returns; pageInfo is passed in, and
	 * updateUI numbers the returned rows from pageInfo.current_page.
	 */
	public class InsertScoreUpdateTask extends UserTask<Void,Object,Void>{
		public final Score _score;
		public InsertScoreUpdateTask(Score _score){
			this._score = _score;
		}
	    @Override
	    public Void doInBackground(Void... params) {
			int times = 0;
			List<Score> scores = null;
	    	while(times++ < 3){//try 3 times
	    		try{
	    			// The same score is sent again on each retry after an exception.
	    			scores = ScoreBoardUtil.insertScore(_score, pageInfo);
	    			break;
	    		}catch(Exception e){
	    			
	    		}
	    	}
			progress_dialog.cancel();
			if(scores != null){
    			update_scores = scores;
        		Message message = new Message();
        		message.what = SCORE_BOARD_UI_UPDATE;
        		ScoreBoardActivity.this.mScoreBoardHandler.sendMessage(message);
    		}else{
    			// No page was changed, so failure only shows the network dialog.
    			ScoreBoardActivity.this.mScoreBoardHandler.sendEmptyMessage(SCORE_BOARD_NET_PROBLEM);
    		}
    		return null;
	    }
	}

	/**
	 * Treats row 0 of the table as a header: clears the four cells of every other row, then fills
	 * as many rows as there are scores or data rows, whichever is fewer.
	 */
	public void updateUI(List<Score> scores){
		List<SplitTimeScore> splitTimeScores = new ArrayList<SplitTimeScore>();
		for(Score s: scores){
			// Each Score is decoded into a SplitTimeScore whose username, time and mark fill the
			// columns.
			splitTimeScores.add(ScoreBoardUtil.decode(s));
		}
		TableLayout table = (TableLayout)findViewById(R.id.scroeboard_table);
		int line_num;
		for(line_num = 1; line_num < table.getChildCount(); line_num++){
			TableRow table_row = (TableRow)table.getChildAt(line_num);
			((TextView)table_row.getChildAt(0)).setText("");	//index
			((TextView)table_row.getChildAt(1)).setText("");	//name
			((TextView)table_row.getChildAt(2)).setText("");	//time
			((TextView)table_row.getChildAt(3)).setText("");	//mark
		}
		//计算表格行数
		if(table.getChildCount() - 1 >= splitTimeScores.size()){
			// With 6 table children (5 data rows) and 3 scores, 3 rows are filled and rows 4 and 5
			// stay blank; with 8 scores only 5 are shown.
			line_num = splitTimeScores.size();
		}else{
			line_num = table.getChildCount() - 1;
		}
		for(int i = 1; i < line_num + 1; i++){
			TableRow table_row = (TableRow)table.getChildAt(i);
			TextView index_view = (TextView)table_row.getChildAt(0);
			// Rank is (page - 1) * 5 + i, so page 3, row 2 shows 12, matching the page size of 5
			// used in every fetch.
			index_view.setText("  " + ((pageInfo.current_page - 1) * 5 + i));
			TextView name_view = (TextView)table_row.getChildAt(1);
			name_view.setText(splitTimeScores.get(i - 1).getUsername() + "");
			TextView time_view = (TextView)table_row.getChildAt(2);
			time_view.setText(splitTimeScores.get(i - 1).getTime() + "");
			TextView mark_view = (TextView)table_row.getChildAt(3);
			mark_view.setText(splitTimeScores.get(i - 1).getMark() + "");
		}
	}
	
	
	//以下为直接用多线程代替AsyncTask的代码, 两者只需切换一种即可
	public class TopScoresUpdateThread extends Thread{
	    @Override
	    public void run() {
			// Unlike TopScoresUpdateTask, nothing saves the page and a failure posts no message,
			// so only the progress dialog closes.
			int times = 0;
	    	List<Score> scores = null;
	    	while(times++ < 3){//try 3 times
	    		try{
	    			pageInfo.current_page = 1;
	    			scores = ScoreBoardUtil.getScores(1, 5, level);
	    			break;
	    		}catch(Exception e){
	    			
	    		}
	    	}
			progress_dialog.cancel();
			if(scores != null){
    			update_scores = scores;
        		Message message = new Message();
        		message.what = SCORE_BOARD_UI_UPDATE;
        		ScoreBoardActivity.this.mScoreBoardHandler.sendMessage(message);
    		}
	    }
	}
	
	public class PreScoresUpdateThread extends Thread{
	    @Override
	    public void run() {
			int times = 0;
			// The page moves before the fetch and stays moved if all three attempts fail.
			pageInfo.current_page = (pageInfo.current_page - 1 <= 1)? 1: pageInfo.current_page - 1;
	    	List<Score> scores = null;
	    	while(times++ < 3){//try 3 times
	    		try{
	    			scores = ScoreBoardUtil.getScores(pageInfo.current_page, 5, level);
	    			break;
	    		}catch(Exception e){
	    			
	    		}
	    	}
			progress_dialog.cancel();
			if(scores != null){
    			update_scores = scores;
        		Message message = new Message();
        		message.what = SCORE_BOARD_UI_UPDATE;
        		ScoreBoardActivity.this.mScoreBoardHandler.sendMessage(message);
    		}
	    }
	}
	
	public class NextScoresUpdateThread extends Thread{
	    @Override
	    public void run() {
			int times = 0;
			// The page advances before the fetch and is not put back on failure.
			pageInfo.current_page++;
	    	List<Score> scores = null;
	    	while(times++ < 3){//try 3 times
	    		try{
	    			scores = ScoreBoardUtil.getScores(pageInfo.current_page, 5, level);
	    			break;
	    		}catch(Exception e){
	    			
	    		}
	    	}
			progress_dialog.cancel();
			if(scores != null){
    			update_scores = scores;
        		Message message = new Message();
        		message.what = SCORE_BOARD_UI_UPDATE;
        		ScoreBoardActivity.this.mScoreBoardHandler.sendMessage(message);
    		}
	    }
	}
	
	public class InsertScoreUpdateThread extends Thread{
		public final Score _score;
		public InsertScoreUpdateThread(Score _score){
			this._score = _score;
		}
		@Override
	    public void run() {
			// If all three inserts fail, only the progress dialog closes and the table is left as
			// it was.
			int times = 0;
			List<Score> scores = null;
	    	while(times++ < 3){//try 3 times
	    		try{
	    			scores = ScoreBoardUtil.insertScore(_score, pageInfo);
	    			break;
	    		}catch(Exception e){
	    			
	    		}
	    	}
			progress_dialog.cancel();
			if(scores != null){
    			update_scores = scores;
        		Message message = new Message();
        		message.what = SCORE_BOARD_UI_UPDATE;
        		ScoreBoardActivity.this.mScoreBoardHandler.sendMessage(message);
    		}
	    }
	}
	//结束
}
