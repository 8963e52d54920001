/*
 * Turns a finished DownloadTask into a result notification on the looper of the thread that built
 * the service. A message with what 0 means success: the progress notification is replaced by a
 * tap-to-install one, and the installer is also started at once. A message with what 1 means
 * failure and posts a failure notification. After any message that carries a task, the service
 * stops and the process kills itself.
 */
package com.evrotia.browser.addon;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * 处理下载结果
 */
class DownloadHandler extends Handler {
	final NextDownloadService service;
	
	DownloadHandler(NextDownloadService service) {
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
		DownloadTask task = (DownloadTask) msg.obj;
		// A message without a task is ignored, and the service keeps running.
		if (task != null) {
			switch (what) {
			case 0:
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				Uri uri = Uri.fromFile(task.file);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				PendingIntent contentIntent = PendingIntent.getActivity(
						service.getApplicationContext(), 0, intent, 0);
				// Removes the ongoing progress notification before the result is posted under the
				// same id.
				service.notificationManager.cancel(task.notificationId);
				Notification notification1 = new Notification(DrawableRes.notificationIcon, service.getResources().getString(
						StringResources.downloadFinished), System.currentTimeMillis());
				notification1.setLatestEventInfo(service, task.fileName, service.getResources()
						.getString(StringResources.downloadFinished), contentIntent);
				// Unlike the progress notification, the result notification disappears when the
				// user taps it.
				notification1.flags |= Notification.FLAG_AUTO_CANCEL;
				service.notificationManager.notify(task.notificationId, notification1);
				installApk(task.file);
				break;
			case 1:
				service.notificationManager.cancel(task.notificationId);
				// Empty ticker text; the content intent is the task's PendingIntent built from an
				// empty Intent.
				Notification notification = new Notification(DrawableRes.notificationIcon, "", System.currentTimeMillis());
				notification.setLatestEventInfo(service, task.fileName, service.getResources()
						.getString(StringResources.downloadFailed), task.pendingIntent);
				notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击自动消失
				service.notificationManager.notify(task.notificationId, notification);
				break;
			default:
				break;
			}

			// Killing the process right after stopSelf also ends any other download thread running
			// in it.
			service.stopSelf();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * installAPK
	 * 
	 * @param file
	 *            file
	 */
	private void installApk(final File file) {
		// FLAG_ACTIVITY_NEW_TASK is needed because a Service context has no activity stack to
		// start into.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		service.startActivity(intent);
	}
}
