/*
 * Models a multiple-choice question with one correct option, stored as a zero-based index into the
 * option array. The static factory fills a MessageFormat template, treats the first supplied
 * answer as correct, swaps it into a random slot and records that slot. getCorrectAnswerText,
 * getCorrectAnswers and isAnswersCorrect all read the index through getCorrectAnswer, which pulls
 * an index past the end back to the last option.
 */
package com.gallavik.question;

import java.text.MessageFormat;
import java.util.Random;

public class SingleAnswerQuestion implements Question {

	/**
	 * 选择题
	 * 
	 */

	int id;

	private String mQuestion;
	private String[] mAnswerOptions;
	private int mCorrectAnswer; // count from 0

	public void setQuestionContent(String string) {
		mQuestion = string;
	}

	public void setAnswerOptions(String[] answerOptions) {
		mAnswerOptions = answerOptions;
	}

	public void setCorrectAnswer(int answer) {
		mCorrectAnswer = answer;
	}

	@Override
	public String getQuestionContent() {
		return mQuestion;
	}

	public int getCorrectAnswer() {
		// The clamp writes back to the field, so with three options setCorrectAnswer(10) stays 2
		// from then on; the options must be set before this call.
		if (mCorrectAnswer >= mAnswerOptions.length) {
			mCorrectAnswer = mAnswerOptions.length - 1;
		}

		return mCorrectAnswer;
	}

	public String getCorrectAnswerText() {
		// The null check runs before getCorrectAnswer, so a question without options yields an
		// empty string here.
		return mAnswerOptions == null ? "" : mAnswerOptions[getCorrectAnswer()];
	}

	@Override
	public String[] getAnswerOptions() {
		return mAnswerOptions;
	}

	@Override
	public int[] getCorrectAnswers() {
		return new int[] { getCorrectAnswer() };
	}

	@Override
	public int getQuestionType() {
		return 2;
	}

	@Override
	public boolean isAnswersCorrect(int[] answers) {
		// Only a single-element array can match; an empty array, a two-element array or null all
		// count as wrong.
		return answers != null && answers.length == 1
				&& answers[0] == getCorrectAnswer();
	}

	public static SingleAnswerQuestion generateSingleAnswerQuestion(
			String questionRawString, Object[] questionElements,
			String[] answers) {

		// The swap works on the caller's array in place, and that same array becomes the option
		// list; for example {a,b,c,d} with index 2 becomes {c,b,a,d} and the correct index is 2.
		int correctAnswerIndex = new Random().nextInt(answers.length);
		String correctAnswer = answers[0];
		answers[0] = answers[correctAnswerIndex];
		answers[correctAnswerIndex] = correctAnswer;
		SingleAnswerQuestion singleAnswerQuestion = new SingleAnswerQuestion();

		singleAnswerQuestion.setQuestionContent(MessageFormat.format(
				questionRawString, questionElements));
		singleAnswerQuestion.setAnswerOptions(answers);
		singleAnswerQuestion.setCorrectAnswer(correctAnswerIndex);

		return singleAnswerQuestion;
	}
}
