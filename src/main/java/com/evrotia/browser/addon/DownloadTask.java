/*
 * Downloads one APK into the service's download directory on a background thread and updates an
 * ongoing notification with progress. It reports the outcome to the service's handler as a Message
 * whose obj is the task itself. The constructor posts the first notification at once, so
 * service.notificationManager must already be set, as onStartCommand ensures. A download of more
 * than zero bytes is reported as what 0; zero bytes or any exception is reported as what 1.
 */
package com.evrotia.browser.addon;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;
import android.os.SystemClock;

import com.evrotia.browser.addon.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

class DownloadTask implements Runnable {
	final NextDownloadService service;
	
	String url = null;
	String fileName = null;
	File file = null;
	/**
	 * Elapsed time truncated to int. It serves as the notification id and as the suffix when a
	 * different file name is needed.
	 */
	int notificationId = (int) SystemClock.elapsedRealtime();
	Notification notification = null;
	Intent intent = null;
	PendingIntent pendingIntent = null;

	public DownloadTask(NextDownloadService service, String url, String fileName) {
		this.service = service;
		this.url = url;
		this.fileName = fileName;

		intent = new Intent();
		// The handler reuses this PendingIntent for the failure notification.
		pendingIntent = PendingIntent.getActivity(service, 0, intent, 0);
		CharSequence title = service.getResources().getString(StringResources.downloadStarted);
		notification = new Notification(DrawableRes.notificationIcon, title, System.currentTimeMillis());
		notification.setLatestEventInfo(service, fileName, "0%", pendingIntent);
		// Plain assignment, not |=, leaves ONGOING as the only flag, so the user cannot swipe the
		// notification away.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		service.notificationManager.notify(notificationId, notification);
	}

	/**
	 * download necessary file
	 */
	public void run() {
		// Obtained before the try block so that the catch block can still send the failure result.
		Message msg = service.handler.obtainMessage();
		msg.obj = this;
		try {
			// For example, the name Foo gives Foo.apk in downloadDir.
			file = new File(service.downloadDir, fileName + ".apk");
			if (!file.exists()) {
				file.createNewFile();
			}
			else {
				// 删除同名的文件
				try {
					if (!file.delete()) {
						// If the old file cannot be deleted, the id is appended, for example
						// Foo12345.apk.
						file = new File(service.downloadDir, fileName + notificationId + ".apk");
					}
					file.createNewFile();
				} catch (SecurityException e) {
					e.printStackTrace();
					// A SecurityException while deleting falls back to the same suffixed name.
					file = new File(service.downloadDir, fileName + notificationId + ".apk");
					file.createNewFile();
				}
			}
			long size = downloadFile(url, file);
			// A body of zero bytes counts as a failure, the same as an exception.
			if (size > 0) {
				msg.what = 0;
				service.handler.sendMessage(msg);
			} else {
				msg.what = 1;
				service.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 1;
			service.handler.sendMessage(msg);
		}
	}

	/**
	 * download file from url
	 * 
	 * @param url
	 * @param file
	 */
	private long downloadFile(String url, final File file) throws Exception {
		// Returns the number of bytes written. Any exception, including a status other than 200,
		// is printed and thrown again to run, which reports it as a failure.
		long downloadSize = 0L;
		URL fileUrl = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			fileUrl = new URL(url);
			// A proxy is used only when NetworkUtils reports one and the active network is not
			// Wi-Fi; that path also uses longer 60-second timeouts.
			if (NetworkUtils.isProxyNetwork(service.getApplicationContext())
					&& NetworkUtils.getNetworkType(service.getApplicationContext()) != ConnectivityManager.TYPE_WIFI) {
				String host = NetworkUtils.getProxyHost(service.getApplicationContext());
				int port = NetworkUtils.getProxyPort(service.getApplicationContext());
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host,
						port));
				conn = (HttpURLConnection) fileUrl.openConnection(proxy);
				conn.setConnectTimeout(60000); // 连接超时
				conn.setReadTimeout(60000); // 读取超时
				conn.setChunkedStreamingMode(4096);
			}
			else {
				conn = (HttpURLConnection) fileUrl.openConnection();
				conn.setConnectTimeout(45000);
				conn.setReadTimeout(45000);
			}

			conn.setDoInput(true);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				// The length from the response header is the divisor for the percentage below.
				int fileSize = conn.getContentLength();// 根据响应获取文件大小
				String downloadStr = service.getResources().getString(
						StringResources.downloading);
				int percent = 0;
				byte[] buffer = new byte[4096];
				// 覆盖已有的文件
				fos = new FileOutputStream(file, false);
				int count;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
					downloadSize += count;
					// Integer percent of the total; for example, 2048 of 8192 bytes gives 25.
					int p = (int) (downloadSize * 100 / fileSize);
					// 按每挑5%去发通知栏消息
					if (p > percent || percent >= 100) {
						// Each update raises the threshold by 5, not to p. For example, reads at
						// 3%, 7% and 12% each notify, moving the threshold from 0 to 5, 5 to 10
						// and 10 to 15.
						percent += 5;
						notification.setLatestEventInfo(service, downloadStr + " - " + fileName, p + "%",
								pendingIntent);
						service.notificationManager.notify(notificationId, notification);
					}
				}
			}
			else {
				throw new Exception("fail!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Runs whether the copy succeeded or threw. Each handle is closed only if it was
			// opened.
			if (conn != null) {
				conn.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
		return downloadSize;
	}

}
