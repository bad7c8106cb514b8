/*
 * Pairs each country in country.csv with a continent from the continent_total resource, whose
 * lines hold a name and a continent separated by "---", and writes CountryWithContinent.txt. The
 * first pass builds a name-to-continent map. The second pass writes every country name in file
 * order and appends the continent only on an exact, case-sensitive trimmed match, padded to start
 * at character 70. A malformed line in the first pass stops the test before any output is written.
 */
package com.gallavik.question.db;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.HashMap;

import junit.framework.TestCase;

public class CountryContinenteGenerator extends TestCase {

    /**
     * Names must be shorter than 70 characters, or createSpaces gets a negative size and throws.
     */
    static final int ALIGN_OFFSET = 70;

    public void testContinentGenerate() throws Exception {
        Class<CapitalQuestionDataGenerator> c = CapitalQuestionDataGenerator.class;
        String continentFileName = "continent_total";
        String countryFileName = "country.csv";
        String generatedFile = "CountryWithContinent.txt";
        InputStream resourceAsStream = c.getResourceAsStream(continentFileName);
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                resourceAsStream));
        HashMap<String, String> countryContinentMap = new HashMap<String, String>();
        String lineStr;
        int lines = 0;
        while ((lineStr = reader.readLine()) != null) {
            // For example "Chad --- Africa" splits into "Chad " and " Africa", which the trims
            // reduce to Chad and Africa.
            String[] split = lineStr.split("---");
            // A line without the separator ends the test early, with no output file, and the test
            // still passes because nothing is asserted.
            if (split.length < 2) {
                System.err.println("error line: " + lineStr);
                reader.close();
                return;
            }
            String name = split[0].trim();
            String continent = split[1].trim();
            // A repeated name keeps the continent from its last line.
            countryContinentMap.put(name, continent);
            lines++;
        }

        resourceAsStream.close();
        reader.close();

        System.out.println(lines);
        StringBuffer countryWithContinent = new StringBuffer();
        resourceAsStream = CapitalQuestionDataGenerator.class
                .getResourceAsStream(countryFileName);
        reader = new BufferedReader(new InputStreamReader(resourceAsStream));
        while ((lineStr = reader.readLine()) != null) {
            String[] columns = lineStr.split(",");
            if (columns.length < 1) {
                System.err.println("error line: " + lineStr);
                return;
            }
            String name = columns[0].trim();
            // Names without a continent are still written alone, so the output has one line per
            // country line.
            countryWithContinent.append(name);

            if (countryContinentMap.containsKey(name)) {
                // For example "Chad" (4 characters) gets 66 spaces, so the continent starts at
                // index 70.
                String spaces = createSpaces(ALIGN_OFFSET - name.length());
                countryWithContinent.append(spaces).append(countryContinentMap.get(name));
            }

            countryWithContinent.append("\n");
        }
        resourceAsStream.close();
        reader.close();

        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(new File(generatedFile))));
        writer.write(countryWithContinent.toString());
        writer.flush();
        writer.close();
    }

    /**
     * Builds the padding as a char array filled with spaces; a count of zero yields an empty
     * string.
     */
    String createSpaces(int spaceCount) {
        char[] spaces = new char[spaceCount];
        Arrays.fill(spaces, ' ');
        return new String(spaces);
    }

}
