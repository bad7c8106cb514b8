package com.gallavik.capitalquiz;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the national flag of the current country.
 */
public class FlagView extends ImageView {

	public FlagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
