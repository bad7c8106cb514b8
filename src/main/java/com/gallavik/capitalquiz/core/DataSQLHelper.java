package com.gallavik.capitalquiz.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gallavik.question.db.CapitalQuestionDataGenerator;

import java.io.IOException;

/**
 * The app's database. Its country table is built from country.csv when the database is created.
 */
public class DataSQLHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "capitalquiz.db";
	private static final int DATABASE_VERSION = 1;

	private String countrySql;

	public DataSQLHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Reads the statements, then opens the database, which runs them if it is new.
	 */
	public void createDataBase() throws IOException {
		countrySql = CapitalQuestionDataGenerator.generateCountrySQL().toString();
		getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// One statement per line.
		for (String statement : countrySql.split("\n")) {
			db.execSQL(statement);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
