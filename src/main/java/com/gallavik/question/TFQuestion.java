/*
 * Models a yes/no question whose formatted sentence states either a true or a false claim. The
 * factory finds the template argument equal, ignoring case, to the first answer. With even odds it
 * keeps that argument and records TRUE, or it puts another answer in its place and records FALSE.
 * The options are always the shared YES/NO pair, so TRUE (0) lines up with YES and FALSE (1) with
 * NO.
 */
package com.gallavik.question;

import java.text.MessageFormat;
import java.util.Random;

public class TFQuestion implements Question {

	/**
	 * 判断题
	 * 
	 */
	public static final int TRUE = 0;
	public static final int FALSE = 1;
	/**
	 * A single shared array is returned for every question.
	 */
	public static final String[] ANSWERS = new String[] { "YES", "NO" };

	private String mQuestionContent;
	private int mCorrectAnswer;

	public void setCorrectAnswer(int correctAnswer) {
		this.mCorrectAnswer = correctAnswer;
	}

	@Override
	public String[] getAnswerOptions() {
		return ANSWERS;
	}

	@Override
	public int[] getCorrectAnswers() {
		return new int[] { mCorrectAnswer };
	}

	public void setQuestionContent(String question) {
		this.mQuestionContent = question;
	}

	@Override
	public String getQuestionContent() {
		return mQuestionContent;
	}

	@Override
	public int getQuestionType() {
		return 1; // TF question type
	}

	@Override
	public boolean isAnswersCorrect(int[] answers) {
		return answers != null && answers.length == 1
				&& answers[0] == mCorrectAnswer;
	}

	public boolean isTrueExpression() {
		return mCorrectAnswer == TRUE;
	}

	// TODO error input check
	public static TFQuestion generateTFQuestion(String questionRawString,
			Object[] questionElements, String[] answers) {
		// With fewer than two answers there is no wrong replacement to draw from, so null is
		// returned.
		if (answers.length >= 2) {
			int answerIndex = new Random().nextInt(2);

			int index = 0;
			// If several elements match, the last one wins; with no match the index stays 0, so
			// element 0 is replaced.
			for (int i = 0; i < questionElements.length; i++) {
				if (answers[0].equalsIgnoreCase(questionElements[i].toString())) {
					index = i;
				}
			}
			if (answerIndex != 0) {
				// nextInt(length - 1) + 1 draws from 1 to length - 1, so with four answers the
				// false claim uses answer 1, 2 or 3.
				answerIndex = new Random().nextInt(answers.length - 1) + 1;
			}
			// This changes the caller's questionElements array in place before formatting.
			questionElements[index] = answers[answerIndex];

			TFQuestion question = new TFQuestion();
			question.setQuestionContent(MessageFormat.format(questionRawString,
					questionElements));
			question.setCorrectAnswer(answerIndex == 0 ? TRUE : FALSE);

			return question;
		}
		return null;
	}

}
