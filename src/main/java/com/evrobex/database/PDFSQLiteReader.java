/*
 * Moves PDF records between the SQLite magazine table and memory. Reading rebuilds each row as a
 * downloaded PDF and attaches it to the matching local chapter, so the chapter list must already
 * be loaded. Insert and delete touch only the table.
 */
package com.evrobex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrobex.data.ApplicationData;
import com.evrobex.data.Chapter;
import com.evrobex.data.PDF;

public class PDFSQLiteReader {

	public  void readRecords(SQLiteDatabase database) {
		Cursor dbPointer = database.query("magazine", null, null, null,
				null, null, null);
		if (dbPointer != null && dbPointer.moveToFirst()) {
			do {
				PDF pdf = new PDF();
				// Columns by position: ID, title, file URL, chapter ID.
				pdf.setId (dbPointer.getInt(0));
				pdf.setTitle (dbPointer.getString(1));
				pdf.setFileURL (dbPointer.getString(2));
				pdf.setChapterID (dbPointer.getInt(3));
				pdf.setISDownloaded(true);

				// A PDF whose chapter ID matches no local chapter is not kept anywhere.
				Chapter  chapterRecord = ApplicationData.getSharedInstance().getLocalChapterForID(pdf.getChapterID());
				if (chapterRecord != null) {
					chapterRecord.getPDFList().add(pdf);
				}
			} while (dbPointer.moveToNext());
		}

		dbPointer.close();
	}

	public  boolean insertRecord(SQLiteDatabase database, PDF pdf) {
		ContentValues insertValues = new ContentValues();
		insertValues.put("ID", pdf.getId());
		insertValues.put("name", pdf.getTitle());
		insertValues.put("fileURL", pdf.getFileURL());
		insertValues.put("chapterID",pdf.getChapterID());

		database.insert("magazine", null, insertValues);

		return true;
	}

	public  boolean deleteRecord(SQLiteDatabase database, PDF pdf) {
		if (pdf != null) {
			long id = pdf.getId();
			int affectRow = database.delete("magazine", "ID=" + id, null);
			// False when no row had this ID; a null PDF instead clears the table and returns true.
			if (affectRow <= 0) {
				return false;
			}
		}
		else {
			database.delete("magazine", null, null);	
		}

		return true;
	}
}
