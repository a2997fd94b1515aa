package com.evrobex.data;

import java.util.ArrayList;

/**
 * A chapter of the PDF list, with the PDFs it holds.
 */
public class Chapter {
	private int id;
	private String title;
	private ArrayList<PDF> pdfList = new ArrayList<PDF>();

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
	public ArrayList<PDF> getPDFList() {
		return pdfList;
	}
}
