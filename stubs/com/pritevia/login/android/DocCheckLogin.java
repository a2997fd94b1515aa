package com.pritevia.login.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the DocCheck sign-in service's activity, which is not rebuilt here. It signs
 * nobody in: it finishes at once with RESULT_CANCELED.
 */
public class DocCheckLogin extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
