/*
 * Builds capital-quiz questions from the country table. It wraps single-answer questions so they
 * also carry the row's country code. When the answer field is capital, it mixes other main cities
 * of the same country into the options. It reads the shared DataUtil database and filters rows by
 * the continent stored in preferences, where a null filter selects every row.
 */
package com.gallavik.capitalquiz.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gallavik.capitalquiz.util.Perference;
import com.gallavik.question.Question;
import com.gallavik.question.SingleAnswerQuestion;
import com.gallavik.question.generator.QuestionTemplate;

import java.util.ArrayList;
import java.util.Random;

public class CapitalQuestionTemplate extends QuestionTemplate {

	public CapitalQuestionTemplate(int questionType, String dataTable, String[] questionKeywords, String questionTemplate, String answerField) {
		super(questionType, dataTable, questionKeywords, questionTemplate, answerField);
	}
	

	@Override
	protected Question produceQuestion(Context context, String[] questionKeywords, String[] answers, Cursor cursor) {
		// The base question is built first. Only a SingleAnswerQuestion gets the code, read from
		// the same cursor row; other kinds are returned unchanged.
		Question question = super.produceQuestion(context, questionKeywords, answers, cursor);
		if (question instanceof SingleAnswerQuestion) {
			CapitalQuizQuestion capitalQuestion = new CapitalQuizQuestion((SingleAnswerQuestion) question);
			capitalQuestion.setCode(cursor.getString(cursor.getColumnIndex("code")));
			question = capitalQuestion;
		}
		
		return question;
	}

	@Override
	protected String[] getAnswerList(Context context, Cursor orgCursor) {
		// answers[0] is taken as the correct capital. Slots after the same-country cities keep the
		// base answer at the same index. Example: four answers and two picked cities give
		// [capital, cityA, cityB, answers[3]], and toArray fills the existing array because the
		// list is the same length.
		String[] answers = super.getAnswerList(context, orgCursor);
		if (getAnswerField().equalsIgnoreCase("capital")) {
			ArrayList<String> answerList = new ArrayList<String>();
			String correctCapital = answers[0];
			ArrayList<String> citiesFromSameCountry = citiesFromSameCountry(orgCursor, correctCapital, answers.length);
			answerList.addAll(citiesFromSameCountry);
			for (int index = answerList.size(); index < answers.length; index++) {
				String capital = answers[index];
				answerList.add(capital);
			}

			answerList.toArray(answers);
		}
		return answers;

	}

	private ArrayList<String> citiesFromSameCountry(Cursor cursor, String correctCapital, int answerCounts) {
		ArrayList<String> answerList = new ArrayList<String>();
		answerList.add(correctCapital);
		String string = cursor.getString(cursor.getColumnIndex("maincities"));
		String[] cities = string.split("\\|");
		// max falls in 0 to min(city count, answerCounts - 1) - 1, so the list ends as the capital
		// plus max distinct cities from the pipe-separated maincities column.
		int max = new Random().nextInt(Math.min(cities.length, answerCounts - 1));
		Random random = new Random();
		while (answerList.size() < max + 1) {
			int index = random.nextInt(cities.length);
			String city = cities[index];
			if (!answerList.contains(city)) {
				answerList.add(city);
			}
		}

		return answerList;
	}

	@Override
	protected SQLiteDatabase getDatabase(Context context) {
		DataUtil dataUtil = DataUtil.getInstance(context);
		return dataUtil.getDb();
	}


	@Override
	protected String getQuestionSourceFilter(Context context) {
		String location = Perference.getLocation(context);
		if (location == null || location.trim().length() == 0 || location.equalsIgnoreCase("All Location")) {
			return null;
		} else if (location.equalsIgnoreCase("Antarctica and Oceania")) {
			return "continent = \"Antarctica\" OR continent = \"Oceania\"";
		} else {
			return "continent = \"" + location + "\"";
		}
	}

}
