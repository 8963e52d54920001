/*
 * A started service that runs each valid download request on its own thread through DownloadTask.
 * DownloadHandler receives each outcome on the thread that created the service. Binding returns
 * null. When the service is created, it makes sure the download directory on external storage
 * exists.
 */
package com.evrotia.browser.addon;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;

public class NextDownloadService extends Service {

	/**
	 * Computed once when the class loads. DownloadTask writes its .apk files here.
	 */
	static final String downloadDir = Environment.getExternalStorageDirectory()
			+ "/NextBrowser/download/";
	NotificationManager notificationManager = null;

	/**
	 * Created during the service's construction, so it is tied to that thread's looper.
	 */
	Handler handler = new DownloadHandler(this);

	@Override
	public void onCreate() {
		super.onCreate();
		createDownloadDir();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * createDownloadDir
	 */
	private void createDownloadDir() {
		try {
			File dir = new File(downloadDir);
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (intent == null) {
			// A null intent starts no download.
			return super.onStartCommand(intent, flags, startId);
		}

		// Set here, before DownloadTask's constructor posts its first notification.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		String url = intent.getStringExtra("download_url_key");
		String fileName = intent.getStringExtra("download_filename_key");
		// Both extras must be non-null and not blank; otherwise the request is dropped without any
		// notification.
		if (url != null && !"".equals(url.trim()) && fileName != null && !"".equals(fileName.trim())) {
			// Each request gets its own thread, so several downloads can run at the same time.
			Thread t = new Thread(new DownloadTask(this, url, fileName));
			t.start();
		}

		return super.onStartCommand(intent, flags, startId);
	}

}
