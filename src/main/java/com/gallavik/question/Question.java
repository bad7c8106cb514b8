package com.gallavik.question;

/**
 * A question with its answer options; the correct answers are indexes into those options.
 */
public interface Question {

	String getQuestionContent();

	String[] getAnswerOptions();

	int[] getCorrectAnswers();

	/**
	 * 1 for a true/false question, 2 for a single-answer question.
	 */
	int getQuestionType();

	boolean isAnswersCorrect(int[] answers);
}
