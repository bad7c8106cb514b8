/*
 * Picks a random question template of one question type and has it build the next question. The
 * constructor keeps only the source templates whose type matches, in source order. nextQuestion
 * draws one of them, records it as the current template and calls its generateQuestion with the
 * stored Context. getCurrentQuestionTemplate returns that record, which is null until the first
 * draw.
 */
package com.gallavik.question.generator;

import android.content.Context;

import com.gallavik.question.Question;

import java.util.ArrayList;
import java.util.Random;

public abstract class QuestionGenerator {
	
	private final Context context;
	
	private QuestionTemplate[] mQuestionTemplates;
	
	private QuestionTemplate mCurrentQuestionTemplate;
	
	public QuestionGenerator(Context context, QuestionTemplate[] sSourceQuestionTemplates, int questionType) {
		this.context = context;
		this.mQuestionTemplates = getQuestionTemplate(sSourceQuestionTemplates, questionType);
	}
	
	private QuestionTemplate[] getQuestionTemplate(QuestionTemplate[] sSourceQuestionTemplates, int questionType) {
		ArrayList<QuestionTemplate> templateArray = new ArrayList<QuestionTemplate>();
		
		for(int i=0; i<sSourceQuestionTemplates.length; i++) {
			QuestionTemplate template = sSourceQuestionTemplates[i];
			if (template.getQuestionType() == questionType) {
				templateArray.add(template);
			}
		}
		QuestionTemplate[] templates = new QuestionTemplate[templateArray.size()];
		templateArray.toArray(templates);
		return templates;
	}
	
	public Question nextQuestion(){
		// With no matching templates the length is 0, and Random.nextInt(0) throws
		// IllegalArgumentException.
		int randomTemplateIndex = new Random().nextInt(mQuestionTemplates.length);
		mCurrentQuestionTemplate = mQuestionTemplates[randomTemplateIndex];
		return mCurrentQuestionTemplate.generateQuestion(context);
	}
	
	public QuestionTemplate getCurrentQuestionTemplate(){
		return mCurrentQuestionTemplate;
	}

}
