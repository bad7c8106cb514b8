/*
 * Checks the seeded country table and the questions CapitalQuestionGenerator builds from it. For
 * each location in SettingsActivity.Continents, a type 2 question must name a country from that
 * location, with four options and the code and capital from its database row. A type 1 question
 * for Europe must be a true/false statement whose truth matches the database.
 */
package com.gallavik.capitalquiz.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gallavik.capitalquiz.SettingsActivity;
import com.gallavik.capitalquiz.TestSupport;
import com.gallavik.capitalquiz.util.Perference;
import com.gallavik.question.TFQuestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class CapitalQuestionGeneratorTest {

	@Test
	public void questionsComeFromTheCountryTableWithinTheLocation() throws Exception {
		Context context = TestSupport.freshApp();
		SQLiteDatabase db = DataUtil.getInstance(context).getDb();
		Cursor count = db.rawQuery("SELECT COUNT(*) FROM country", null);
		count.moveToFirst();
		// The seeded table holds 48 countries.
		assertEquals(48, count.getInt(0));
		count.close();
		assertArrayEquals(new String[] { "JPN", "Tokyo", "Asia" }, TestSupport.country("Japan"));

		for (CharSequence location : SettingsActivity.Continents) {
			Perference.setLocation(context, location.toString());
			// Type 2 gives a CapitalQuizQuestion whose content is a country name.
			CapitalQuizQuestion choice = (CapitalQuizQuestion) new CapitalQuestionGenerator(context, 2).nextQuestion();
			String[] row = TestSupport.country(choice.getQuestionContent());
			assertEquals(row[0], choice.getCode());
			assertEquals(row[1], choice.getCorrectAnswerText());
			assertEquals(4, choice.getAnswerOptions().length);
			// "Antarctica and Oceania" holds only Oceania's countries.
			assertTrue(row[2], location.equals("All Location") || location.toString().endsWith(row[2]));
		}

		Perference.setLocation(context, "Europe");
		// Type 1 gives a TFQuestion worded as "capital is the capital of country";
		// isTrueExpression must agree with the stored capital.
		TFQuestion statement = (TFQuestion) new CapitalQuestionGenerator(context, 1).nextQuestion();
		Matcher m = Pattern.compile("(.+) is the capital of (.+)").matcher(statement.getQuestionContent());
		assertTrue(m.matches());
		String[] row = TestSupport.country(m.group(2));
		assertEquals("Europe", row[2]);
		assertEquals(row[1].equals(m.group(1)), statement.isTrueExpression());
	}
}
