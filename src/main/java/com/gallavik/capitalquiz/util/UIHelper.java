package com.gallavik.capitalquiz.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class UIHelper {

	/**
	 * Must run before the activity calls setContentView, because requestWindowFeature is rejected
	 * after content is set.
	 */
	public static void initGameStyle(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = activity.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * GONE also frees the layout space. The id must exist in the current layout, or findViewById
	 * returns null.
	 */
	public static void showView(Activity activity, int id, boolean show) {
		View v = activity.findViewById(id);
		v.setVisibility(show ? View.VISIBLE : View.GONE);
	}

}
