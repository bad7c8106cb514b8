/*
 * Builds an SQL script that creates a country table and inserts one row for each usable line of
 * the bundled country.csv resource, and can write that script to importSql.sql. Each line is split
 * on commas into name, capital, code, continent and optional main cities. Lines with fewer than
 * four fields are skipped. The CSV puts capital before code, while the INSERT lists code before
 * capital, and the values are mapped to match.
 */
package com.gallavik.question.db;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class CapitalQuestionDataGenerator {

	public static void exportDataImportSQL() throws Exception {
		String fileName = "importSql.sql";
		// The relative name resolves against the working directory, and an existing file is
		// overwritten.
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(new File(fileName))));

		writer.write(generateCountrySQL().toString());

		writer.flush();
		writer.close();
	}

	public static StringBuffer generateCountrySQL() throws IOException {
		// The inserts never set scale, so every row keeps its default of -1.
		StringBuffer countrySqls = new StringBuffer(
				"create table country( _id integer primary key autoincrement, name text not null, code text not null, capital text not null, continent text not null, maincities text not null, scale NUMERIC DEFAULT -1);\n");

		InputStream resourceAsStream = CapitalQuestionDataGenerator.class
				.getResourceAsStream("country.csv");
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				resourceAsStream));
		String lineStr;
		while ((lineStr = reader.readLine()) != null) {
			// A plain comma split means a field containing a comma shifts every later column;
			// fields after the fifth are ignored.
			String[] columns = lineStr.split(",");
			if (columns.length >= 4) {
				String name = columns[0].trim();
				String capital = columns[1].trim();
				String code = columns[2].trim();
				String continent = columns[3].trim();

				String mainCities = "";
				if(columns.length >= 5){
					mainCities = columns[4].trim();
				}

				// Each value is written as a double-quoted literal.
				String countrySql = "INSERT INTO country (name, code, capital, continent, maincities) VALUES(\""
						+ name
						+ "\", \""
						+ code
						+ "\", \""
						+ capital
						+ "\", \""
						+ continent
						+ "\", \""
						+ mainCities
						+ "\");\n";
				countrySqls.append(countrySql);
			}
		}
		reader.close();

		return countrySqls;
	}
}
