/*
 * Holds a single private String field, club, and has no methods.
 */
package com.gallavik.question;

public class QuestionBean {

	private String club;
}
