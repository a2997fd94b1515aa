/*
 * Turns the server's XML reply into Chapter objects, each holding its PDFs, and stores them in the
 * shared server chapter list. The numeric code tag is mapped to an HTTPResponseCode and recorded
 * in ApplicationData. The chapter list is rebuilt only when that code is Success.
 */
package com.evrobex.util;

import com.evrobex.data.AppConstant;
import com.evrobex.data.ApplicationData;
import com.evrobex.data.Chapter;
import com.evrobex.data.PDF;

import java.util.ArrayList;

/**
 * This Managers parses the server response into the server chapter list.
 */
public final class ParseManager {

	private static final String TAG_CODE = "code";

	private static final String TAG_CHAPTERS = "chapters";
	private static final String TAG_CHAPTER = "chapter";
	private static final String TAG_ID = "id";


	private static final String TAG_PDFS = "pdfs";
	private static final String TAG_PDF = "pdf";
	private static final String TAG_PDF_TITLE = "title";
	private static final String TAG_FILE = "file";

	/**
	 * Converts the Server response in PDF Model Objects and update array of PDF objects.
	 * @return true if the response code is Success.
	 */
	public static boolean parsePDFResponse (String sResponse) {
        ArrayList<Chapter> chapterList = ApplicationData.getSharedInstance().getServerChapterList();

		String responseCode = XMLManualParser.getTagValue (TAG_CODE, sResponse);
		boolean success = false;

		// When the code is empty, the reply is printed and false is returned without touching any
		// state.
		if (responseCode.length() > 0) {
            int code = Integer.parseInt(responseCode);
            AppConstant.HTTPResponseCode currentResponseCode = responseCodeForValue(code);
            // Codes outside the enum leave the stored response code as it was. Example: 101 is
            // stored as AlreadyRegistered but the method returns false, while 7 stores nothing.
            if (currentResponseCode != null) {
                ApplicationData.getSharedInstance().setResponseCode(currentResponseCode);
            }

            if (currentResponseCode == AppConstant.HTTPResponseCode.Success) {

                String pdfContent = XMLManualParser.getTagValue (TAG_CHAPTERS, sResponse);

                ArrayList<String> tagList = XMLManualParser.getMultipleTagList(TAG_CHAPTER, pdfContent);
                // Cleared only after Success, so a failed reply keeps the previous server
                // chapters.
                chapterList.clear();
                for (String itemContent : tagList) {
                    final Chapter record = new Chapter();
                    // Chapter and PDF titles both come from the same title tag, each read within
                    // its own item.
                    record.setId (Integer.parseInt(XMLManualParser.getTagValue(TAG_ID, itemContent)));
                    record.setTitle (XMLManualParser.getTagValue(TAG_PDF_TITLE, itemContent));

                    String pdfXMLContent = XMLManualParser.getTagValue (TAG_PDFS, itemContent);
                    ArrayList<String> pdfList = XMLManualParser.getMultipleTagList(TAG_PDF, pdfXMLContent);
                    for (String pdfXML : pdfList) {
                        final PDF pdfRecord = new PDF();
                        pdfRecord.setId(Integer.parseInt(XMLManualParser.getTagValue(TAG_ID, pdfXML)));
                        pdfRecord.setChapterID(record.getId());
                        pdfRecord.setTitle(XMLManualParser.getTagValue(TAG_PDF_TITLE, pdfXML));
                        pdfRecord.setFileURL(XMLManualParser.getTagValue(TAG_FILE, pdfXML));

						// A PDF counts as downloaded when the file manager reports a non-empty
						// local path for its URL.
						if (LocalFileManager.sharedFileManager(null).getAbsolutePathForURL(pdfRecord.getFileURL(),false).length() > 0) {
							pdfRecord.setISDownloaded(true);
						}
                        record.getPDFList().add (pdfRecord);
                    }

					chapterList.add(record);
                }

                success = true;
            }
        }
		else {
			System.out.println ("Response : " + sResponse);
		}

		return success;
	}

	/**
	 * Linear search by getValue; returns null for a code that no constant carries.
	 */
	private static AppConstant.HTTPResponseCode responseCodeForValue(int code) {
		for (AppConstant.HTTPResponseCode responseCode : AppConstant.HTTPResponseCode.values()) {
			if (responseCode.getValue() == code) {
				return responseCode;
			}
		}
		return null;
	}
}
