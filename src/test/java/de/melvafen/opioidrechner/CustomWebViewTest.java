/*
 * Tests the in-app browser activity CustomWebView on its own. Each test opens it with a url and a
 * screentitle extra, then drives the WebViewClient it installed and its toolbar buttons, which are
 * found by their labels. The checks cover loaded URLs, started intents, the progress dialog and
 * closing.
 */
package de.melvafen.opioidrechner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenvitor.customcomponents.CustomWebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;

public class CustomWebViewTest extends AppTestBase {
	private CustomWebView browser;
	private WebView webview;
	private WebViewClient client;

	@Before
	public void openBrowser() {
		// The activity takes its page from the extra url and its title from the extra screentitle.
		Intent intent = new Intent().putExtra("url", "https://page.example/a").putExtra("screentitle", "Impressum");
		browser = Robolectric.buildActivity(CustomWebView.class, intent).setup().get();
		webview = browser.findViewById(R.id.webview);
		client = shadowOf(webview).getWebViewClient();
	}

	@Test
	public void loadsThePageUnderItsTitleBehindAProgressDialog() {
		assertEquals("Impressum", ((TextView) browser.findViewById(R.id.txtTitle)).getText());
		assertEquals("https://page.example/a", shadowOf(webview).getLastLoadedUrl());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Robolectric's web view loads nothing, so the test calls onPageFinished itself; that call
		// must hide the progress dialog.
		client.onPageFinished(webview, "https://page.example/a");
		assertFalse(progress.isShowing());
	}

	@Test
	public void loadsWebLinksInsideMailsMailtoAndCancelsOnSslErrors() {
		// A return of true means the client handled the URL itself, here by loading it into the
		// same web view.
		assertTrue(client.shouldOverrideUrlLoading(webview, "http://page.example/b"));
		assertEquals("http://page.example/b", shadowOf(webview).getLastLoadedUrl());
		// A mailto link is not loaded; it is handed to the system as a chooser intent.
		client.shouldOverrideUrlLoading(webview, "mailto:info@page.example");
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(browser).getNextStartedActivity().getAction());
		// Robolectric creates the handler so that its cancel call can be checked; the client gets
		// no SslError object.
		SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
		client.onReceivedSslError(webview, handler, null);
		assertTrue(shadowOf(handler).wasCancelCalled());
	}

	@Test
	public void buttonsMoveThroughTheHistoryReloadStopAndClose() {
		ShadowWebView shadow = shadowOf(webview);
		// The engine's history: two pages visited.
		shadow.pushEntryToHistory("https://page.example/a");
		// Two visited pages give the history something to move back and forward through.
		shadow.pushEntryToHistory("https://page.example/b");
		// Going back shows the progress dialog again, as any new page load does.
		press("Zurück");
		assertEquals(1, shadow.getGoBackInvocations());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		press("Vor");
		assertEquals(1, shadow.getGoForwardInvocations());
		press("Neu laden");
		assertEquals(1, shadow.getReloadInvocations());
		// Stop hides the dialog that is still showing from the earlier navigation.
		press("Stopp");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		press("Schließen");
		assertTrue(browser.isFinishing());
	}

	/**
	 * Matches buttons whose text contains the word, ignoring case, and clicks the first match;
	 * when none matches, get(0) throws and the test fails.
	 */
	private void press(String word) {
		ArrayList<View> buttons = new ArrayList<View>();
		browser.getWindow().getDecorView().findViewsWithText(buttons, word, View.FIND_VIEWS_WITH_TEXT);
		buttons.get(0).performClick();
	}
}
