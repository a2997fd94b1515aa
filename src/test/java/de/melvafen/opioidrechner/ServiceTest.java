/*
 * Tests the service tab, tab 3, whose PDF list comes from a PDFListServer over a temporary folder.
 * Chapter folders become chapter rows followed by their PDFs, and red order rows fill in where a
 * chapter has none. Other tests cover download, opening in the reader, pull to refresh, the
 * offline fallback to the cached list and stored chapters, the wait dialog across pause and
 * resume, a login error, and the manual XML parser. List positions count the refresh header as 0.
 */
package de.melvafen.opioidrechner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.data.AppConstant;
import com.evrobex.data.ApplicationData;
import com.evrobex.data.Chapter;
import com.evrobex.data.PDF;
import com.evrobex.util.LocalFileManager;
import com.evrobex.util.ParseManager;
import com.evrobex.util.XMLManualParser;
import com.radaee.reader.PDFReaderAct;
import com.zenvitor.customcomponents.CustomWebView;
import com.zenvitor.customcomponents.PullToRefreshView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ServiceTest extends AppTestBase {
	@Rule
	public TemporaryFolder pdfFolder = new TemporaryFolder();

	private HexalschmerzActivity app;

	@Before
	public void serveAFolder() throws Exception {
		// Chapter folder 1_Grundlagen holds one 5000-byte PDF and 2_Leer is empty; rows show the
		// names without their number prefix and .pdf.
		Files.write(pdfFolder.newFolder("1_Grundlagen").toPath().resolve("1_Umstellung.pdf"), new byte[5000]);
		pdfFolder.newFolder("2_Leer");
		startServer(pdfFolder.getRoot());
	}

	@Test
	public void listsChaptersWithTheirPDFsAndAnOrderRowWhereNoneIs() throws Exception {
		openService();
		// These are positions 1 to 6: rows 2 and 6 are red order rows, and row 4 is the PDF
		// Umstellung, gray because it is not downloaded.
		assertEquals(Arrays.asList("Broschüren bestellen", "Broschüren bestellen", "Grundlagen", "Umstellung",
				"Leer", "Broschüren bestellen"), rowTitles());
		assertEquals(app.getColor(R.color.red), title(2).getCurrentTextColor());
		assertEquals(app.getColor(R.color.gray), title(4).getCurrentTextColor());
		assertEquals(app.getColor(R.color.red), title(6).getCurrentTextColor());
	}

	@Test
	public void downloadStoresThePDFAndTurnsItBlue() throws Exception {
		openService();
		// Clicking the gray row at position 4 starts its download and shows that row's progress
		// bar.
		click(4);
		assertEquals(View.VISIBLE, row(4).findViewById(R.id.progress_download).getVisibility());
		// The row turns blue once the file is stored, and its progress bar is gone by then.
		idleUntil(() -> title(4).getCurrentTextColor() == app.getColor(R.color.blue));
		assertEquals(View.GONE, row(4).findViewById(R.id.progress_download).getVisibility());
		// The test builds the PDF's URL by swapping getPDFList.php in the list URL for the file's
		// path under files/.
		String url = server.getListURL().replace("getPDFList.php", "files/1_Grundlagen/1_Umstellung.pdf");
		// With create false, a missing file gives "", and the length of File("") would be 0, so
		// this checks that all 5000 bytes were saved.
		assertEquals(5000, new File(LocalFileManager.sharedFileManager(null).getAbsolutePathForURL(url, false)).length());
		// One magazine row and one chapter row: the downloaded PDF and its chapter.
		assertEquals(1, rows("magazine"));
		assertEquals(1, rows("chapter"));
	}

	@Test
	public void aPDFWhoseFileExistsIsDownloadedAndOpensInTheReader() throws Exception {
		String url = server.getListURL().replace("getPDFList.php", "files/1_Grundlagen/1_Umstellung.pdf");
		// A file saved under the PDF's URL beforehand counts as downloaded, so the row is blue at
		// once and a click opens it instead of downloading.
		LocalFileManager.sharedFileManager(null).saveContentForURL(url, "%PDF");
		openService();
		assertEquals(app.getColor(R.color.blue), title(4).getCurrentTextColor());
		click(4);
		Intent reader = shadowOf(app).getNextStartedActivity();
		assertEquals(PDFReaderAct.class.getName(), reader.getComponent().getClassName());
		// The reader gets the local file path in the extra url.
		assertEquals(LocalFileManager.sharedFileManager(null).getAbsolutePathForURL(url, false), reader.getStringExtra("url"));
	}

	@Test
	public void theRedRowOpensTheOrderPage() throws Exception {
		openService();
		// The red order row at position 6 opens CustomWebView titled title_nopdf.
		click(6);
		Intent order = shadowOf(app).getNextStartedActivity();
		assertEquals(CustomWebView.class.getName(), order.getComponent().getClassName());
		assertEquals(app.getString(R.string.title_nopdf), order.getStringExtra("screentitle"));
	}

	@Test
	public void pullingDownPastTheHeaderRefreshesTheList() throws Exception {
		openService();
		// The PDF added after the first load can only appear after a refresh.
		Files.write(new File(pdfFolder.getRoot(), "2_Leer/2_Neu.pdf").toPath(), new byte[10]);
		PullToRefreshView pullView = app.findViewById(R.id.pdfListView);
		long time = SystemClock.uptimeMillis();
		// DOWN at y 5 with the list at its top starts a pull. The MOVE to 305 is 300 pixels, half
		// of which, 150, becomes header padding; that exceeds the header height, so UP starts the
		// refresh.
		pullView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 5, 0));
		pullView.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 50, 305, 0));
		pullView.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 50, 305, 0));
		assertTrue(pullView.isRefreshing());
		assertEquals(app.getString(R.string.pull_to_refresh_refreshing_label), headerText(R.id.pull_to_refresh_text));
		// The last-updated label has been filled by the time the refresh runs.
		assertFalse(headerText(R.id.pull_to_refresh_updated_at).isEmpty());
		// Once the refresh completes, Neu follows Leer, and Leer's order row is gone because that
		// chapter now has a PDF.
		idleUntil(() -> !pullView.isRefreshing());
		assertEquals(Arrays.asList("Broschüren bestellen", "Broschüren bestellen", "Grundlagen", "Umstellung", "Leer", "Neu"),
				rowTitles());
	}

	@Test
	public void withTheServerDownTheCachedListAndDownloadedChaptersShow() throws Exception {
		openService();
		// A chapter and a PDF written to the database make up an earlier download that is not in
		// the server's list.
		Chapter stored = new Chapter();
		stored.setId(9);
		stored.setTitle("Archiv");
		PDF pdf = new PDF();
		pdf.setId(9);
		pdf.setChapterID(9);
		pdf.setTitle("Alt");
		ApplicationData.getSharedInstance().insertPDF(pdf);
		ApplicationData.getSharedInstance().insertChapter(stored);
		// Stopping the server and dropping the singletons, as a new start does, makes the next
		// load fall back to the cached list. The stored chapter Archiv and its PDF Alt are
		// appended after it.
		server.stop();
		freshSingletons();
		openService();
		assertEquals(Arrays.asList("Broschüren bestellen", "Broschüren bestellen", "Grundlagen", "Umstellung",
				"Leer", "Broschüren bestellen", "Archiv", "Alt"), rowTitles());
	}

	@Test
	public void theWaitDialogHidesWhileTheAppIsPausedAndReturnsOnResume() throws Exception {
		preferences().edit().putBoolean("logincompleted", true).commit();
		// Built without startApp so that the controller can pause and resume the activity; the
		// flag is set by hand instead.
		ActivityController<HexalschmerzActivity> controller = Robolectric.buildActivity(HexalschmerzActivity.class).setup();
		app = controller.get();
		((FragmentTabHost) app.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		// This completes the tab switch without running the looper, so the wait dialog is still up
		// while the load runs.
		app.getSupportFragmentManager().executePendingTransactions();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		// Pause hides the dialog and resume shows it again while loading; it closes once the list
		// arrives.
		controller.pause();
		assertFalse(wait.isShowing());
		controller.resume();
		assertTrue(wait.isShowing());
		idleUntil(() -> !wait.isShowing());
		assertEquals("Grundlagen", rowTitles().get(2));
	}

	@Test
	public void aLoginErrorLeavesTheListAsItWas() throws Exception {
		openService();
		// A reply with code 2 is a login error: parsing returns false and the chapter list loaded
		// before stays.
		assertFalse(ParseManager.parsePDFResponse("<data><code>2</code></data>"));
		assertEquals(AppConstant.HTTPResponseCode.LoginError, ApplicationData.getSharedInstance().getResponseCode());
		assertEquals("Grundlagen", ApplicationData.getSharedInstance().getServerChapterList().get(0).getTitle());
	}

	@Test
	public void aChapterTagDoesNotMatchChapters() {
		// Only the exact <chapter> tag matches, never <chapters>, and each value is the raw inner
		// XML; a missing tag gives "".
		String reply = "<chapters><chapter><id>1</id></chapter><chapter><id>2</id></chapter></chapters>";
		assertEquals(Arrays.asList("<id>1</id>", "<id>2</id>"), XMLManualParser.getMultipleTagList("chapter", reply));
		assertEquals("", XMLManualParser.getTagValue("pdfs", reply));
	}

	private void openService() throws Exception {
		app = startApp(true);
		((FragmentTabHost) app.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		// Waits until the fragment's list exists and has more rows than the header alone, which
		// means data arrived.
		idleUntil(() -> list() != null && list().getAdapter().getCount() > 1);
	}

	private ListView list() {
		PullToRefreshView pullView = app.findViewById(R.id.pdfListView);
		return pullView == null ? null : pullView.getRefreshableView();
	}

	/** The row at a list position; position 0 is the refresh header. */
	private View row(int position) {
		// Builds a new row view from the adapter rather than using the one on screen, so it
		// reflects the row's current state.
		return list().getAdapter().getView(position, null, list());
	}

	private TextView title(int position) {
		return row(position).findViewById(R.id.lblTitle);
	}

	private List<String> rowTitles() {
		List<String> titles = new ArrayList<String>();
		// Starts at 1 to skip the refresh header.
		for (int position = 1; position < list().getAdapter().getCount(); position++) {
			titles.add(title(position).getText().toString());
		}
		return titles;
	}

	private void click(int position) {
		// Passes the position as the id too, so the listener sees the same header-shifted
		// position.
		list().performItemClick(row(position), position, position);
	}

	private String headerText(int id) {
		// The header is a child view of the ListView, so its labels are found through the list.
		return ((TextView) list().findViewById(id)).getText().toString();
	}

	private static long rows(String table) {
		// Counts the table's rows through the open database of the shared data object.
		return DatabaseUtils.queryNumEntries(ApplicationData.getSharedInstance().getDbManager().myDataBase, table);
	}
}
