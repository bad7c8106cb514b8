/*
 * Applies a typeface loaded from the app's assets to activities, dialogs and views. Every entry
 * point resolves to the View overload, which walks the view tree depth-first and sets the font on
 * each TextView. Each call loads a new Typeface from the asset path.
 */
package com.gallavik.capitalquiz.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontManager {

	private static final String DEFAULT_FONT = "fonts/DroidSans.ttf";

	public static Typeface getFont(Context context, String path) {
		return Typeface.createFromAsset(context.getAssets(), path);
	}

	public static Typeface getDefaultFont(Context context) {
		return getFont(context, FontManager.DEFAULT_FONT);
	}

	public static void setFont(Activity activity, String path) {
		setFont(activity, getFont(activity, path));
	}

	public static void setFont(Activity activity) {
		setFont(activity, getDefaultFont(activity));
	}

	public static void setFont(Dialog dialog) {
		setFont(dialog, getDefaultFont(dialog.getContext()));
	}

	public static void setFont(TextView textView, Typeface font) {
		textView.setTypeface(font);
	}

	public static void setFont(Activity activity, Typeface font) {
		setFont(activity.getWindow().getDecorView(), font);
	}

	public static void setFont(Dialog dialog, Typeface font) {
		setFont(dialog.getWindow().getDecorView(), font);
	}

	public static void setFont(View view, Typeface font) {
		// Children are passed as View so the recursion reaches nested groups. Views that are
		// neither groups nor TextViews are left untouched.
		if (view instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) view;
			int count = parent.getChildCount();
			for (int i = 0; i < count; i++) {
				View v = parent.getChildAt(i);
				setFont(v, font);
			}
		} else if (view instanceof TextView) {
			TextView text = (TextView) view;
			// The cast selects the TextView overload instead of recursing into this method again.
			setFont(text, font);
		}
	}

}
