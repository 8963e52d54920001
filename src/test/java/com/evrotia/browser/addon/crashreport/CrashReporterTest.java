/*
 * Checks that PluginApplication installs CrashReporter as the default uncaught-exception handler,
 * with the application as its context. A crash on any thread must write a report with the full
 * stack trace to LogPaths.LOG_DIR and then reach the previous handler. It also checks that
 * PreferencesManager writes to the shared preferences file. clearLogs runs before and after every
 * test: it empties the log directory and restores the handler saved when the test instance was
 * built.
 */
package com.evrotia.browser.addon.crashreport;

import static org.junit.Assert.*;

import android.app.Application;
import com.evrotia.browser.addon.util.LogPaths;
import com.evrotia.browser.extension.util.*;
import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.Files;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {
	final Application app = RuntimeEnvironment.getApplication();
	final File logDir = new File(LogPaths.LOG_DIR);
	/**
	 * Captured when the test instance is constructed, before any test body changes the handler.
	 */
	Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();

	@Before
	@After
	public void clearLogs() {
		File[] files = logDir.listFiles();
		// listFiles returns null when the directory does not exist yet, which the loop condition
		// allows for.
		for (int i = 0; files != null && i < files.length; i++) files[i].delete();
		Thread.setDefaultUncaughtExceptionHandler(saved);
	}

	@Test
	public void applicationStartsCrashReporter() {
		assertTrue(app instanceof PluginApplication);
		assertSame(app, ((CrashReporter) Thread.getDefaultUncaughtExceptionHandler()).context);
	}

	@Test
	public void uncaughtExceptionIsReportedThenHandedOn() throws Exception {
		Throwable[] got = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> got[0] = e);
		// The recording handler is set before onCreate, so the reporter wraps it; got[0] receiving
		// boom proves the exception was handed on.
		app.onCreate();
		RuntimeException boom = new IllegalStateException("boom on a worker");
		Thread worker = new Thread(() -> { throw boom; });
		worker.start();
		// Joining waits until both handlers have run before the report is inspected.
		worker.join();
		assertSame(boom, got[0]);
		StringWriter trace = new StringWriter();
		boom.printStackTrace(new PrintWriter(trace));
		File[] reports = logDir.listFiles();
		assertEquals(1, reports.length);
		String report = new String(Files.readAllBytes(reports[0].toPath()));
		// The report is the assertion message, so a mismatch shows what was written.
		assertTrue(report, report.contains(trace.toString()));
	}

	@Test
	public void preferencesManagerWorksOnceApplicationStarted() throws Exception {
		// drop the instance an earlier test's application left
		Field f = PreferencesManager.class.getDeclaredField("sInstance");
		f.setAccessible(true);
		// Clearing sInstance makes getInstance build against this test's application instead of
		// reusing an earlier one.
		f.set(null, null);
		PreferencesManager.getInstance().getEditor().putString("k", "v").commit();
		assertEquals("v", app.getSharedPreferences("plugn_preferences_file", 0).getString("k", null));
	}
}
