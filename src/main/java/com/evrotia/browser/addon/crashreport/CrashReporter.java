package com.evrotia.browser.addon.crashreport;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import com.evrotia.browser.addon.DrawableRes;
import com.evrotia.browser.addon.StringResources;
import com.evrotia.browser.addon.util.AppLog;
import com.evrotia.browser.addon.util.LogPaths;
import com.evrotia.browser.addon.util.PackageUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches uncaught exceptions of every thread, writes a report file under LogPaths.LOG_DIR, tells
 * the user, then hands the exception on to the handler that was installed before.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashReporter";
	/**
	 * A fixed id, so each crash's notification replaces the one before instead of adding another.
	 */
	static final int NOTIFICATION_ID = 0x7f0c0001;

	/** A notification stays after the process ends, so the user can still see it. */
	CrashNotifyMode notifyMode = CrashNotifyMode.NOTIFICATION;
	Context context = null;
	Thread.UncaughtExceptionHandler previousHandler = null;

	public CrashReporter() {
	}

	/**
	 * Call once only. A second call would store this reporter as its own previous handler, and
	 * handing the exception on would then recurse without end.
	 */
	public void init(Context context) {
		this.context = context;
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Whatever fails while reporting, the finally block still hands the exception on, so the
		// earlier handler sees every crash.
		try {
			AppLog.errorWithThrowable(TAG, "uncaught exception in thread " + thread.getName(), ex);
			writeReport(thread, ex);
			notifyUser();
		} catch (Throwable e) {
			AppLog.errorWithThrowable(TAG, "crash report failed", e);
		} finally {
			if (previousHandler != null) {
				previousHandler.uncaughtException(thread, ex);
			}
		}
	}

	File writeReport(Thread thread, Throwable ex) throws IOException {
		MemoryInfo memoryInfo = new MemoryInfo();
		MemoryReader reader = new MemoryReader(memoryInfo, "MemoryReader");
		reader.start();
		try {
			// Waits at most 500 ms for the memory figures. If they are not in by then, the report
			// may show total memory 0.
			reader.join(500);
		} catch (InterruptedException e) {
			// report whatever has been read so far
		}

		Date now = new Date();
		File dir = new File(LogPaths.LOG_DIR);
		dir.mkdirs();
		// Milliseconds in the name keep two crashes in the same second apart. Locale.US keeps the
		// digits ASCII on every device locale.
		File file = new File(dir, "crash_"
				+ new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(now) + ".log");
		PrintWriter writer = new PrintWriter(new FileWriter(file));
		try {
			writer.println("time: " + now);
			writer.println("app version: " + PackageUtils.getVersionName(context) + " ("
					+ PackageUtils.getVersionCode(context) + ")");
			writer.println("device: " + Build.MODEL);
			writer.println("sdk: " + Build.VERSION.SDK_INT);
			writer.println("total memory: " + memoryInfo.totalMemory + " kB");
			writer.println("thread: " + thread.getName());
			writer.println();
			ex.printStackTrace(writer);
		} finally {
			writer.close();
		}
		AppLog.info(TAG, "crash report written to " + file.getPath());
		return file;
	}

	void notifyUser() {
		final String text = context.getString(StringResources.crashReported);
		switch (notifyMode) {
		case NOTIFICATION:
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
			Notification notification = new Notification(DrawableRes.notificationIcon, text,
					System.currentTimeMillis());
			notification.setLatestEventInfo(context, PackageUtils.getAppLabel(context), text,
					pendingIntent);
			// Tapping the notification removes it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
					.notify(NOTIFICATION_ID, notification);
			break;
		case TOAST:
			// The crashing thread may have no looper: show the toast from a thread of its own and
			// give it time to be seen before the process ends.
			new Thread() {
				@Override
				public void run() {
					Looper.prepare();
					Toast.makeText(context, text, Toast.LENGTH_LONG).show();
					Looper.loop();
				}
			}.start();
			try {
				// Holds the crashing thread for 3 s so the toast can show before the earlier
				// handler runs.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				// hand on at once
			}
			break;
		default:
			break;
		}
	}
}
