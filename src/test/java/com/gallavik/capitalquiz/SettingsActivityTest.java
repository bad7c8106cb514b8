/*
 * Robolectric test of the settings screen. It first creates QuizService to get its music player
 * and stores a one-player time level of 2, then opens the screen. It checks that each option shows
 * the selected or normal colour and that clicks store the new choice and recolour the options. It
 * also checks that the music toggle stores the sound flag and pauses or resumes the service's
 * player, that the location dialog stores and shows the chosen continent, and that the done button
 * finishes the screen.
 */
package com.gallavik.capitalquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.gallavik.capitalquiz.core.QuizService;
import com.gallavik.capitalquiz.util.Perference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private SettingsActivity settings;

	@Test
	public void storesAndShowsEachChoice() throws Exception {
		Context context = TestSupport.freshApp();
		// The service is created before the screen opens, so the music toggle has a player to act
		// on; the test reads the player straight from its field.
		MediaPlayer music = Robolectric.buildService(QuizService.class).create().get().gameMusicPlayer;
		Perference.setOnePlayLevel(context, 2);
		settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		int selected = context.getColor(R.color.setting_color_selected);
		int normal = context.getColor(R.color.setting_color_normal);
		// Level 2, stored before launch, must show the hard option as selected and the other two
		// as normal.
		assertEquals(selected, color(R.id.setting_oneplaytime_hard));
		assertEquals(normal, color(R.id.setting_oneplaytime_easy));
		assertEquals(normal, color(R.id.setting_oneplaytime_normal));

		click(R.id.setting_level_hard);
		assertEquals(2, Perference.getLevel(context));
		assertEquals(selected, color(R.id.setting_level_hard));
		assertEquals(normal, color(R.id.setting_level_easy));
		click(R.id.setting_oneplaytime_easy);
		assertEquals(0, Perference.getOnePlayLevel(context));
		assertEquals(selected, color(R.id.setting_oneplaytime_easy));
		assertEquals(normal, color(R.id.setting_oneplaytime_hard));

		// The music option toggles: the first click turns sound off and the second turns it back
		// on.
		click(R.id.setting_music);
		assertFalse(Perference.isSoundEnabled(context));
		assertFalse(music.isPlaying());
		assertEquals(selected, color(R.id.setting_music_no));
		click(R.id.setting_music);
		assertTrue(Perference.isSoundEnabled(context));
		assertTrue(music.isPlaying());
		assertEquals(selected, color(R.id.setting_music_yes));

		click(R.id.setting_location_button);
		// Item 5 of the location list is Africa, as the next two assertions check.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		assertEquals("Africa", Perference.getLocation(context));
		assertEquals("Africa", ((TextView) settings.findViewById(R.id.setting_location_button)).getText().toString());

		click(R.id.setting_button);
		assertTrue(settings.isFinishing());
	}

	private void click(int id) {
		settings.findViewById(id).performClick();
		// Idles so that posted work runs before the test reads any state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int color(int id) {
		return ((TextView) settings.findViewById(id)).getCurrentTextColor();
	}
}
