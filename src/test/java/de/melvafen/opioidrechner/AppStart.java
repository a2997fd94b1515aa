/*
 * Drives one app start end to end and records the screen it ends on. Each activity that the
 * launcher activity asks to start for a result is built in turn. Activities that finish at once
 * hand their result back to the host, and the first one that stays open becomes the screen that is
 * printed as text and drawn into a PNG.
 */
package de.melvafen.opioidrechner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): runs the app from its launcher under Robolectric with the web-service
 * replacement serving stubs/pdfs, launches each activity that the app starts for a result and
 * hands its result back, then prints the screen on top and saves it as target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {
	@Test
	public void start() throws Exception {
		startServer(new File("stubs/pdfs"));
		Activity host = Robolectric.buildActivity(HexalschmerzActivity.class).setup().get();
		Activity top = host;
		ShadowActivity.IntentForResult request;
		// Takes the host's requests one at a time, because receiving one result can make the host
		// start the next request, such as the sign-in followed by the disclaimer.
		while ((request = shadowOf(host).getNextStartedActivityForResult()) != null) {
			System.out.println("started for a result: " + request.intent.getComponent().getClassName());
			top = Robolectric.buildActivity(Class.forName(request.intent.getComponent().getClassName())
					.asSubclass(Activity.class), request.intent).setup().get();
			// An activity that is still open is what the user would see, so the loop stops with it
			// on top.
			if (!top.isFinishing()) {
				break;
			}
			// The finished activity's code and data go back to the host, which may then queue
			// another request.
			shadowOf(host).receiveResult(request.intent, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
			top = host;
		}
		View screen = top.getWindow().getDecorView();
		System.out.println("on screen: " + top.getClass().getSimpleName() + (top.isFinishing() ? " (closing)" : ""));
		print(screen);
		// The bitmap takes the laid-out size of the decor view; in native graphics mode, draw
		// renders real pixels into it.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screen.png");
	}

	/**
	 * Walks the view tree depth first and skips a view that is not VISIBLE together with
	 * everything below it. Web views print their last loaded URL, text views with text print that
	 * text, and other groups recurse into their children.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof WebView) {
			System.out.println("  [page " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
