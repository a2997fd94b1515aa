/*
 * Builds the Pflichttexte tab as a single WebView inflated from its layout, and starts loading
 * AppConstant.MELVAFEN_HTML_URL before returning it.
 */
package de.melvafen.opioidrechner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evrobex.data.AppConstant;

/**
 * Pflichttexte tab: a web view with the mandatory product texts.
 */
public class PflichtActivity extends Fragment {
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout's root must be a WebView, or the cast throws ClassCastException.
		WebView webview = (WebView) inflater.inflate(R.layout.fragement_pflicht, container, false);
		webview.loadUrl(AppConstant.MELVAFEN_HTML_URL);
		return webview;
	}
}
