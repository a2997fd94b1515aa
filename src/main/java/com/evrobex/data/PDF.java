/*
 * Holds one PDF entry of a chapter: its id, title, file URL, the id of its chapter, whether its
 * file is stored locally, and the list row that shows it. Keeping the row lets download progress
 * be drawn into the right cell.
 */
package com.evrobex.data;

import android.view.View;

/**
 * A PDF of a chapter. Its list cell is kept so that download progress reaches the visible row.
 */
public class PDF {
	private int id;
	private String title;
	private String fileURL;
	/**
	 * Matches the id of the Chapter this PDF belongs to.
	 */
	private int chapterID;
	public boolean isDownloaded;
	/**
	 * The row last bound to this PDF, or null before any row has been bound.
	 */
	private View pdfCell;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getFileURL() {
		return fileURL;
	}
	public void setFileURL(String fileURL) {
		this.fileURL = fileURL;
	}
	public int getChapterID() {
		return chapterID;
	}
	public void setChapterID(int chapterID) {
		this.chapterID = chapterID;
	}
	public boolean getISDownloaded() {
		return isDownloaded;
	}
	public void setISDownloaded(boolean isDownloaded) {
		this.isDownloaded = isDownloaded;
	}
	public View getPdfCell() {
		return pdfCell;
	}
	public void setPdfCell(View pdfCell) {
		this.pdfCell = pdfCell;
	}
}
