/*
 * Wraps a generic single-answer question as a capital-quiz question, copying its content, options
 * and correct answer, and adds a country code set separately.
 */
package com.gallavik.capitalquiz.core;

import com.gallavik.question.SingleAnswerQuestion;

public class CapitalQuizQuestion extends SingleAnswerQuestion {

	private String code;

	public CapitalQuizQuestion(SingleAnswerQuestion question) {
		this.setQuestionContent(question.getQuestionContent());
		this.setAnswerOptions(question.getAnswerOptions());
		this.setCorrectAnswer(question.getCorrectAnswer());
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
