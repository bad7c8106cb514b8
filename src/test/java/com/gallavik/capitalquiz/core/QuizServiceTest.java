/*
 * Tests QuizService's music. With sound on, a new service's player plays and loops, and the static
 * handler's CLOSE_MUSIC and START_MUSIC messages pause and resume it. Destroying the service stops
 * playback, and with sound disabled a new service does not start playing.
 */
package com.gallavik.capitalquiz.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;

import com.gallavik.capitalquiz.MessageInfo;
import com.gallavik.capitalquiz.TestSupport;
import com.gallavik.capitalquiz.util.Perference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class QuizServiceTest {

	@Test
	public void playsLoopingMusicWhileSoundIsOnAndPausesOnStop() throws Exception {
		Context context = TestSupport.freshApp();
		ServiceController<QuizService> controller = Robolectric.buildService(QuizService.class).create();
		MediaPlayer music = controller.get().gameMusicPlayer;
		assertTrue(music.isPlaying());
		assertTrue(music.isLooping());

		// The handler is static, so the test reaches it without the service; idling lets it handle
		// the message.
		QuizService.mQuizServiceHandler.sendEmptyMessage(MessageInfo.CLOSE_MUSIC);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(music.isPlaying());
		QuizService.mQuizServiceHandler.sendEmptyMessage(MessageInfo.START_MUSIC);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(music.isPlaying());
		controller.destroy();
		assertFalse(music.isPlaying());

		// Sound is disabled before the next service is created, and that service must not play.
		Perference.enableSound(context, false);
		assertFalse(Robolectric.buildService(QuizService.class).create().get().gameMusicPlayer.isPlaying());
	}
}
