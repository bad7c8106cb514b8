/*
 * Builds one quiz question from a database table: a random row gives the question elements and the
 * correct answer, other values of the answer column give the wrong choices, and the question type
 * selects the Question factory. generateQuestion runs these steps in a fixed order (source row,
 * question fields, answers, question) and then closes the source cursor. Subclasses supply the
 * database and may override the filters, the answer count or any step. questionSource remembers
 * rows already used, so repeats are avoided across calls on the same instance.
 */
package com.gallavik.question.generator;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.gallavik.question.Question;
import com.gallavik.question.SingleAnswerQuestion;
import com.gallavik.question.TFQuestion;

import java.util.ArrayList;
import java.util.List;

public abstract class QuestionTemplate {
	
	private static final int DEFAULT_RANDOM_TIMES = 10;
	
	private static final int DEFAULT_ANSWER_COUNT = 4;
	
	private final int questionType;
	
	private final String table;
	
	private final String[] questionFields;
	
	private final String questionRawString;
	
	private final String answerField;
	
	List<Object> questionSources = new ArrayList<Object>();
	
	/**
	 * Keys of rows already handed out by getNextQuestionSource, built from their question field
	 * values; cleared once repeats reach the retry limit.
	 */
	private List<String> questionSource = new ArrayList<String>();
	
	public QuestionTemplate(int questionType, String table,
			String[] questionFields, String questionRawString,
			String answerField) {
		super();
		this.questionType = questionType;
		this.table = table;
		this.questionFields = questionFields;
		this.questionRawString = questionRawString;
		this.answerField = answerField;
	}

	public Question generateQuestion(Context context){
		Question question = null;
		Cursor nextQuestionSource = null;
		try {
			nextQuestionSource = getNextQuestionSource(context); 
			if (nextQuestionSource == null) {
				return null;
			}
			String[] questionElements = getQuestionElements(context, nextQuestionSource);
			String[] answers = getAnswerList(context, nextQuestionSource);
			question = produceQuestion(context, questionElements, answers, nextQuestionSource);
		} catch (RuntimeException e) {
			Log.v("QuestionTemplate", "QuestionTemplate.generateQuestion" + e.getMessage());
		} finally {
			if (nextQuestionSource != null) {
				nextQuestionSource.close();
			}
		}
		return question;
	}
	
	/**
	 * Default getNextQuestionSource method 
	 */
	protected Cursor getNextQuestionSource(Context context) {
		String where = getQuestionSourceFilter(context);
		int getNoneRepeatSourceTime = 0;
		Cursor cursor;
		// 循环从随机结果中获得不重复的值，最多尝试DEFAULT_RANDOM_TIMES次
		do {
			cursor = getDatabase(context).query(table, null, where, null, null, null, "RANDOM()", "1");
			if (!cursor.moveToNext()) {
				cursor.close();
				return null;
			}
			String unit = "";
			for (int i = 0; i < questionFields.length; i++) {
				// The key joins the field values with no separator, so fields "Paris" and "France"
				// give "ParisFrance"; a null value adds the text "null".
				unit += cursor.getString(cursor.getColumnIndex(questionFields[i]));
			}
			if (!questionSource.contains(unit)) {
				questionSource.add(unit);
				return cursor;
			}
			// 重复次数达到上限时清空记录并使用本次结果
			if (++getNoneRepeatSourceTime >= DEFAULT_RANDOM_TIMES) {
				questionSource.clear();
				return cursor;
			}
			// 结果重复，关闭本次查询得到的cursor
			if (cursor != null) {
				cursor.close();
			}
		} while (getNoneRepeatSourceTime <= DEFAULT_RANDOM_TIMES);
		return cursor;
	}
	
	/**
	 * Can be overridden by subclass
	 */
	protected String getQuestionSourceFilter(Context context) {
		return null;
	}

