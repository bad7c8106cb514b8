/*
 * Checks SingleAnswerQuestion's setters and getters on a fresh instance, including the clamping of
 * an out-of-range correct index. It also runs the random factory 10000 times and prints how often
 * each position was chosen as correct. That last test asserts nothing and only fails on an
 * exception.
 */
package com.gallavik.question;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

public class SingleAnswerQuestionTest {

    SingleAnswerQuestion question;

    /**
     * A new instance before each test keeps state from leaking between tests.
     */
    @Before
    public void setup() {
        question = new SingleAnswerQuestion();
    }

    @Test
    public void testSetGetQuestion() throws Exception {
        String tstQuestion = "test_question";
        question.setQuestionContent(tstQuestion);
        Assert.assertEquals(tstQuestion, question.getQuestionContent());
    }

    @Test
    public void testSetGetAnswers() throws Exception {
        String[] answers = new String[]{"answer0", "answer1", "answer2"};
        question.setAnswerOptions(answers);
        String[] answerOptions = question.getAnswerOptions();
        for (int i = 0; i < answers.length; i++) {
            // The setter stores the array itself, so these comparisons are element by element on
            // the same contents.
            Assert.assertEquals(answerOptions[i], answers[i]);
        }
    }

    @Test
    public void testSetGetCorrectAnswer() throws Exception {
        String[] answers = new String[]{"answer0", "answer1", "answer2"};
        question.setAnswerOptions(answers);

        question.setCorrectAnswer(1);
        Assert.assertEquals(1, question.getCorrectAnswer());
        Assert.assertEquals(answers[1], question.getCorrectAnswerText());

        // 10 is past the three options, so getCorrectAnswer clamps it to the last index, 2.
        question.setCorrectAnswer(10);
        Assert.assertEquals(2, question.getCorrectAnswer());
    }

    private static final int TEST_TIMES = 10000;

    @Test
    public void testGenerateQuestion() throws Exception {
        String questionRawString = "{0} in?";
        String[] questionElements = new String[] { "test" };
        // The factory swaps within this same array on every run, so which string sits at index 0
        // drifts across iterations; the tallies record positions only.
        String[] answers = new String[] { "test", "test2", "test3", "test4" };
        int answerA = 0, answerB = 0, answerC = 0, answerD = 0;

        for (int i = 0; i < TEST_TIMES; i++) {
            SingleAnswerQuestion generateQuestion = SingleAnswerQuestion
                    .generateSingleAnswerQuestion(questionRawString,
                            questionElements, answers);
            // Each generated index is 0 to 3 for four answers, so exactly one counter is
            // incremented per run.
            if (generateQuestion.getCorrectAnswer() == 0) {
                answerA++;
            } else if (generateQuestion.getCorrectAnswer() == 1) {
                answerB++;
            } else if (generateQuestion.getCorrectAnswer() == 2) {
                answerC++;
            } else if (generateQuestion.getCorrectAnswer() == 3) {
                answerD++;
            }
        }

        System.out.println("answerA:  " + answerA);
        System.out.println("answerB:  " + answerB);
        System.out.println("answerC:  " + answerC);
        System.out.println("answerD:  " + answerD);
    }
}
