package com.gallavik.capitalquiz;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.gallavik.capitalquiz.core.DataUtil;
import com.gallavik.capitalquiz.util.Perference;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/**
 * The app keeps its database and preferences in statics, which outlive one test's application:
 * forget them, and tell the host what media it plays.
 */
public class TestSupport {

	public static Context freshApp() throws Exception {
		DataUtil.instance = null;
		Field preferences = Perference.class.getDeclaredField("_preferences");
		preferences.setAccessible(true);
		preferences.set(null, null);
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		return RuntimeEnvironment.getApplication();
	}

	/** The country's code, capital and continent, as the app's database holds them. */
	public static String[] country(String name) {
		Cursor cursor = DataUtil.getInstance().getDb().query("country", new String[] { "code", "capital", "continent" }, "name = ?", new String[] { name }, null, null, null);
		assertTrue(name, cursor.moveToFirst());
		String[] row = { cursor.getString(0), cursor.getString(1), cursor.getString(2) };
		cursor.close();
		return row;
	}
}
