/*
 * Loads the disclaimer page into the layout's web view and waits for the accept button. A click
 * stores kLoginCompleted as true in the default shared preferences and closes the screen.
 */
package de.melvafen.opioidrechner;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import com.evrobex.data.AppConstant;

/**
 * Shows the disclaimer after the sign-in. Accepting it completes the first start.
 */
public class UserPolicyActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userpolicy);
		((WebView) findViewById(R.id.webview)).loadUrl(AppConstant.POLICY_URL);
		findViewById(R.id.btn_accept).setOnClickListener(this);
	}

	public void onClick(View v) {
		// commit writes synchronously, so the flag is stored before finish. Leaving the screen any
		// other way stores nothing, and the next start asks again.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(AppConstant.kLoginCompleted, true).commit();
		finish();
	}
}
