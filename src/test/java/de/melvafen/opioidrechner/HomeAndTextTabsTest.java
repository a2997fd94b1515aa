/*
 * Tests the home tab's buttons and the two web tabs. The buttons are found by their tags "1" to
 * "4": "1" to "3" switch to the tab with that index, and "4" opens the imprint in CustomWebView.
 * The Opioide and Pflichttexte tabs each load their constant URL.
 */
package de.melvafen.opioidrechner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.webkit.WebView;

import com.evrobex.data.AppConstant;
import com.evrobex.data.ApplicationData;
import com.zenvitor.customcomponents.CustomWebView;

import org.junit.Test;

import java.io.File;

public class HomeAndTextTabsTest extends AppTestBase {
	@Test
	public void homeButtonsSwitchTabsAndOpenTheImprint() throws Exception {
		startServer(new File("stubs/pdfs"));
		HexalschmerzActivity app = startApp(true);
		FragmentTabHost tabHost = app.findViewById(android.R.id.tabhost);
		// The buttons live in the home tab's layout, so tab 0 is shown again before each click.
		for (int tab = 1; tab <= 3; tab++) {
			showTab(tabHost, 0);
			app.findViewById(R.id.realtabcontent).findViewWithTag("" + tab).performClick();
			assertEquals(tab, tabHost.getCurrentTab());
		}
		// The imprint button is pressed only after the chapter list from the server has arrived.
		idleUntil(() -> !ApplicationData.getSharedInstance().getServerChapterList().isEmpty());
		showTab(tabHost, 0);
		app.findViewById(R.id.realtabcontent).findViewWithTag("4").performClick();
		Intent imprint = shadowOf(app).getNextStartedActivity();
		assertEquals(CustomWebView.class.getName(), imprint.getComponent().getClassName());
		assertEquals("Impressum", imprint.getStringExtra("screentitle"));
	}

	@Test
	public void opioideTabLoadsTheBasicTexts() throws Exception {
		assertEquals(AppConstant.BASIS_URL, urlOfTab(2));
	}

	@Test
	public void pflichttexteTabLoadsTheProductTexts() throws Exception {
		assertEquals(AppConstant.MELVAFEN_HTML_URL, urlOfTab(4));
	}

	/**
	 * Starts a fresh app, switches to the tab and reads the URL last loaded into the web view with
	 * id webview.
	 */
	private static String urlOfTab(int tab) throws Exception {
		HexalschmerzActivity app = startApp(true);
		showTab(app.findViewById(android.R.id.tabhost), tab);
		return shadowOf((WebView) app.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	/**
	 * idleUntil with a condition that is always true runs the main looper once, so the tab's
	 * fragment transaction finishes before its views are looked up.
	 */
	private static void showTab(FragmentTabHost tabHost, int tab) throws Exception {
		tabHost.setCurrentTab(tab);
		idleUntil(() -> true);
	}
}
