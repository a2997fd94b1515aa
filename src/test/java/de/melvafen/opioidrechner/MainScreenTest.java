/*
 * Checks the tab bar after a completed first start: there are five tabs with the listed titles,
 * each with an icon. The selected tab has a gray background and the others black, and this still
 * holds after a click moves the selection to the third tab.
 */
package de.melvafen.opioidrechner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;

public class MainScreenTest extends AppTestBase {
	@Test
	public void showsFiveTabsAndColoursTheSelectedOneGray() {
		TabWidget tabs = startApp(true).findViewById(android.R.id.tabs);
		String[] titles = { "Home", "Opioid-Rechner", "Opioide", "Service", "Pflichttexte" };
		assertEquals(titles.length, tabs.getChildCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) tabs.getChildAt(i).findViewById(android.R.id.title)).getText());
			assertNotNull(((ImageView) tabs.getChildAt(i).findViewById(android.R.id.icon)).getDrawable());
		}
		assertTabColours(tabs, 0);
		tabs.getChildAt(2).performClick();
		assertTabColours(tabs, 2);
	}

	/**
	 * Each tab's background must be a ColorDrawable, or the cast throws and the test fails.
	 */
	private static void assertTabColours(TabWidget tabs, int selected) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			assertEquals(i == selected ? Color.GRAY : Color.BLACK, ((ColorDrawable) tabs.getChildAt(i).getBackground()).getColor());
		}
	}
}
