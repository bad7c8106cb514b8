/*
 * Runs the SQL export, which writes importSql.sql, then prints a freshly generated script; nothing
 * is asserted, so it fails only on an exception.
 */
package com.gallavik.question.db;

import junit.framework.TestCase;

public class CapitalQuestionDataGeneratorTest extends TestCase {

	public void testGenerateCountrySQL() throws Exception {
		CapitalQuestionDataGenerator.exportDataImportSQL();
		System.out.println(CapitalQuestionDataGenerator.generateCountrySQL());
	}
}
