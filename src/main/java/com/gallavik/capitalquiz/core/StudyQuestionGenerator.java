/*
 * Gives study mode a circular walk through countries for the chosen location. A cache of all
 * matching rows is loaded from the shared database. It is reloaded whenever the location in
 * preferences differs from the last one used, so both navigation methods always see the current
 * filter.
 */
package com.gallavik.capitalquiz.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gallavik.capitalquiz.util.Perference;

import java.util.ArrayList;

public class StudyQuestionGenerator {

	private final Context context;
	private final SQLiteDatabase database;

	private ArrayList<CapitalStudyQuestion> questionCache = new ArrayList<CapitalStudyQuestion>();
	/**
	 * Starts empty so that the first call, with any other location, fills the cache.
	 */
	private String location = "";

	public StudyQuestionGenerator(Context context) {
		this.context = context;
		// Requires DataUtil.getInstance(Context) to have run earlier, since the no-argument form
		// returns null before that.
		this.database = DataUtil.getInstance().getDb();
	}

	public CapitalStudyQuestion getPreviousQuestion(CapitalStudyQuestion current) {
		String currentLocation = Perference.getLocation(context);

		if (!this.location.equalsIgnoreCase(currentLocation)) {
			this.location = currentLocation;
			questionCache.clear();
			questionCache.addAll(getAllQuestions(currentLocation));
		}

		CapitalStudyQuestion result = null;
		if (questionCache.size() <= 0) {
			result = null;
		} else if (current == null) {
			result = questionCache.get(questionCache.size() - 1);
		} else {
			// indexOf relies on CapitalStudyQuestion equality, so a question from elsewhere
			// matches only if equals says so. Going back from index 0, or from a question that is
			// not cached, wraps to the last entry. Example: with three cached questions, index 0
			// gives index 2.
			int index = questionCache.indexOf(current);
			if (index == -1 || index == 0) {
				result = questionCache.get(questionCache.size() - 1);
			} else {
				result = questionCache.get(index - 1);
			}
		}

		return result;
	}

	public CapitalStudyQuestion getNextQuestion(CapitalStudyQuestion current) {
		String currentLocation = Perference.getLocation(context);
		if (!this.location.equalsIgnoreCase(currentLocation)) {
			this.location = currentLocation;
			questionCache.clear();
			questionCache.addAll(getAllQuestions(currentLocation));
		}

		CapitalStudyQuestion result = null;
		if (questionCache.size() <= 0) {
			result = null;
		} else if (current == null) {
			result = questionCache.get(0);
		} else {
			int index = questionCache.indexOf(current);

			// Going forward from the last entry, or from a question that is not cached, wraps to
			// index 0.
			if (index == -1 || index == questionCache.size() - 1) {
				result = questionCache.get(0);
			} else {
				result = questionCache.get(index + 1);
			}
		}

		return result;
	}

	private ArrayList<CapitalStudyQuestion> getAllQuestions(String location) {
		ArrayList<CapitalStudyQuestion> cache = new ArrayList<CapitalStudyQuestion>();
		String locationFilter = getLocationFilter(location);
		String[] columns = null;
		String selection = locationFilter;
		String[] selectionArgs = null;
		String groupBy = null;
		String having = null;
		String orderBy = null;
		String table = "country";
		// Queries all columns of matching country rows, with no ordering.
		Cursor cursor = database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
		while (cursor.moveToNext()) {
			CapitalStudyQuestion question = new CapitalStudyQuestion(cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor
					.getColumnIndex("code")), cursor.getString(cursor.getColumnIndex("capital")));
			// Duplicate rows, by CapitalStudyQuestion equality, are kept only once.
			if (!cache.contains(question)) {
				cache.add(question);
			}
		}

		if (cursor != null) {
			cursor.close();
		}
		return cache;
	}

	/**
	 * Builds the same clause as CapitalQuestionTemplate.getQuestionSourceFilter, so the two should
	 * stay in step. Example: "Europe" gives continent = "Europe".
	 */
	private String getLocationFilter(String location) {
		if (location == null || location.trim().length() == 0 || location.equalsIgnoreCase("All Location")) {
			return null;
		} else if (location.equalsIgnoreCase("Antarctica and Oceania")) {
			return "continent = \"Antarctica\" OR continent = \"Oceania\"";
		} else {
			return "continent = \"" + location + "\"";
		}
	}

}
