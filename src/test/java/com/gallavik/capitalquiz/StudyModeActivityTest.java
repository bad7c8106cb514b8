/*
 * Robolectric tests of study mode. The first test picks a location from the dialog shown on start
 * and pages back and forth through its countries. It then destroys the screen, opens it again and
 * checks that paging resumes further on. The second test checks the error shown for a location
 * without countries. Both build CapitalQuizActivity first, so the database and music service it
 * starts are in place.
 */
package com.gallavik.capitalquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavik.capitalquiz.util.Perference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StudyModeActivityTest {

	private StudyModeActivity study;

	@Test
	public void pagesThroughTheContinentAndResumesWhereItStopped() throws Exception {
		Context context = TestSupport.freshApp();
		Robolectric.buildActivity(CapitalQuizActivity.class).setup();
		ActivityController<StudyModeActivity> controller = Robolectric.buildActivity(StudyModeActivity.class).setup();
		study = controller.get();
		// Item 6 of the location dialog is Antarctica and Oceania, and paging starts at Australia.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
		assertEquals("Antarctica and Oceania", Perference.getLocation(context));
		assertShows("Australia", "Canberra", R.drawable.aus);

		// Going back from the first country wraps round to the last one, Tonga, and going forward
		// again returns to Australia.
		click(R.id.previousbutton);
		assertShows("Tonga", "Nuku'alofa", R.drawable.ton);
		click(R.id.nextbutton);
		assertShows("Australia", "Canberra", R.drawable.aus);
		click(R.id.nextbutton);
		assertShows("New Zealand", "Wellington", R.drawable.nzl);
		// The screen is destroyed while New Zealand is shown; the reopened screen shows Fiji, the
		// next country in this order.
		controller.destroy();

		study = Robolectric.buildActivity(StudyModeActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling the location dialog keeps the stored location instead of changing it.
		dialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Antarctica and Oceania", Perference.getLocation(context));
		assertShows("Fiji", "Suva", R.drawable.fji);
	}

	@Test
	public void aLocationWithoutCountriesShowsAnErrorAndExits() throws Exception {
		Context context = TestSupport.freshApp();
		Robolectric.buildActivity(CapitalQuizActivity.class).setup();
		Perference.setLocation(context, "Antarctica");
		study = Robolectric.buildActivity(StudyModeActivity.class).setup().get();
		// The error dialog appears only after the location dialog is cancelled.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No question can be found for the chosen location.", shadowOf(error).getMessage().toString());
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(study.isFinishing());
	}

	private void click(int id) {
		// No idle is needed here, because the next assertions pass right after the click.
		study.findViewById(id).performClick();
	}

	private void assertShows(String country, String capital, int flag) {
		assertEquals(country, ((TextView) study.findViewById(R.id.country)).getText().toString());
		assertEquals(capital, ((TextView) study.findViewById(R.id.capital)).getText().toString());
		assertEquals(flag, shadowOf(((ImageView) study.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
	}
}
