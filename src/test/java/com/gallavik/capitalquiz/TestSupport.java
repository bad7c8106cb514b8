package com.gallavik.capitalquiz;

import android.content.Context;

import com.gallavik.capitalquiz.core.DataUtil;
import com.gallavik.capitalquiz.util.Perference;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/**
 * The app keeps its database and preferences in statics, which outlive one test's application:
 * forget them, tell the host what media it plays, and open the database as the launcher does.
 */
public class TestSupport {

	public static Context freshApp() throws Exception {
		DataUtil.instance = null;
		Field preferences = Perference.class.getDeclaredField("_preferences");
		preferences.setAccessible(true);
		preferences.set(null, null);
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Context context = RuntimeEnvironment.getApplication();
		DataUtil.getInstance(context);
		return context;
	}
}
