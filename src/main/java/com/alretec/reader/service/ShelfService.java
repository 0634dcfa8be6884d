/*
 * Runs as a started and bound Android service that maps an integer "task_type" extra to shelf
 * work. That work covers reading the local shelf from BookInfoMod, merging books from meta info or
 * a cloud sync into it, importing zipped books, uploading recent-reading records, and downloading
 * and installing an app update. Results go back as broadcasts that reuse the caller's action and
 * carry a "what" code and a list in "obj". onCreate also registers a local DownloadReceiver whose
 * listener mirrors AppRecomEntity-tagged downloads into progress notifications cached in
 * mNotifications by entity id. The updatIng flag keeps a second update download from starting
 * while one runs.
 */
package com.alretec.reader.service;

import android.app.Notification;
import android.app.Notification.Builder;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.alretec.reader.LoadingActivity;
import com.alretec.reader.activity.AppRecomActivity;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.cache.CacheKeyUtils;
import com.alretec.reader.entities.AppRecomEntity;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.entities.RecentEntity;
import com.alretec.reader.entities.ShelfInfo;
import com.alretec.reader.entities.Tushu;
import com.alretec.reader.entities.response.CloudShelfRespone;
import com.alretec.reader.api.DownloadProgressListener;
import com.alretec.reader.api.ExtractTask;
import com.alretec.reader.api.FileDownloader;
import com.alretec.reader.api.ServerApi;
import com.alretec.reader.util.ColorUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.util.StringUtils;
import com.alretec.reader.util.TaskRunner;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.BookConverter;
import com.alretec.reader.util.Logger;
import com.alretec.reader.util.device.DeviceCompat;
import com.alretec.reader.util.importer.UnzipListener;
import com.alretec.reader.util.importer.Unzipper;
import com.alretec.reader.models.AppRecomMod;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.models.FreeDownloadMod;
import com.alretec.reader.models.MetaBookInfo;
import com.alretec.reader.models.MetaBookInfoMod;
import com.alretec.reader.models.RecentRecordMod;
import com.alretec.reader.record.RecentRecordProvider;
import com.common2345.download.DownloadListener;
import com.common2345.download.DownloadReceiver;
import com.common2345.download.DownloadTask;
import com.google.gson.Gson;
import com.km.easyhttp.callback.HttpCallback3;
import com.winter.reader.R;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ShelfService extends Service {

	public static final String TAG = "ShelfService";
	/**
	 * The same binder is returned for every bind, so all bound clients reach this one service
	 * instance.
	 */
	private MyBinder mBinder = new MyBinder();
	/**
	 * Set to true by the DownloadVersion constructor and back to false on finish, error, cancel,
	 * interruption or task 2014011; task 2014007 checks it before starting a download.
	 */
	private boolean updatIng = false;
	/**
	 * Kept, together with versionDownloader, so task 2014011 can cancel the running update
	 * download and clear its notification.
	 */
	private DownloadVersion downloadVersion;
	private FileDownloader versionDownloader;
	private NotificationManager mNotificationManager;
	/**
	 * Maps the id parsed from an AppRecomEntity to its notification; progress callbacks edit the
	 * cached RemoteViews in place and repost under that id, and success, error and cancel remove
	 * the entry.
	 */
	private HashMap<Integer, Notification> mNotifications;
	private DownloadReceiver mReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNotifications = new HashMap<Integer, Notification>();
		// The receiver is registered through LocalBroadcastManager, so only broadcasts sent
		// through the local manager of this process reach it.
		IntentFilter filter = new IntentFilter(
				"com.download2345.bookreader.receiver");
		filter.setPriority(99);
		mReceiver = new DownloadReceiver(new DownloadListener() {

			@Override
			public void onWait(DownloadTask task) {

			}

			@Override
			public void onUpdateProgress(DownloadTask task) {
				// A task without an AppRecomEntity tag is ignored, because the entity id is needed
				// as both notification id and map key.
				if (task == null) {
					return;
				}
				AppRecomEntity entity = (AppRecomEntity) task.getTag();
				if (entity == null) {
					return;
				}
				int id = Integer.valueOf(entity.getId());
				// Progress as a whole percent, e.g. 3 MB downloaded of 12 MB gives 3/12*100 = 25.
				int percent = (int) ((float) task.getDownloadedSize()
						/ (float) task.getTotalSize() * 100);
					Notification notification;
					// onStart normally caches the notification; if none is cached for this id, one
					// is built here with the same settings.
					if (mNotifications.containsKey(id)) {
						notification = mNotifications.get(id);
					} else {
						Builder builder = new Builder(MainApplication.getContext());
						builder.setTicker(getString(R.string.b1) + "正在下载");
						builder.setWhen(System.currentTimeMillis());
						Intent intent = new Intent(getApplicationContext(), AppRecomActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("notify_open_main_activity", true);
						// The request code is a random value from 1 to 1000, so separate
						// notifications usually get separate PendingIntents instead of sharing
						// one.
						builder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), (int) (Math.random() * 1000) + 1, intent, 0));
						builder.setSmallIcon(R.drawable.icon);
						// Builder.build() exists only from API 16, so older systems use
						// getNotification().
						if (Build.VERSION.SDK_INT < 16) {
							notification = builder.getNotification();
						} else {
							notification = builder.build();
						}
						// Assigning flags drops whatever the builder set; ONGOING_EVENT is then
						// added so the user cannot swipe the notification away while the download
						// runs.
						notification.flags = Notification.FLAG_AUTO_CANCEL;
						notification.flags |= Notification.FLAG_ONGOING_EVENT;
						// One specific device model that DeviceCompat also reports as a compat
						// device gets the alternate layout.
						if ("Redmi Note 4X".equals(Build.MODEL) && DeviceCompat.isCompatDevice()) {
							notification.contentView = new RemoteViews(getPackageName(), R.layout.fb);
						} else {
							notification.contentView = new RemoteViews(getPackageName(), R.layout.fa);
						}
						notification.contentView.setTextViewText(R.id.a0n, "正在下载:" + entity.getAppName());
						// Below Android O, when the background color from ColorUtils is not
						// similar to black, the title text is forced to white.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && !ColorUtils.isColorSimilar(Color.BLACK, ColorUtils.getBackgroundColor(getApplicationContext()))) {
							notification.contentView.setTextColor(R.id.a0n, Color.WHITE);
						}
						notification.contentView.setViewVisibility(R.id.a0o, View.VISIBLE);
						mNotifications.put(id, notification);
					}
					notification.contentView.setTextViewText(
							R.id.a0p,
							ReaderUtils.formatSize(task.getDownloadedSize())
									+ "MB/"
									+ ReaderUtils.formatSize(task.getTotalSize())
									+ "MB");
					notification.contentView.setProgressBar(R.id.a0o,
							100, percent, false);
					// Posting again under the same id replaces the earlier notification, so the
					// bar advances in one entry.
					mNotificationManager.notify(id, notification);
			}

			@Override
			public void onTaskList(List<DownloadTask> taskList) {

			}

			@Override
			public void onSuccess(DownloadTask task) {
				// On completion the notification and cached entry are dropped before the installer
				// is launched.
				if (task == null) {
					return;
				}
				AppRecomEntity entity = (AppRecomEntity) task.getTag();
				if (entity == null) {
					return;
				}
				int id = Integer.valueOf(entity.getId());
				mNotificationManager.cancel(id);
				mNotifications.remove(id);
				ReaderUtils.installApk(getApplicationContext(),
						task.getFilePath());
				File mFile=new File(task.getFilePath());
				// The file name without ".apk" goes to AppRecomMod.deleteApk, e.g. ".../123.apk"
				// gives "123".
				AppRecomMod.getInstance().deleteApk(mFile.getName().replace(".apk", ""));
			}

			@Override
			public void onStart(DownloadTask task) {
				Logger.debug("apkdl", "onStart0");
				if (task == null) {
					return;
				}
				Logger.debug("apkdl", "onStart1");
				AppRecomEntity entity = (AppRecomEntity) task.getTag();
				if (entity == null) {
					return;
				}
				Logger.debug("apkdl", "onStart2");
				int id = Integer.valueOf(entity.getId());

					Builder builder = new Builder(MainApplication.getContext());
					builder.setTicker(getString(R.string.b1) + "正在下载");
					builder.setWhen(System.currentTimeMillis());
					Intent intent = new Intent(getApplicationContext(), AppRecomActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("notify_open_main_activity", true);
					builder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), (int) (Math.random() * 1000) + 1, intent, 0));
					builder.setSmallIcon(R.drawable.icon);
					builder.setAutoCancel(true);
					Notification notification;
					if (Build.VERSION.SDK_INT < 16) {
						notification = builder.getNotification();
					} else {
						notification = builder.build();
					}
					// This assignment replaces the auto-cancel set on the builder, leaving
					// AUTO_CANCEL plus ONGOING_EVENT.
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notification.flags |= Notification.FLAG_ONGOING_EVENT;
					if ("Redmi Note 4X".equals(Build.MODEL) && DeviceCompat.isCompatDevice()) {
						notification.contentView = new RemoteViews(getPackageName(), R.layout.fb);
					} else {
						notification.contentView = new RemoteViews(getPackageName(), R.layout.fa);
					}
					notification.contentView.setTextViewText(R.id.a0n, "正在下载:" + entity.getAppName());
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && !ColorUtils.isColorSimilar(Color.BLACK, ColorUtils.getBackgroundColor(getApplicationContext()))) {
						notification.contentView.setTextColor(R.id.a0n, Color.WHITE);
					}
					notification.contentView.setViewVisibility(R.id.a0o, View.VISIBLE);
					mNotifications.put(id, notification);
			}

			@Override
			public void onError(DownloadTask task, String error) {
				if (task == null) {
					return;
				}
				AppRecomEntity entity = (AppRecomEntity) task.getTag();
				if (entity == null) {
					return;
				}
				File mFile=new File(task.getFilePath());
				AppRecomMod.getInstance().deleteApk(mFile.getName().replace(".apk", ""));
				int id = Integer.valueOf(entity.getId());
					mNotificationManager.cancel(id);
					mNotifications.remove(id);
			}

			@Override
			public void onCancel(DownloadTask task) {
				if (task == null) {
					return;
				}
				AppRecomEntity entity = (AppRecomEntity) task.getTag();
				if (entity == null) {
					return;
				}
				int id = Integer.valueOf(entity.getId());
					mNotificationManager.cancel(id);
					mNotifications.remove(id);
					File mFile=new File(task.getFilePath());
					AppRecomMod.getInstance().deleteApk(mFile.getName().replace(".apk", ""));
			}
		});
		Logger.debug("downloadsvc", "registerReceiver");
		LocalBroadcastManager.getInstance(getApplicationContext())
				.registerReceiver(mReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getApplicationContext())
				.unregisterReceiver(mReceiver);
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {

		if (intent != null) {
			Logger.error("shelftask", "extra string :" + intent.getIntExtra("task_type", 123));

			// The default 2014000 matches no case, so an intent without "task_type" does nothing.
			int taskType = intent.getIntExtra("task_type",
					2014000);
			switch (taskType) {
			case 2014002:
				Logger.debug(TAG, "SERVICE_GET_USER_SHLEF");
				sendBroadcast(intent, 2014002,
						BookInfoMod.getInstance().getShelfInfos());
				break;
			case 20160000:
				Logger.debug(TAG, "SERVICE_GET_AUTO_PURCHASE_SHLEF");
				// The auto-purchase list is a list of BaseBook, so it goes through the BaseBook
				// variant of the broadcast helper.
				sendBroadcastBaseBook(intent,
						20160000,
						BookInfoMod.getInstance().getAutoBuyBooks());
				break;
			case 2014003:
				Logger.debug("shelf", "SERVICE_REFRESH_USER_SHLEF--");
				updateUserShelf(intent);
				break;
			case 20180131:
				Logger.debug(TAG, "SERVICE_UPLOAD_RECENT_RECORD");
				uploadRecentRecord();

				break;
				// 直接返回当前书架
				case 2014004:
					sendBroadcast(intent, 2014004,
							BookInfoMod.getInstance().getShelfInfos());
					break;
				// 导入书籍
				case 2014015:
					// start and success both report 2014020 with the current shelf; finish reports
					// 2014004 only when isSuccess is true; errors are only logged.
					new Unzipper(getApplicationContext(), new UnzipListener() {
						@Override
						public void success() {
							sendBroadcast(intent, 2014020,BookInfoMod.getInstance().getShelfInfos());
						}
						@Override
						public void finish( boolean isSuccess) {
							if (isSuccess){
								Logger.debug(TAG,"导入完成");
								sendBroadcast(intent, 2014004,BookInfoMod.getInstance().getShelfInfos());
							}
						}
						@Override
						public void start() {
							sendBroadcast(intent, 2014020,BookInfoMod.getInstance().getShelfInfos());
						}
						@Override
						public void error(String error) {
							Logger.debug(TAG,error);
						}
					}).unzip(AppConstants.EXTERNAL_STORAGE_DIR+ "/BookReader/file/zs/");
					break;
				// 同步云书架
				case 20140014:
					// Passing the task type makes AutoUpdateHandler report 20140014 when it
					// finishes on its handled paths.
					ServerApi.syncBookShelf(new AutoUpdateHandler(intent, 20140014));
					break;
				// 下载新版本apk
				case 2014007:
					if (!updatIng) {
						String downurl = intent.getStringExtra("downurl");
						String filename = intent.getStringExtra("filename");
						String md5 = intent.getStringExtra("md5");
						String filesizestring = intent.getStringExtra("filesize");

						// The size arrives as a string extra and is compared with the local file
						// length in bytes.
						long filesize = Long.parseLong(filesizestring);
						String apkDir = AppConstants.EXTERNAL_STORAGE_DIR + "/Android/data/com.winter.reader/apk/";
						String path = apkDir + filename;
						File file = new File(path);
						// Canonical paths resolve "..", so a filename such as "../x.apk" that
						// lands outside apkDir ends the task without downloading.
						if (!isInsideDir(new File(apkDir), file)) {
							break;
						}
						// An existing file whose length and MD5 both match is installed directly;
						// a file that fails either check is deleted so the download starts from
						// zero.
						if (file.exists() && filesize == file.length()) {
							String md5Local = CacheKeyUtils.getFileMd5(file);

							if (md5Local.equals(md5)) {
								ReaderUtils.installApk(getApplicationContext(), path);
								break;
							}
						}
						if (file.exists()) {
							file.delete();
						}
						// The constructor sets updatIng and posts notification 0 before the
						// downloader starts.
						downloadVersion = new DownloadVersion(filename);
						versionDownloader = new FileDownloader(downurl, path, false, 1,downloadVersion);
						versionDownloader.start();
					} else {
						ToastUtil.show("版本已经在更新中");
					}
					break;
				// 停止新版本下载
				case 2014011:
					if (versionDownloader!=null){
						versionDownloader.cancel();
					}
					if (downloadVersion!=null){
						// cleanNotifi calls cancelAll, which removes every notification this app
						// has posted, not only the update one.
						downloadVersion.cleanNotifi();
					}
					updatIng = false;
					break;
			}
		}

		return Service.START_NOT_STICKY;
	}

	/**
	 * 更新我的书架
	 */
	public void updateUserShelf(Intent intent) {

		// When meta info exists with status 1, its books are merged into the shelf; otherwise the
		// cloud sync or the local shelf is used, depending on login and the per-user sync
		// preference.
		MetaBookInfoMod metaBookInfoMod = MetaBookInfoMod.getInstance();
		MetaBookInfo meta = metaBookInfoMod.getMetaBookInfo();
		if(meta != null && meta.getStatus() == 1) {

			String recommend = meta.getData().getChannel();
			if(!TextUtils.isEmpty(recommend)){
				ReaderUtils.onEvent(MainApplication.getContext(),"copysendbook_" + recommend);
			}

			ArrayList<BaseBook> yc = meta.getData().getYc();
			if (yc != null && yc.size() > 0) {
				for (int i = 0; i < yc.size(); i++) {
					if (yc.get(i) != null) {
						// These entries are marked with book type "0" and chapter "COVER" before
						// being added together.
						yc.get(i).setBookType("0");
					    yc.get(i).setChapterID("COVER");
					}
				}
				BookInfoMod.getInstance().addBookToShelf(yc);
			}

			ArrayList<BaseBook> tus = new ArrayList<>();
			ArrayList<Tushu> ts = meta.getData().getTs();
			if (ts != null && ts.size() > 0) {
				for (int i = 0; i < ts.size(); i++) {
					Tushu tushu = ts.get(i);
					if (tushu != null) {
						// Each Tushu is copied field by field into a BaseBook so it can go on the
						// shelf like any other book.
						BaseBook bb = new BaseBook();
						bb.setId(tushu.getBookID());
						bb.setAuthor(tushu.getAuthor());
						bb.setCategory(tushu.getCategory());
						bb.setChapterID(tushu.getChapterID());
						bb.setChapterName(tushu.getChapterName());
						bb.setImage_link(tushu.getImage_link());
						bb.setWord(tushu.getWord());
						bb.setVip(tushu.getVip());
						bb.setTitle(tushu.getTitle());
						bb.setTag(tushu.getTag());
						bb.setOver("1");
						String format = tushu.getFormat();

						// "txt" gives type "2" and chapter "COVER", "epub" gives type "3", and any
						// other format keeps the BaseBook default type.
						if ("txt".equals(format)) {
							bb.setBookType("2");
                            bb.setChapterID("COVER");
						} else if ("epub".equals(format)) {
							bb.setBookType("3");
						}
						tus.add(bb);
						BookInfoMod.getInstance().addBookToShelf(bb, BookInfoMod.TypeOfAddBook.Auto);
					}
				}
			}
			int boksSize;
			int bookSize = 0;
			int tushuSize = 0;
			if (yc != null) {
				bookSize = yc.size();
			}
			if(tus != null){
				tushuSize = tus.size();
			}
			// Example: yc empty and ts with one entry gives bookSize 0 and tushuSize 1, so
			// boksSize is 1 and tus.get(0) is chosen below.
			boksSize = bookSize + tushuSize;
			boolean isFirstCheck = FreeDownloadMod.getInstance().hasChecked();
			if (boksSize == 1 && !isFirstCheck) {//开启自动检测,如果以前没做过第一次初始化的话
				BaseBook baseBook = null;
				if (bookSize == 1) {
					baseBook = yc.get(0);
				} else {
					baseBook = tus.get(0);
				}
				//开启一次自动检测
				if (baseBook != null) {
					FreeDownloadMod.getInstance().setFreeBaseBook(baseBook);
					FreeDownloadMod.getInstance().startAutoRunning();
				}
			}
			sendBroadcast(intent, 2014003,
					BookInfoMod.getInstance().getShelfInfos());
			// Clearing the per-user flag means the next refresh returns the local shelf instead of
			// syncing again.
			MainApplication.getSharePrefer().edit().putBoolean(ReaderUtils.getUserId() + "_is_sync_user_shelf", false).apply();
		} else {
			int winterUid = ReaderUtils.getUserId();

			// User id 0 gets the local shelf at once with code 2014004.
			if (winterUid == 0) {
				sendBroadcast(intent, 2014004,
						BookInfoMod.getInstance().getShelfInfos());
			} else {
				if(ReaderUtils.isLoggedIn()) {
					boolean isSync = false;
					SharedPreferences preferences = MainApplication.getSharePrefer();
					if(preferences != null){
						// A missing preference defaults to true, so a logged-in user's first
						// refresh triggers a sync; a successful sync writes false.
						isSync = preferences.getBoolean(winterUid + "_is_sync_user_shelf", true);
					}
					if (isSync) {
						// With a caller intent the handler later broadcasts 2014003 with the
						// merged shelf; without one it only merges and sends nothing.
						ServerApi.syncBookShelfWithLocal(intent != null ? new AutoUpdateHandler(intent) : new AutoUpdateHandler());
					} else {
						sendBroadcast(intent, 2014004,
								BookInfoMod.getInstance().getShelfInfos());
					}
				}else{
					sendBroadcast(intent, 2014004,
							BookInfoMod.getInstance().getShelfInfos());
				}
			}

		}
	}

	/**
	 * 下载BookCategory
	 * 
	 * @param context
	 * @param book
	 */
	public void downloadBookCategory(Context context, BaseBook book) {
		if (book != null && context != null) {
			Logger.error(TAG, "下载书籍bookID：" + book.getId());
		}
	}

	/**
	 * 下载BookCategorys
	 * 
	 * @param context
	 * @param books
	 */
	public void downloadBookCategory(Context context, List<BaseBook> books) {
		// Returns at once for a null context or a null or empty list; otherwise each element, in
		// order, goes to the single-book overload.
		if (context == null || books == null || books.size() == 0) {
			return;
		}

		for (int i = 0; i < books.size(); i++) {
			BaseBook book = books.get(i);
			Logger.debug(TAG, "downloadBookCategory:" + i + "book:"
					+ book.toString());
			downloadBookCategory(context, book);
		}
	}
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * Adding the separator keeps a sibling such as ".../apk2/x" from matching the prefix
	 * ".../apk"; an IOException while resolving counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Lets a bound client call this service's public methods directly, e.g. updateUserShelf.
	 */
	public class MyBinder extends Binder {
		public ShelfService getService() {
			return ShelfService.this;
		}
	}

	private int mBookId;
	/**
	 * The no-argument Handler uses the looper of the thread that creates the service; what 200
	 * starts the extraction, what 300 shows a toast.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 200:
				extractorTask();
				break;
				case 300:
					ToastUtil.show("已加入到书架");
					break;
			}
		}
	};

	/**
	 * Unpacks "<mBookId>.zip" under BookReader/file into a folder named after the same id, handing
	 * mHandler to ExtractTask.
	 */
	private void extractorTask() {
		new ExtractTask(AppConstants.EXTERNAL_STORAGE_DIR + "/BookReader/file/"
				+ mBookId + ".zip", AppConstants.EXTERNAL_STORAGE_DIR
				+ "/BookReader/file/" + mBookId, true, mHandler).execute();
	}

	/**
	 * Tracks one app update download under the fixed notification id 0 and clears updatIng when
	 * the download ends in any way.
	 */
	class DownloadVersion implements DownloadProgressListener {

		private int progressPre = 0;
		private long mFileSize;
		private String mFilename;
		private Notification mNotification;
		private NotificationManager mNotificationManager;

		DownloadVersion(String filename) {
			mFilename = filename;
			updatIng = true;

			mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			Builder builder = new Builder(MainApplication.getContext());
			builder.setTicker(getString(R.string.b1) + "正在更新");
			builder.setWhen(System.currentTimeMillis());
			Intent intent = new Intent(getApplicationContext(),
					LoadingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			builder.setContentIntent(PendingIntent.getActivity(
					getApplicationContext(), 0, intent, 0));
			builder.setAutoCancel(true);
			builder.setSmallIcon(R.drawable.icon);
			if (Build.VERSION.SDK_INT < 16) {
				mNotification = builder.getNotification();
			} else {
				mNotification = builder.build();
			}
			mNotification.flags = Notification.FLAG_AUTO_CANCEL;
			mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
			if ("Redmi Note 4X".equals(Build.MODEL) && DeviceCompat.isCompatDevice()) {
				mNotification.contentView = new RemoteViews(getPackageName(), R.layout.fb);
			} else {
				mNotification.contentView = new RemoteViews(getPackageName(), R.layout.fa);
			}
			mNotification.contentView.setTextViewText(R.id.a0n, "正在下载:" + mFilename);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && !ColorUtils.isColorSimilar(Color.BLACK, ColorUtils.getBackgroundColor(getApplicationContext()))) {
				mNotification.contentView.setTextColor(R.id.a0n, Color.WHITE);
			}
			mNotification.contentView.setViewVisibility(R.id.a0o, View.VISIBLE);
			mNotificationManager.notify(0, mNotification);
		}

		public void cleanNotifi(){
			mNotificationManager.cancelAll();
		}


		@Override
		public void onDownloadBefore(long downloaded, long fileSize) {
			// The total size is stored so that later progress calls can work out a percent.
			mFileSize = fileSize;
		}

		@Override
		public void onDownloadIng(long downloadSize) {
			int percent = (int) ((float) downloadSize / (float) mFileSize * 100);
			// Updates only when the percent passes the last shown value by more than 2, e.g. after
			// 10 it repaints at 13 but not at 12.
			if (percent - progressPre > 2) {
				progressPre = percent;
				mNotification.contentView.setTextViewText(R.id.a0p,
						ReaderUtils.formatSize(downloadSize) + "MB/"
								+ ReaderUtils.formatSize(mFileSize) + "MB");
				mNotification.contentView.setProgressBar(R.id.a0o, 100,
						percent, false);
				mNotificationManager.notify(0, mNotification);
			}
		}

		@Override
		public void onDownloadFinish(String filePath) {
			// Resetting flags to AUTO_CANCEL alone drops ONGOING_EVENT, so the finished
			// notification can be dismissed.
			mNotification.flags = Notification.FLAG_AUTO_CANCEL;
			mNotification.contentView.setViewVisibility(R.id.a0o, View.GONE);
			mNotification.contentView.setTextViewText(R.id.a0p, "下载完成！");
			mNotificationManager.notify(0, mNotification);
			ReaderUtils.installApk(getApplicationContext(), filePath);
			updatIng = false;
		}

		@Override
		public void onDownloadError() {
			downloadErr();
		}

		@Override
		public void onDownloadCancel() {
			downloadErr();
		}

		@Override
		public void onDownloadInrupter() {
			downloadErr();
		}

		/**
		 * Error, cancel and interruption all land here: the partial file at the path built in
		 * onStartCommand is deleted and the same failure text is shown.
		 */
		private void downloadErr() {
			String path = AppConstants.EXTERNAL_STORAGE_DIR + "/Android/data/com.winter.reader/apk/"
					+ mFilename;
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
			mNotification.flags = Notification.FLAG_AUTO_CANCEL;
			mNotification.contentView.setViewVisibility(R.id.a0o, View.GONE);
			mNotification.contentView.setTextViewText(R.id.a0p, "下载超时！");
			mNotificationManager.notify(0, mNotification);
			updatIng = false;
		}
	}

	private void uploadRecentRecord() {
		// Nothing is uploaded when sync is disabled; otherwise the loaded records are converted
		// with BookConverter and passed to RecentRecordMod.
		if (!ReaderUtils.isSyncEnabled()) {
			return;
		}

		RecentRecordProvider.loadRecords(new RecentRecordProvider.RecordLoadCallback() {
			@Override
			public void success(List<RecentEntity> entities) {
				RecentRecordMod.getInstance().upLoadRecentRecordDatas(BookConverter.convert(entities), null);
			}
		});

	}

	/**
	 * A null caller intent means no broadcast; copying the caller's action lets a receiver
	 * filtered on that action get the reply through the global Context.sendBroadcast.
	 */
	private void sendBroadcast(Intent intent, int what, List<ShelfInfo> obj) {
		if (intent == null) {
			return;
		}

		Intent i = new Intent();
		if (!StringUtils.isEmpty(intent.getAction())) {
			i.setAction(intent.getAction());
		}
		i.putExtra("what", what);
		// The list is stored as a Serializable extra; a null list puts a null "obj", as the
		// 20140014 replies do.
		i.putExtra("obj", (Serializable) obj);
		sendBroadcast(i);
	}

	private void sendBroadcastBaseBook(Intent intent, int what,
			List<BaseBook> obj) {
		if (intent == null) {
			return;
		}

		Intent i = new Intent();
		if (!StringUtils.isEmpty(intent.getAction())) {
			i.setAction(intent.getAction());
		}
		i.putExtra("what", what);
		i.putExtra("obj", (Serializable) obj);
		sendBroadcast(i);
	}

	/**
	 * The no-argument form only merges; the intent form also broadcasts 2014003; the two-argument
	 * form also reports the 20140014 code, which the other forms leave at 0.
	 */
	private class AutoUpdateHandler extends HttpCallback3 {

		boolean isRefreshShelf = false;
		Intent intent = null;
		int taskType;


		public AutoUpdateHandler() {
			this.isRefreshShelf = false;
			this.intent = null;
			Logger.debug("shelf", "isRefreshShelf:" + isRefreshShelf);
		}

		public AutoUpdateHandler(Intent intent, int taskType) {
			this.isRefreshShelf = true;
			this.intent = intent;
			this.taskType = taskType;
		}

		public AutoUpdateHandler(Intent intent) {
			this.isRefreshShelf = true;
			this.intent = intent;
			Logger.debug("shelf", isRefreshShelf + "isRefresh");
		}

		@Override
		public void onSuccess(final String content) {
			Logger.debug(ShelfService.TAG, "AutoUpdateHandler" + "  content:" + content);

			// An empty body returns before the try block, so the finally block with stopSelf does
			// not run on this path.
			if (TextUtils.isEmpty(content)) {
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(content);
				int status = jsonObject.getInt("status");
				if (status == 1) {
					// commit writes the flag synchronously, so a refresh straight after this sees
					// that no sync is pending.
					MainApplication.getSharePrefer().edit().putBoolean(ReaderUtils.getUserId() +"_is_sync_user_shelf", false).commit();
					// An empty "data" string means nothing to merge; a missing "data" key throws
					// and is caught below.
					if (jsonObject.get("data").equals("")) {
						ToastUtil.show("同步成功");
						if (taskType == 20140014) {
							sendBroadcast(intent, 20140014, null);
						}
						return;
					}
					final Gson gson = MainApplication.getGson();
					// Merging runs on TaskRunner, off the HTTP callback thread; the response is
					// parsed again with Gson for each of the three lists.
					TaskRunner.execute(new Runnable() {
						@Override
						public void run() {
							try {
								ArrayList<BaseBook> yc = gson.fromJson(content, CloudShelfRespone.class).getData().getYc();
								if (yc != null && yc.size() >= 0) {
									JSONObject statisticsInfo = new JSONObject();
									for (int i = 0; i < yc.size(); i++) {
										BaseBook baseBook = yc.get(i);

										if (baseBook != null) {
											baseBook.setBookType("0");
                                            baseBook.setChapterID("COVER");
											// Non-empty statistics are gathered into one JSON
											// object keyed by book id and applied in a single
											// updateBookStatistics call after the loop.
											String statistics = baseBook.getStatistics();

											if (!TextUtils.isEmpty(statistics)) {
												statisticsInfo.put(String.valueOf(baseBook.getId()), statistics);
											}
											BookInfoMod.getInstance().addBookToShelf(baseBook, BookInfoMod.TypeOfAddBook.Auto);
										}
									}
									BookInfoMod.getInstance().updateBookStatistics(statisticsInfo);
								}
								ArrayList<Tushu> ts = gson.fromJson(content, CloudShelfRespone.class).getData().getTs();
								if (ts != null && ts.size() > 0) {
									for (int i = 0; i < ts.size(); i++) {
										Tushu tushu = ts.get(i);
										if (tushu != null) {
											BaseBook bb = new BaseBook();
											bb.setId(tushu.getBookID());
											bb.setAuthor(tushu.getAuthor());
											bb.setCategory(tushu.getCategory());
											bb.setChapterID(tushu.getChapterID());
											bb.setChapterName(tushu.getChapterName());
											bb.setImage_link(tushu.getImage_link());
											bb.setWord(tushu.getWord());
											bb.setVip(tushu.getVip());
											bb.setTitle(tushu.getTitle());
											bb.setTag(tushu.getTag());
											bb.setOver("1");
											String format = tushu.getFormat();

											if ("txt".equals(format)) {
												bb.setBookType("2");
												bb.setChapterID("COVER");
											} else if ("epub".equals(format)) {
												bb.setBookType("3");
											}
											BookInfoMod.getInstance().addBookToShelf(bb, BookInfoMod.TypeOfAddBook.Auto);
										}
									}
								}
								ArrayList<BaseBook> dm = gson.fromJson(content, CloudShelfRespone.class).getData().getDm();
								if (dm != null && dm.size() >= 0) {
									for (int i = 0; i < dm.size(); i++) {
										BaseBook bb = dm.get(i);
										if (bb != null) {
											// Entries from this list get book type "4" and keep
											// their own chapter id.
											bb.setBookType("4");
											BookInfoMod.getInstance().addBookToShelf(bb, BookInfoMod.TypeOfAddBook.Auto);
										}
									}
								}
								if (isRefreshShelf) {
									if ((intent) != null) {
										Logger.debug("shelf", "通知书架刷新");
										sendBroadcast(intent, 2014003,
												BookInfoMod.getInstance().getShelfInfos());
									}
								}
								if (taskType == 20140014) {
									sendBroadcast(intent, 20140014, null);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

				} else {
					if (taskType == 20140014) {
						sendBroadcast(intent, 20140014, null);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// stopSelf runs in the finally block, right after the background merge is queued,
				// whether the status was 1 or not or a JSON error was thrown.
				stopSelf();
			}

		}

		@Override
		public void onFailure(Throwable t, String message) {
			// A failed request is reported only for the sync task; the service is not stopped
			// here.
			if (taskType == 20140014) {
				sendBroadcast(intent, 20140014, null);
			}
		}

	}
}