	/**
	 * Base getQuestionElements method 
	 */
	protected String[] getQuestionElements(Context context,
			Cursor nextQuestionSource) {
		String[] questionElements = new String[questionFields.length];
		for(int i=0; i<questionFields.length; i++){
			questionElements[i] = nextQuestionSource.getString(nextQuestionSource.getColumnIndex(questionFields[i]));
		}
		return questionElements;
	}

	/**
	 * Base getAnswerList method
	 */
	protected String[] getAnswerList(Context context,
			Cursor nextQuestionSource) {
		/* 随机获得其他结果 */ 
		String answerStr = null;
		List<String> answerList = new ArrayList<String>();
		
		for(int i = 0; i<questionFields.length; i++){
			// The correct answer is the question field equal to answerField ignoring case, and it
			// always goes first; if no field matches, the list starts empty and only other values
			// follow.
			if(questionFields[i].equalsIgnoreCase(answerField)){
				answerStr = nextQuestionSource.getString(nextQuestionSource.getColumnIndex(questionFields[i]));
				answerList.add(answerStr); // 把正确答案加到答案列表
				break;
			}
		}
		
		Cursor cursor = null;
		try {
			String answerWhere = getAnswerWhereFilter(context, nextQuestionSource);
			int answerCount = getAnswerCountFilter(context);
			// Distinct answer values in random order, at most answerCount rows; with the default
			// filter they come from rows that differ from the source in every non-answer question
			// field.
			cursor = getDatabase(context).query(true, table, new String[]{answerField}, answerWhere, null, null, null, "RANDOM()", answerCount+"");
			// Stops at answerCount entries in total; with the default of 4 and the correct answer
			// already present, at most 3 more are added, and a repeat of the correct answer is
			// skipped, so fewer than 4 can come back.
			while (cursor.moveToNext() && answerList.size() < answerCount) {
				String s = cursor.getString(0);
				if(!answerList.contains(s))
					answerList.add(s);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		String[] answers = new String[answerList.size()];
		answerList.toArray(answers);
		
		return answers;
	}
	
	protected int getAnswerCountFilter(Context context) {
		return DEFAULT_ANSWER_COUNT;
	}

	/**
	 * Default getAnswerWhereFilter method
	 */
	protected String getAnswerWhereFilter(Context context, Cursor nextQuestionSource) {
		// For question fields country and capital with answer field capital, a source row with
		// country France yields: country <> "France". Several non-answer fields are joined with
		// AND; if every field is the answer field, null means no filter.
		String whereArgs = "";
		for (int i = 0; i < questionFields.length; i++) {
			if (!questionFields[i].equalsIgnoreCase(answerField)) {
				if (whereArgs.length() != 0) {
					whereArgs += " AND ";
				}
				String value = nextQuestionSource.getString(nextQuestionSource.getColumnIndex(questionFields[i]));
				if (value != null) {
					// 转义双引号，避免破坏SQL语句
					value = value.replace("\"", "\"\"");
				}
				whereArgs += questionFields[i] + " <> \""+ value + "\"";
			}
		}
		if (whereArgs.length() == 0) {
			whereArgs = null;
		}
		return whereArgs;
	}
	
	/**
	 * Base produceQuestion method
	 */
	protected Question produceQuestion(Context context,
			String[] questionElements, String[] answers, Cursor nextQuestionSource) {
		Question question = null;
		// Type 1 gives a TFQuestion and type 2 a SingleAnswerQuestion; any other type leaves null,
		// which generateQuestion then returns.
		switch(questionType){
			case 1:
				question = TFQuestion.generateTFQuestion(questionRawString, questionElements, answers);
				break;
			case 2:
				question = SingleAnswerQuestion.generateSingleAnswerQuestion(questionRawString, questionElements, answers);
				break;
		}
		return question;
	}

	public int getQuestionType() {
		return questionType;
	}

	public String getTable() {
		return table;
	}

	public String[] getQuestionFields() {
		return questionFields;
	}

	public String getQuestionRawString() {
		return questionRawString;
	}

	public String getAnswerField() {
		return answerField;
	}
	
	protected abstract SQLiteDatabase getDatabase(Context context);
	
}
