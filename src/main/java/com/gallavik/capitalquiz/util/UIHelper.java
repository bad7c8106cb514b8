/*
 * Small helpers for the activity window, view visibility and a blocking no-question alert.
 */
package com.gallavik.capitalquiz.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class UIHelper {

	public static void initGameStyle(Activity activity) {
		// The no-title feature must be requested before the activity sets its content view. The
		// flags make the window fullscreen and keep the screen on.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = activity.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public static void showView(Activity activity, int id, boolean show) {
		View v = activity.findViewById(id);
		// GONE also frees the layout space, unlike INVISIBLE.
		v.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Tells the player that the chosen location gives no question; OK closes the activity.
	 */
	public static void showNoQuestionAndFinish(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Because the dialog cannot be cancelled, the back key does nothing, and OK is the only
		// way out, which finishes the activity.
		builder.setMessage("No question can be found for the chosen location.")
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						activity.finish();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
