/*
 * Shows a web page, whose address arrives in the launching intent, inside an in-app WebView, with
 * an optional title, cache-first loading and back, forward, stop, refresh and close buttons. The
 * inner client keeps http and https links in the same view, turns mailto links into an email
 * chooser, cancels pages with certificate errors and dismisses the loading dialog when a page
 * finishes.
 */
package com.zenvitor.customcomponents;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evrobex.data.AppConstant;

import de.melvafen.opioidrechner.R;

public class CustomWebView extends Activity 
{
	private WebView webview;
	String url = "";
	/**
	 * The inner client and the button handlers share one dialog; each navigation replaces it
	 * with a new one, which onPageFinished dismisses, and onDestroy dismisses the last one.
	 */
	ProgressDialog progress;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customwebview);

		progress = ProgressDialog.show(this, getString(R.string.alert_title_loading),getString(R.string.alert_body_wait));
		Intent parentIntent = this.getIntent();
		
		// The launching intent must carry a "url" extra, because toString is called on it with no
		// check.
		url = parentIntent.getExtras().get("url").toString();
		if(parentIntent.hasExtra(AppConstant.SCREEN_TITLE))
		{
		String title = parentIntent.getExtras().get(AppConstant.SCREEN_TITLE).toString();
		TextView txtTitle = findViewById(R.id.txtTitle);
		txtTitle.setText(title);
		
		}
		webview = findViewById(R.id.webview);
		// 8388608 bytes is 8 × 1024 × 1024, so the app cache may hold up to 8 MiB.
		webview.getSettings().setAppCacheMaxSize( 8388608 );
		webview.getSettings().setAppCacheEnabled(true);
		webview.getSettings().setAppCachePath("/data/data/de.melvafen.opioidrechner/cache");
		// With this mode a cached copy is used whenever one exists, even if it is stale, and the
		// network is used only on a cache miss.
		webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK );
		
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setBackgroundColor(getResources().getColor(R.color.lightblue));
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setLoadsImagesAutomatically(true);
		webview.getSettings().setSaveFormData(true);
		webview.setWebViewClient(new HelloWebViewClient());

		webview.loadUrl(url);
	}

	@Override
	protected void onDestroy()
	{
		progress.dismiss();
		super.onDestroy();
	}

	private class HelloWebViewClient extends WebViewClient 
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) 
		{
			// A mailto link opens a chooser for a plain-text email with a fixed recipient and
			// subject, and the page stays where it is.
			if(url.startsWith("mailto:"))
			{
				url.replaceFirst("mailto:", "");
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_EMAIL, new String[]{"service@vendor.example"});
				i.putExtra(Intent.EXTRA_SUBJECT, "Subject");
				startActivity(Intent.createChooser(i, "Send Email"));
			}
			else if(url.startsWith("http:") || url.startsWith("https:")) 
			{
				view.loadUrl(url);
			}
			// Returning true for every link means the WebView never navigates by itself, so links
			// with any other scheme do nothing.
			return true;
		}
		public void onPageFinished(WebView view, String url) 
		{
			if(progress.isShowing())
			{
				if(progress!=null)
				{
				progress.dismiss();
				
				}
			}
		}
		@Override 
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) 
		{
		// Cancelling stops loading any page whose certificate check fails, and the user is not
		// asked to proceed.
		handler.cancel();
		}
	}
	public void backButtonPressed(View v)
	{
		finish();
	}
	public void browserForwardButtonPressed(View v)
	{
		// The dialog is shown only when there is history to move to, because only a page load
		// dismisses it.
		if(webview.canGoForward())
		{
		progress = ProgressDialog.show(this, getString(R.string.alert_title_loading),getString(R.string.alert_body_wait));
		webview.goForward();
		}
	}
	public void browserBackButtonPressed(View v)
	{
		if(webview.canGoBack())
		{
		progress = ProgressDialog.show(this, getString(R.string.alert_title_loading),getString(R.string.alert_body_wait));
		webview.goBack();
		}
	}
	public void browserStopButtonPressed(View v)
	{
		progress.dismiss();
		webview.stopLoading();
	}
	
	public void browserRefreshButtonPressed(View v)
	{
		// The current load is stopped before a reload starts.
		webview.stopLoading();
		progress = ProgressDialog.show(this, getString(R.string.alert_title_loading),getString(R.string.alert_body_wait));
		webview.reload();
	}
}
