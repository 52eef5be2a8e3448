/*
 * Downloads an APK from the "down_apk_url" extra on a background thread and saves it to a file.
 * While it downloads, it shows progress in an ongoing notification, then opens the package
 * installer on the finished file. The worker thread never touches the notification directly; it
 * posts Messages to `handler`. A message with what 0 removes the notification after a failure, and
 * what 1 with arg1 as a percentage updates the progress bar. The `downloadUrl` and `notification`
 * fields are shared between `onStartCommand`, the worker and the handler. `setUpNotification` must
 * run before any what 1 message arrives.
 */
package com.calvaria.mentalhealthclub;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.calvaria.mentalhealthclub.util.FileUtil;
import com.calvaria.mentalhealthclub.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @category 下载更新应用服务
 */
public class UpdateAppService extends Service {

	/**
	 * One id is used for setup, progress updates and cancel, so all three act on the same
	 * notification.
	 */
	protected static final int NOTIFY_ID = 0;
	private String downloadUrl;
	private Notification notification;
	private NotificationManager notificationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart delivers a null intent, which names nothing to download.
		downloadUrl = intent == null ? null : intent.getExtras().getString("down_apk_url");
		// For a null or empty URL no thread starts, and the service stays alive because it returns
		// START_STICKY without calling stopSelf.
		if (!StringUtils.isEmpty(downloadUrl)) {
			// Every start command launches another thread, and all of them read and write the same
			// `downloadUrl` and `notification` fields.
			Thread thread = new Thread(downApkRunnable);
			thread.start();
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private Runnable downApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// The notification is built before connecting, so the handler's progress case
				// never sees a null `notification`.
				setUpNotification();

				URL url = new URL(downloadUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				int totalLength = conn.getContentLength();
				createApk(totalLength, is);
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception from connecting, reading or writing ends here: a failure broadcast
				// goes out, the notification is removed and the service stops.
				sendBroadcast(new Intent(
						Constant.BOARDCAST_INTENTFILTER_DOWN_FAILED));
				// The cancel goes through the handler, so it runs on the handler's thread rather
				// than the download thread.
				Message message = handler.obtainMessage();
				message.what = 0;
				handler.sendMessage(message);
				stopSelf();
			}
		}
	};

	/**
	 * The Handler is created with no Looper argument, so it binds to the thread that constructs
	 * the service and processes messages there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				notificationManager.cancel(NOTIFY_ID);
				break;
			case 1:
				int rate = msg.arg1;
				notification.contentView.setProgressBar(R.id.progressbar, 100,
						rate, false);
				// At 100 the flags are replaced, so the ongoing flag is dropped in favour of
				// auto-cancel and the service stops. The notify below still posts the full bar.
				if (rate == 100) {
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					stopSelf();
				}
				notificationManager.notify(NOTIFY_ID, notification);
				break;
			default:
			}
		}
	};

	private void createApk(int totalLength, InputStream is) throws Exception {
		// The file name is fixed, so each download replaces the previous APK; deleting and
		// recreating the file ensures it starts empty.
		String filePath = FileUtil.getFilePath(this) + "MentalHealthClub.apk";
		File file = new File(filePath);
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			file.createNewFile();
		} else {
			file.delete();
			file.createNewFile();
		}

		FileOutputStream os = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		int len = 0;
		int total = 0;
		int time = 0;
		while ((len = is.read(buffer)) > 0) {
			time++;
			os.write(buffer, 0, len);
			total += len;
			// For example, 51200 bytes read of 102400 gives 0.5 × 100 = 50. Truncation to int
			// means 100 is reached only once total equals totalLength.
			int progress = (int) ((double) total / totalLength * 100);
			// report progress only every 512 reads, or when finished
			if (time >= 512 || progress == 100) {
				Message message = handler.obtainMessage();
				message.what = 1;
				message.arg1 = progress;
				handler.sendMessage(message);
				// The counter restarts after every report, so a report is sent at most every 512
				// reads (up to 512 KiB with this buffer).
				time = 0;
			}
		}
		// Without a content length the progress never reaches 100, so the end of the stream reports it.
		if (totalLength <= 0) {
			handler.sendMessage(handler.obtainMessage(1, 100, 0));
		}
		// Both streams are closed before the installer starts, so it sees the complete file.
		os.flush();
		is.close();
		os.close();

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		// NEW_TASK is needed because the activity is started from the application context, not
		// from an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplicationContext().startActivity(intent);

	}

	private void setUpNotification() {
		int icon = R.drawable.icon;
		CharSequence tickerText = "开始下载";
		long when = System.currentTimeMillis();
		notification = new Notification(icon, tickerText, when);
		// ONGOING_EVENT keeps the user from dismissing the notification while the download is
		// running.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.lay_update_notification);
		notification.contentView = contentView;
		notificationManager.notify(NOTIFY_ID, notification);
	}
}
