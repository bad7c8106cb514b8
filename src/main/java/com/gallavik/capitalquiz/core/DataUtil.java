/*
 * Lazily creates one shared database holder, which first builds the database through DataSQLHelper
 * and then keeps a writable handle to it.
 */
package com.gallavik.capitalquiz.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

public class DataUtil {
	private SQLiteDatabase mDb;
	private DataSQLHelper sqlHelper;
	public static DataUtil instance = null;

	public static synchronized DataUtil getInstance(Context context) {
		if (instance == null)
			instance = new DataUtil(context);
		return instance;
	}

	/**
	 * Returns null until getInstance(Context) has run at least once.
	 */
	public static synchronized DataUtil getInstance() {
		return instance;
	}

	private DataUtil(Context context) {
		sqlHelper = new DataSQLHelper(context);
		try {
			// createDataBase must run before getWritableDatabase. An IOException here becomes an
			// Error, which stops construction.
			sqlHelper.createDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}
		mDb = sqlHelper.getWritableDatabase();
	}

	public void close() {
		sqlHelper.close();
	}

	public SQLiteDatabase getDb() {
		return mDb;
	}

}
