package com.evrobex.util;

import android.content.Context;

import com.evrobex.data.AppConstant;

import de.melvafen.opioidrechner.MelvafenSchmerz;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Keeps a file for each URL in the app's files folder: cached replies and downloaded PDFs.
 */
public class LocalFileManager {

	private static LocalFileManager sharedInstance;

	private final File folder;

	private LocalFileManager(File folder) {
		this.folder = folder;
	}

	/**
	 * @param context : the app's context, or null for the application's.
	 */
	public static LocalFileManager sharedFileManager(Context context) {
		if (sharedInstance == null) {
			sharedInstance = new LocalFileManager((context != null ? context : MelvafenSchmerz.getAppContext()).getFilesDir());
		}
		return sharedInstance;
	}

	/**
	 * @return the path of the URL's file when create is true or when the file exists, else "".
	 */
	public String getAbsolutePathForURL(String url, boolean create) {
		File file = getFileForURL(url);
		return (create || file.exists()) ? file.getAbsolutePath() : AppConstant.NULL_STRING;
	}

	public void saveContentForURL(String url, String content) {
		try {
			Files.write(getFileForURL(url).toPath(), content.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			System.out.println("Save Exception : " + e.toString());
		}
	}

	/**
	 * @return the content stored for the URL, "" when there is none.
	 */
	public String getContentForURL(String url) {
		try {
			return new String(Files.readAllBytes(getFileForURL(url).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return AppConstant.NULL_STRING;
		}
	}

	public void deleteFileForURL(String url) {
		getFileForURL(url).delete();
	}

	private File getFileForURL(String url) {
		try {
			return new File(folder, URLEncoder.encode(url, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
