/*
 * Creates and opens the app's SQLite file with two tables, chapter and magazine; a magazine row
 * points to its chapter through chapterID. The constructor opens the writable database at once, so
 * myDataBase is usable right after construction.
 */
package com.evrobex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local database of downloaded PDFs (table magazine) and their chapters.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "opioidrechner.db";

	public SQLiteDatabase myDataBase;

	public DataBaseHelper(Context context) {
		// Version 1: onCreate runs only when the file does not exist yet, and onUpgrade does
		// nothing.
		super(context, DB_NAME, null, 1);
		myDataBase = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE chapter (ID INTEGER PRIMARY KEY, title TEXT)");
		db.execSQL("CREATE TABLE magazine (ID INTEGER PRIMARY KEY, name TEXT, fileURL TEXT, chapterID INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
