/*
 * Counts elapsed seconds and shows them as four digit images in mm:ss form. A java.util.Timer
 * thread fires every second from construction on, but it posts a TIMER_UPDATE message only while
 * the timer is started. The handler then raises the count and repaints on its own thread.
 * startTimer and stopTimer only toggle that flag, and removeTimer ends the background timer for
 * good.
 */
package com.gallavik.capitalquiz;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class TimerHandler extends Handler {
	/**
	 * Index n holds the image for digit n, so the array must keep the order 0 to 9.
	 */
	public static int[] timerImageResources = new int[] {
		R.drawable.time0,R.drawable.time1,R.drawable.time2,R.drawable.time3,R.drawable.time4,
		R.drawable.time5,R.drawable.time6,R.drawable.time7,R.drawable.time8,R.drawable.time9};
	private int currentTime = 0;
	private Timer timer;
	private TimerTask task;
	private boolean isTimerStop = true;
	private final ImageView minuteDecade;
	private final ImageView minuteUnit;
	private final ImageView secondDecade;
	private final ImageView secondUnit;
	
	public TimerHandler(ImageView minuteDecade, ImageView minuteUnit,
			ImageView secondDecade, ImageView secondUnit) {
		this.minuteDecade = minuteDecade;
		this.minuteUnit = minuteUnit;
		this.secondDecade = secondDecade;
		this.secondUnit = secondUnit;
		initTimer();
	}
	
	private void initTimer() {
		task = new TimerTask() {
			public void run() {
				if (isTimerStop == false) {
					Message message = new Message();      
					message.what = MessageInfo.TIMER_UPDATE;
					TimerHandler.this.sendMessage(message); 
				}
			}
		};
		timer  = new Timer();
		// First tick after one second, then one every second; it keeps running while stopped and
		// simply posts nothing.
		timer.scheduleAtFixedRate(task, 1000, 1000); 
	}
		
	@Override
	public void handleMessage(Message msg) {   
		if (msg.what == MessageInfo.TIMER_UPDATE) {
			currentTime ++; 
			displayTimer(currentTime);
		}
	}
	
	public int getTime() { 
		return currentTime;
	}
	
	private void displayTimer(int time) {
		// The count is split into minutes and seconds. For example, 75 s gives 01:15, shown as the
		// digits 0, 1, 1, 5. Minutes and seconds each stay below 60, so every tens digit indexes
		// within the ten images.
		int seconds = time % 60;
		// The extra % 60 wraps the minutes, so 3600 s shows 00:00.
		int minutes = time / 60 % 60;
		secondUnit.setImageResource(timerImageResources[seconds%10]);
		secondDecade.setImageResource(timerImageResources[seconds/10]);
		minuteUnit.setImageResource(timerImageResources[minutes%10]);
		minuteDecade.setImageResource(timerImageResources[minutes/10]);
	}

	public void startTimer() { 
		isTimerStop = false;
	}

	/**
	 * Leaves the started flag as it is, so a running timer keeps counting up from zero.
	 */
	public void resetTimer() { 
		currentTime = 0;
		displayTimer(currentTime);
	}
	
	/**
	 * After this no further ticks are posted, and startTimer cannot revive it because it only sets
	 * the flag.
	 */
	public void removeTimer() {
		task.cancel();
		timer.purge();
		timer.cancel();
	}
	
	public void stopTimer() {
		isTimerStop = true;
	}

}
