/*
 * Keeps one process-wide store of chapter lists backed by a local SQLite database, plus the last
 * server response code. On first access it opens the database and fills the local chapter list,
 * then attaches the stored PDFs to those chapters. ParseManager fills the server list, and
 * generateCommonChapterList merges it with the local list so chapters can be looked up by ID.
 */
package com.evrobex.data;

import android.content.Context;

import com.evrobex.data.AppConstant.HTTPResponseCode;
import com.evrobex.database.ChapterSQLiteReader;
import com.evrobex.database.DataBaseHelper;
import com.evrobex.database.PDFSQLiteReader;

import de.melvafen.opioidrechner.MelvafenSchmerz;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ApplicationData {
	
	private static ApplicationData sharedInstance;

	private 	DataBaseHelper dbManager;
	private 	HTTPResponseCode responseCode;

	private ArrayList<Chapter> localChapterList;
	private ArrayList<Chapter> chapterList;
	private ArrayList<Chapter> commonChapterList;
	
	private ApplicationData()
	{
	}
	
	/**
	 * share ApplicationData Instance.
	 */
	public static ApplicationData getSharedInstance(){
		if (sharedInstance == null) {
			// The instance is stored before initialize runs because the SQLite readers call
			// getSharedInstance while loading; they get this same object instead of creating
			// another.
			sharedInstance = new ApplicationData();
			sharedInstance.initialize();
		}
		return sharedInstance;
	}

	/**
	 * Opens the database and loads the locally stored chapters and PDFs.
	 */
	private void initialize(){
        dbManager = new DataBaseHelper(MelvafenSchmerz.getAppContext());
        localChapterList  = new ArrayList<Chapter>();
        chapterList  = new ArrayList<Chapter>();
        commonChapterList  = new ArrayList<Chapter>();
		// Chapters must load before PDFs, because each stored PDF is attached to its local chapter
		// by ID and a PDF whose chapter is absent is dropped.
		readChapters();
		readPDFs();
	}
	
	public DataBaseHelper getDbManager() {
		return dbManager;
	}
	public HTTPResponseCode getResponseCode() {
		return responseCode;
	}
	public void setResponseCode(HTTPResponseCode responseCode) {
		this.responseCode = responseCode;
	}

	public ArrayList<Chapter> getLocalChapterList() {
		return localChapterList;
	}

	public ArrayList<Chapter> getServerChapterList() {
		return chapterList;
	}

	public ArrayList<Chapter> getCommonChapterList() {
		return commonChapterList;
	}

	private void readChapters(){
		ChapterSQLiteReader sqlReader = new ChapterSQLiteReader();
		sqlReader.readRecords(dbManager.myDataBase);
	}

	public  void insertChapter(Chapter record) 
	{
		ChapterSQLiteReader sqlReader = new ChapterSQLiteReader();
		sqlReader.insertRecord(dbManager.myDataBase, record);
		localChapterList.add(record);
	}
	
	public  void deleteChapter(Chapter record) 
	{
		ChapterSQLiteReader sqlReader = new ChapterSQLiteReader();
		sqlReader.deleteRecord(dbManager.myDataBase, record);
		localChapterList.remove(record);
	}

	private void readPDFs(){
		PDFSQLiteReader sqlReader = new PDFSQLiteReader();
		sqlReader.readRecords(dbManager.myDataBase);
	}

	public  void insertPDF(PDF record) 
	{
		PDFSQLiteReader sqlReader = new PDFSQLiteReader();
		sqlReader.insertRecord(dbManager.myDataBase, record);
		// Marks the record as downloaded in memory; none of the chapter lists are changed here.
		record.isDownloaded = true;
	}

	public  void deletePDF(PDF record) 
	{
		PDFSQLiteReader sqlReader = new PDFSQLiteReader();
		sqlReader.deleteRecord(dbManager.myDataBase, record);
	}

	/**
	 * Server chapters come first, then each local chapter whose ID is not yet in the merged list,
	 * so the server copy wins. Example: server IDs 1, 2 and local IDs 2, 3 give 1, 2 (server), 3
	 * (local).
	 */
	public void generateCommonChapterList() {
		commonChapterList.clear();

		for (Chapter chapter : chapterList) {
			commonChapterList.add(chapter);// Added all chapter which are available on server.
		}

		for (Chapter chapter : localChapterList) {
			if (checkForChapterExists(chapter.getId()) == false) {// If chapter does not exist on server add it to common list.
				commonChapterList.add(chapter);
			}
		}
	}

	public Chapter getLocalChapterForID(long ID) {
		for (Chapter record : localChapterList) {
			if (record.getId() == ID) {
				return record;
			}
		}
		return null;
	}

	public Chapter getChapterForID(long ID) {
		for (Chapter record : commonChapterList) {
			if (record.getId() == ID) {
				return record;
			}
		}
		return null;
	}

	public boolean checkForChapterExists(long ID) {
		for (Chapter record : commonChapterList) {
			if (record.getId() == ID) {
				return true;
			}
		}
		return false;
	}

	public static int getResId(String variableName, Context context, Class<?> c) {
		// Reads a public static int field by name through reflection; any lookup failure is
		// printed and -1 is returned.
		int resId = -1;

		try {
			Field idField = c.getField(variableName);
			resId = idField.getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resId;
	}
}
