/*
 * Builds the Opioide tab as a single WebView inflated from its layout, and starts loading
 * AppConstant.BASIS_URL before returning it.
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
 * Opioide tab: a web view with the basic texts on opioids.
 */
public class OpioideActivity extends Fragment {
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout's root must be a WebView, or the cast throws ClassCastException.
		WebView webview = (WebView) inflater.inflate(R.layout.fragement_opioide, container, false);
		webview.loadUrl(AppConstant.BASIS_URL);
		return webview;
	}
}
