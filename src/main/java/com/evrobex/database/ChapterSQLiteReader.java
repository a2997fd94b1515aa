/*
 * Moves Chapter records between the SQLite chapter table and memory: reading appends every row to
 * the shared local chapter list, while insert and delete change only the table.
 */
package com.evrobex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrobex.data.ApplicationData;
import com.evrobex.data.Chapter;

import java.util.ArrayList;

public class ChapterSQLiteReader {

	public  void readRecords(SQLiteDatabase database) {
		Cursor dbPointer = database.query("chapter", null, null, null,
				null, null, null);
		if (dbPointer != null && dbPointer.moveToFirst()) {
			// Rows are appended without clearing, so a second call would add each chapter again.
			ArrayList<Chapter> chapterList = ApplicationData.getSharedInstance().getLocalChapterList();

			do {
				Chapter chapter = new Chapter();
				// Columns are read by position, so the table's first column must be the ID and the
				// second the title.
				chapter.setId (dbPointer.getInt(0));
				chapter.setTitle (dbPointer.getString(1));
				chapterList.add (chapter);
			} while (dbPointer.moveToNext());
		}
		dbPointer.close();
	}

	public  boolean insertRecord(SQLiteDatabase database, Chapter chapter) {
		ContentValues insertValues = new ContentValues();
		insertValues.put("ID", chapter.getId());
		insertValues.put("title", chapter.getTitle());

		database.insert("chapter", null, insertValues);

		return true;
	}

	public  boolean deleteRecord(SQLiteDatabase database, Chapter chapter) {
		if (chapter != null) {
			long id = chapter.getId();
			database.delete("chapter", "ID=" + id, null);
		}
		else {
			// A null chapter clears the whole table.
			database.delete("chapter", null, null);	
		}

		return true;
	}
}
