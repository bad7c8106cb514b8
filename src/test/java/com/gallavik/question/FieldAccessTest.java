/*
 * Asserts through reflection that QuestionBean declares a field named club; if it does not,
 * getDeclaredField throws and the test fails.
 */
package com.gallavik.question;

import java.lang.reflect.Field;

import org.junit.Assert;
import org.junit.Test;

public class FieldAccessTest {

    @Test
    public void testGetField() throws Exception {
        Field field = QuestionBean.class.getDeclaredField("club");
        Assert.assertNotNull(field);
    }
}
