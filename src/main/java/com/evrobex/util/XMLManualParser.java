package com.evrobex.util;

import com.evrobex.data.AppConstant;

import java.util.ArrayList;

/**
 * Reads tag contents from the web service's XML replies by plain text search.
 */
public final class XMLManualParser {

	/**
	 * @return the text between the first &lt;tag&gt; and the next &lt;/tag&gt;, "" when absent.
	 */
	public static String getTagValue(String tag, String content) {
		ArrayList<String> values = getMultipleTagList(tag, content);
		return values.isEmpty() ? AppConstant.NULL_STRING : values.get(0);
	}

	/**
	 * @return the inner text of each &lt;tag&gt;…&lt;/tag&gt; in turn.
	 */
	public static ArrayList<String> getMultipleTagList(String tag, String content) {
		ArrayList<String> values = new ArrayList<String>();
		String startTag = "<" + tag + ">";
		String endTag = "</" + tag + ">";
		int start = content.indexOf(startTag);
		while (start >= 0) {
			int end = content.indexOf(endTag, start);
			if (end < 0) {
				break;
			}
			values.add(content.substring(start + startTag.length(), end));
			start = content.indexOf(startTag, end);
		}
		return values;
	}
}
