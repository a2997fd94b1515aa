/*
 * Tests the first start. With logincompleted false, the main activity starts the DocCheckLogin
 * sign-in for a result. A cancelled sign-in closes the app, while an OK result leads to
 * UserPolicyActivity, and only Accept there stops the next start from asking again.
 */
package de.melvafen.opioidrechner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.evrobex.data.AppConstant;
import com.pritevia.login.android.DocCheckLogin;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FirstStartTest extends AppTestBase {
	@Test
	public void signInThenDisclaimerUntilItIsAccepted() {
		HexalschmerzActivity app = startApp(false);
		Intent signIn = shadowOf(app).getNextStartedActivityForResult().intent;
		assertEquals(DocCheckLogin.class.getName(), signIn.getComponent().getClassName());
		// The login activity finishes during setup here, and its result code is handed back to the
		// app unchanged.
		Activity login = Robolectric.buildActivity(DocCheckLogin.class, signIn).setup().get();
		assertTrue(login.isFinishing());
		// Backed out of the sign-in, the app closes without the disclaimer.
		shadowOf(app).receiveResult(signIn, shadowOf(login).getResultCode(), null);
		assertTrue(app.isFinishing());
		// After a failed sign-in, no second request, such as the disclaimer, is queued.
		assertNull(shadowOf(app).getNextStartedActivityForResult());

		// A completed sign-in, handed in here, leads to the disclaimer.
		app = startApp(false);
		shadowOf(app).receiveResult(shadowOf(app).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);

		Intent disclaimer = shadowOf(app).getNextStartedActivityForResult().intent;
		assertEquals(UserPolicyActivity.class.getName(), disclaimer.getComponent().getClassName());
		Activity policy = Robolectric.buildActivity(UserPolicyActivity.class, disclaimer).setup().get();
		assertEquals(AppConstant.POLICY_URL, shadowOf((WebView) policy.findViewById(R.id.webview)).getLastLoadedUrl());
		// Left without Accept, the next start asks again.
		assertNotNull(shadowOf(Robolectric.buildActivity(HexalschmerzActivity.class).setup().get()).getNextStartedActivityForResult());

		policy.findViewById(R.id.btn_accept).performClick();
		assertTrue(policy.isFinishing());
		// The flag stored by Accept now skips both the sign-in and the disclaimer.
		assertNull(shadowOf(Robolectric.buildActivity(HexalschmerzActivity.class).setup().get()).getNextStartedActivityForResult());
	}
}
