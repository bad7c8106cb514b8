/*
 * Runs background game music as an unbound service. On creation it publishes its handler in a
 * static field, so other code can post START_MUSIC or CLOSE_MUSIC messages to it. It also loads a
 * looping track and starts it if sound is enabled in preferences.
 */
package com.gallavik.capitalquiz.core;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.gallavik.capitalquiz.MessageInfo;
import com.gallavik.capitalquiz.R;
import com.gallavik.capitalquiz.util.Perference;

public class QuizService extends Service {

	public static QuizServiceHandler mQuizServiceHandler;
	public MediaPlayer gameMusicPlayer;

	@Override
	public void onCreate() {
		super.onCreate();
		mQuizServiceHandler = new QuizServiceHandler(this);
		initMusic();
		startMusic();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind and can only reach the service through the
		// static handler.
		return null;
	}

	@Override
	public void onDestroy() {
		stopMusic();
		// The player is released after pausing and must not be used again.
		gameMusicPlayer.release();
		super.onDestroy();
	}

	public void initMusic() {
		gameMusicPlayer = MediaPlayer.create(this, R.drawable.music);
	}

	public void startMusic() {
		if (Perference.isSoundEnabled(this)) {
			gameMusicPlayer.setLooping(true);
			gameMusicPlayer.start();
		}
	}

	public void stopMusic() {
		// Pausing rather than stopping lets a later startMusic resume the same player.
		gameMusicPlayer.pause();
	}

	public class QuizServiceHandler extends Handler {
		private final QuizService service;

		public QuizServiceHandler(QuizService service) {
			this.service = service;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// Only START_MUSIC and CLOSE_MUSIC do anything; every other code is ignored.
				case MessageInfo.START_MUSIC:
					service.startMusic();
					break;
				case MessageInfo.CLOSE_MUSIC:
					service.stopMusic();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// ignore an exception
			}
			super.handleMessage(msg);
		}

	}

}
