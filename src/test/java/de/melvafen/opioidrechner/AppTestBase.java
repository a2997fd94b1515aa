package de.melvafen.opioidrechner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.evrobex.data.ApplicationData;
import com.evrobex.util.LocalFileManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import webservice.PDFListServer;

/**
 * Starts the app as its launcher does, each test with fresh singletons, and the web-service
 * replacement on 127.0.0.1 where a test needs it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected PDFListServer server;

	/** Drops the singletons as a new start of the app does, closing the database. */
	@Before
	public void freshSingletons() throws Exception {
		// They outlive a test, while the database and the files folder they hold do not.
		for (Class<?> singleton : new Class<?>[] { ApplicationData.class, LocalFileManager.class }) {
			Field instance = singleton.getDeclaredField("sharedInstance");
			instance.setAccessible(true);
			if (instance.get(null) instanceof ApplicationData) {
				((ApplicationData) instance.get(null)).getDbManager().close();
			}
			instance.set(null, null);
		}
	}

	@After
	public void stopServer() throws Exception {
		if (server != null) {
			server.stop();
		}
		freshSingletons();
	}

	protected static SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Starts the replacement over the folder and points the app's server setting at it. */
	protected void startServer(File pdfFolder) throws IOException {
		server = new PDFListServer(pdfFolder, 0);
		preferences().edit().putString("pdflisturl", server.getListURL()).commit();
	}

	protected static HexalschmerzActivity startApp(boolean loginCompleted) {
		preferences().edit().putBoolean("logincompleted", loginCompleted).commit();
		return Robolectric.buildActivity(HexalschmerzActivity.class).setup().get();
	}

	/** Runs the main looper until the condition holds, as background work comes back to it. */
	protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
