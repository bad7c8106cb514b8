package com.gallavik.capitalquiz.core;

import android.content.Context;

import com.gallavik.question.generator.QuestionGenerator;

public class CapitalQuestionGenerator extends QuestionGenerator {

	/**
	 * The first argument is the question type; placeholders index into the keyword array, so {0} is
	 * the name and {1} is the capital.
	 */
	private static CapitalQuestionTemplate[] QUESTION_TEMPLATES = new CapitalQuestionTemplate[] {
			new CapitalQuestionTemplate(2, "country", new String[] { "name", "capital" }, "{0}", "capital"),
			new CapitalQuestionTemplate(1, "country", new String[] { "name", "capital" }, "{1} is the capital of {0}", "capital") };

	public CapitalQuestionGenerator(Context context, int questionType) {
		super(context, QUESTION_TEMPLATES, questionType);
	}

}
