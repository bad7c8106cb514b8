/*
 * Checks TFQuestion's setters and getters, then draws 10000 generated questions and asserts that
 * true claims make up roughly half.
 */
package com.gallavik.question;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

public class TFQuestionTest {

    TFQuestion question;

    @Before
    public void setup() {
        question = new TFQuestion();
    }

    @Test
    public void testSetGetQuestion() throws Exception {
        String tstQuestion = "test_question";
        question.setQuestionContent(tstQuestion);
        Assert.assertEquals(tstQuestion, question.getQuestionContent());
    }

    @Test
    public void testSetGetCorrectAnswer() throws Exception {
        question.setCorrectAnswer(TFQuestion.FALSE);
        // FALSE is 1 and comes back as the only element of getCorrectAnswers.
        Assert.assertEquals(TFQuestion.FALSE, question.getCorrectAnswers()[0]);
    }

    private static final int TEST_TIMES = 10000;

    @Test
    public void testGenerateTFQuestion() throws Exception {
        String questionRawString = "is {0}?";
        // With a single element, index 0 is replaced on every run whether or not it still matches
        // answers[0].
        String[] questionElements = new String[] { "test" };
        String[] answers = new String[] { "test", "test2", "test3", "test4" };
        int tQuestions = 0;

        for (int i = 0; i < TEST_TIMES; i++) {
            TFQuestion generateTFQuestion = TFQuestion.generateTFQuestion(
                    questionRawString, questionElements, answers);
            if (generateTFQuestion.isTrueExpression()) {
                tQuestions++;
            }
        }

        System.out.println(tQuestions);
        // The 4000 to 6000 band surrounds the 5000 true claims expected from a fair draw over
        // 10000 runs.
        Assert.assertTrue(tQuestions < 6000);
        Assert.assertTrue(tQuestions > 4000);
    }
}
