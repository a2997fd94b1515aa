package com.radaee.reader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

/**
 * Stand-in for the PDF renderer's reader activity, which is not rebuilt here. It shows the path
 * of the file in the "url" extra and the file's size, and renders nothing.
 */
public class PDFReaderAct extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("url");
		TextView text = new TextView(this);
		text.setText(path + "\n" + new File(path).length() + " Bytes");
		setContentView(text);
	}
}
