/*
 * Tests the opioid calculator on tab 1. An opioid is picked from the dialog of btnAusg and a dose
 * from the dialog of btnWirk, and the equivalent doses of seven other opioids then fill the
 * results. The tests also cover keeping the choice across tab changes, resetting on a new opioid,
 * and mailing the calculation.
 */
package de.melvafen.opioidrechner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RechnerTest extends AppTestBase {
	/**
	 * OTHERS and DOSES pair by index and match the row tags, so tag "1" shows OTHERS[0] with
	 * DOSES[0]; they are the expected rows for Oxycodon oral at 30 mg.
	 */
	private static final String[] OTHERS = { "Morphin oral", "Morphin s.c./i.v.", "Hydromorphon oral",
			"Tapentadol oral", "Tilidin/Naloxon oral", "Fentanyl TTS", "Buprenorphin TTS" };
	private static final String[] DOSES = { "60 mg", "20 mg", "8 mg", "150 mg", "600 mg", "25 µg/h", "35 µg/h" };

	private HexalschmerzActivity app;

	@Before
	public void openRechner() throws Exception {
		app = startApp(true);
		((FragmentTabHost) app.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		idleUntil(() -> true);
	}

	@Test
	public void showsTheOtherOpioidsEquivalentDoses() {
		app.findViewById(R.id.btnWirk).performClick();
		// No dialog has been shown yet in this test, so a null latest dialog proves the dose
		// button opened none.
		assertNull("dose picker shut before an opioid is chosen", ShadowAlertDialog.getLatestAlertDialog());
		// Item 3 of the opioid list is Oxycodon oral and item 1 of its doses is 30 mg, as the next
		// asserts confirm.
		pick(R.id.btnAusg, 3);
		pick(R.id.btnWirk, 1);
		assertEquals("Oxycodon oral", text(R.id.btnAusg));
		assertEquals("30 mg", text(R.id.btnWirk));
		assertEquals(View.VISIBLE, app.findViewById(R.id.resultsContainer).getVisibility());
		for (int row = 1; row <= 7; row++) {
			assertEquals(OTHERS[row - 1], ((TextView) app.findViewById(R.id.titleContainer).findViewWithTag("" + row)).getText());
			assertEquals(DOSES[row - 1], ((TextView) app.findViewById(R.id.valueContainer).findViewWithTag("" + row)).getText());
		}
		// The notes below the results have exactly three lines.
		assertEquals(3, text(R.id.txtNotes).split("\n").length);
	}

	@Test
	public void theChoiceStaysWhenTheTabIsLeftAndOpenedAgain() throws Exception {
		pick(R.id.btnAusg, 3);
		FragmentTabHost tabs = app.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(0);
		idleUntil(() -> true);
		tabs.setCurrentTab(1);
		idleUntil(() -> true);
		assertEquals("Oxycodon oral", text(R.id.btnAusg));
	}

	@Test
	public void aNewOpioidResetsDoseAndResult() {
		pick(R.id.btnAusg, 3);
		pick(R.id.btnWirk, 1);
		// Picking a different opioid after a dose clears the dose label back to label_select and
		// hides the results.
		pick(R.id.btnAusg, 0);
		assertEquals("Morphin oral", text(R.id.btnAusg));
		assertEquals(app.getString(R.string.label_select), text(R.id.btnWirk));
		assertEquals(View.GONE, app.findViewById(R.id.resultsContainer).getVisibility());
	}

	@Test
	public void mailsTheCalculationOnceADoseIsChosen() throws Exception {
		pick(R.id.btnAusg, 3);
		// With no dose chosen, Mail shows an info alert instead of a chooser; confirming it keeps
		// the opioid and starts no activity.
		app.findViewById(R.id.btnMail).performClick();
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.alert_body_info), shadowOf(info).getMessage());
		info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> true);
		assertEquals("Oxycodon oral", text(R.id.btnAusg));
		assertNull(shadowOf(app).getNextStartedActivity());

		pick(R.id.btnWirk, 1);
		app.findViewById(R.id.btnMail).performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the mail intent in EXTRA_INTENT. Its text holds the opioid and dose
		// lines, one name:dose line per other opioid, and ends with the notes.
		String body = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body.contains("Oxycodon oral\n") && body.contains("30 mg\n") && body.endsWith(text(R.id.txtNotes)));
		for (int i = 0; i < OTHERS.length; i++) {
			assertTrue(body.contains(OTHERS[i] + ":" + DOSES[i] + "\n"));
		}
	}

	/**
	 * Clicks the button, then the item of the latest alert dialog; this needs the button to have
	 * opened a list dialog, or a null or older dialog is used.
	 */
	private void pick(int button, int item) {
		app.findViewById(button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private String text(int id) {
		return ((TextView) app.findViewById(id)).getText().toString();
	}
}
