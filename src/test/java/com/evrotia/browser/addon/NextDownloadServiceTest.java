/*
 * Runs NextDownloadService against a local HTTP server on a loopback address. Requests for /b.apk
 * get fixed bytes and any other path gets a 404. Each download test pumps the main looper until
 * the process is recorded as killed or ten seconds pass. It then checks that exactly one
 * notification exists, and checks the saved file and the install intent.
 */
package com.evrotia.browser.addon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.*;
import java.nio.file.Files;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class NextDownloadServiceTest {
	final Application app = RuntimeEnvironment.getApplication();
	final byte[] apk = "apk bytes".getBytes();
	HttpServer server;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system pick a free port; url() reads it back from the bound address.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			boolean ok = ex.getRequestURI().getPath().equals("/b.apk");
			// A length of -1 sends the 404 with no body.
			ex.sendResponseHeaders(ok ? 200 : 404, ok ? apk.length : -1);
			if (ok) ex.getResponseBody().write(apk);
			ex.close();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	List<Notification> notes() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	void start(String url, String name) {
		Intent i = new Intent().putExtra("download_url_key", url).putExtra("download_filename_key", name);
		// Starts the service with flags 0 and start id 1, passing the URL and file name extras.
		Robolectric.buildService(NextDownloadService.class, i).create().startCommand(0, 1);
	}

	String download(String path, String name) throws Exception {
		start(url(path), name);
		// The loop stops once ShadowProcess records a kill of this pid, which the test treats as
		// the download being over, or after 10 s.
		for (long end = System.currentTimeMillis() + 10000; !ShadowProcess.wasKilled(Process.myPid())
				&& System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		List<Notification> n = notes();
		assertEquals(1, n.size());
		assertEquals(R.drawable.notification_icon, n.get(0).icon);
		// Concatenating with "" turns a missing text into "null" instead of throwing.
		return "" + n.get(0).extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	@Test
	public void downloadSavesFileNotifiesAndOpensInstaller() throws Exception {
		assertEquals(app.getString(R.string.download_finished), download("/b.apk", "Good"));
		// The file is saved in downloadDir as the file name extra plus ".apk".
		File file = new File(NextDownloadService.downloadDir, "Good.apk");
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + Uri.fromFile(file), install.getAction() + install.getData());
	}

	@Test
	public void httpErrorNotifiesFailure() throws Exception {
		assertEquals(app.getString(R.string.download_failed), download("/missing.apk", "Bad"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void intentWithoutUrlOrNameDoesNothing() {
		// A null URL or a null name must each leave no notification behind.
		start(null, "Name");
		start(url("/b.apk"), null);
		assertTrue(notes().isEmpty());
	}
}
