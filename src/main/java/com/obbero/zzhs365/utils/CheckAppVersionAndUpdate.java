/*
 * Checks the server for a newer app version and, when the user agrees, downloads and installs it.
 * checkVersion builds two ProgressAsyncTaskForUpdate tasks with this object as listener, sets
 * mRunTask to CHECKVERSION_TASK and starts the check. asyncTaskRunInBackground then fetches a
 * GetVersionResponse and posts FORCED_UPDATE or API_VERSION to mHandler, which shows a two-button
 * dialog. Choosing to update starts a thread running downFile, which saves the package under
 * external storage's zzhs folder, then launches the installer and calls exitApp. mDialog, response
 * and mStrVersion are shared between the background task, the handler and the dialog listeners.
 */
package com.obbero.zzhs365.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.model.Version;
import com.obbero.zzhs365.api.request.GetVersionRequest;
import com.obbero.zzhs365.api.response.GetVersionResponse;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.globel.Zzhs365Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 检测升级;升级涉及文件下载.
 * 
 * **/
public class CheckAppVersionAndUpdate implements ProgressAsyncTaskForUpdate.AsyncTaskForUpdateListener {

	/**
	 * Values for mRunTask. The constructor starts it at FAIL, and only CHECKVERSION_TASK makes
	 * asyncTaskRunInBackground do any work.
	 */
	private static final int CHECKVERSION_TASK = 1;

	private static final int UPDATE_TASK = 0;

	private ProgressAsyncTaskForUpdate mCheckVersionTask;

	private ProgressAsyncTaskForUpdate mUpdateTask;

	private int mRunTask;

	private int mReturnMsg;

	private Context mContext;
	// 版本
	private String mAppVersion;
	// 消息对话框
	private Dialog mDialog;
	/**
	 * Codes used as mHandler message what values and as mReturnMsg. The handler switches on FAIL,
	 * API_VERSION, DIALOG_PERCENT and FORCED_UPDATE.
	 */
	private final int FAIL = -1;
	private final int API_VERSION = 1;
	private final int ASK_UPDATE = 2;

	private final int DIALOG_PERCENT = 4;
	private final int ASK_DONE = 3;
	private final int FORCED_UPDATE = 5;
	private Version mVersionInfo;

	private File sdPath;
	private String mSavePath;
	private String appName;
	private Zzhs365Application application;
	private UserDataControl udc;
	private User userInfo;

	public CheckAppVersionAndUpdate() {
		mRunTask = FAIL;
	}

	/**
	 * context must be an Activity, because both tasks are built with a cast to Activity and
	 * anything else throws ClassCastException. isAutoCheck is handed to both tasks.
	 */
	public void checkVersion(Context context,
			boolean isAutoCheck) {
		this.mContext = context;
		this.mCheckVersionTask = new ProgressAsyncTaskForUpdate(
				(Activity) context, false, isAutoCheck);
		this.mCheckVersionTask.setAsyncTaklListener(this);

		this.mUpdateTask = new ProgressAsyncTaskForUpdate(
				(Activity) context, true, isAutoCheck);
		this.mUpdateTask.setAsyncTaklListener(this);

		// mRunTask must be set before execute so that the background callback takes the
		// version-check branch.
		this.mRunTask = CHECKVERSION_TASK;
		this.mCheckVersionTask.execute();

		// exitApp reads application, udc and userInfo, so exitApp depends on checkVersion having
		// run.
		application = (Zzhs365Application) mContext.getApplicationContext();
		udc = new UserDataControl(mContext);
		userInfo = udc.getCurrentUser();
	}

	/**
	 * 服务器上下载安装包
	 */
	public void downFile(final String url) {
		// downFile runs on a worker thread started by the dialog listeners, so the progress dialog
		// is shown by posting to mHandler.
		mHandler.sendEmptyMessage(DIALOG_PERCENT);
		// appName keeps its leading slash: a URL ending in /app.apk gives "/app.apk". update()
		// relies on that slash when it appends appName to "/zzhs".
		appName = url.substring(url.lastIndexOf("/"), url.length());
		sdPath = Environment.getExternalStorageDirectory();
		Logger.e("tag", "sdPath------------------------" + sdPath);
		mSavePath = sdPath + "/zzhs";
		System.out.println(sdPath.getPath());
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		try {
			HttpResponse response = client.execute(get);

			HttpEntity entity = response.getEntity();
			long length = entity.getContentLength(); // 获取文件大小
			InputStream is = entity.getContent(); // 文件流
			FileOutputStream fileOutputStream = null;
			if (is != null) {
				File file = new File(mSavePath, appName);

				file.getParentFile().mkdirs();
				// Any earlier file with the same name is deleted first, so the download always
				// starts from an empty file.
				file.delete();
				file.createNewFile();

				fileOutputStream = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				int ch = -1;
				int count = 0;

				// Copies the body in 1024-byte chunks. read returns -1 at end of stream and may
				// fill less than the buffer, so only the first ch bytes are written each time.
				while ((ch = is.read(buf)) != -1) {
					fileOutputStream.write(buf, 0, ch);
					count += ch;
				}
			}
			fileOutputStream.flush();
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
			// 取消对话框，提示下载完毕
			if (mDialog != null) {
				mDialog.dismiss();
			}
			Util.closeDialog();
			mUpdateTask.changeProgressDialog(mContext
					.getResources().getString(R.string.download_done));

			// On success the progress dialogs are closed and down() goes straight to installation.
			down();

		} catch (ClientProtocolException e) {
			// Protocol and I/O failures are handled the same way: the dialogs are closed, a
			// download-failed toast is shown, and no install is attempted.
			e.printStackTrace();
			if (mDialog != null) {
				mDialog.dismiss();
			}
			Util.closeDialog();
			Util.toastMessage(
					mContext,
					"文件下载失败，请稍后再试！", Toast.LENGTH_LONG);
		} catch (IOException e) {
			e.printStackTrace();
			if (mDialog != null) {
				mDialog.dismiss();
			}
			Util.closeDialog();
			Util.toastMessage(
					mContext,
					"文件下载失败，请稍后再试！", Toast.LENGTH_LONG);
		}
	}

	/**
	 * 提示下载完毕
	 **/
	public void down() {
		update();

	}

	/**
	 * 安装.
	 **/
	public void update() {
		// Opens the saved file with the package-archive MIME type so the system installer handles
		// it. exitApp then logs the user out and closes the app without waiting for the installer.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(new File(sdPath.getPath() + "/zzhs" + appName)),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
		exitApp();
	}

	/**
	 * Built without a Looper argument, so it handles messages on the thread that constructs this
	 * object. Messages from the background task and the download thread are therefore handled
	 * there.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case FAIL:
				if (mDialog != null) {
					mDialog.dismiss();
				}
				break;
			case API_VERSION:
				// Reads the shared response field, which asyncTaskRunInBackground assigned before
				// posting API_VERSION.
				ShowUpdateDialog(response.getVersion().getDescription());
				break;

			case DIALOG_PERCENT:
				mDialog = Util.showProgressDialog(mContext,
						"正在更新中...");
				break;

			case FORCED_UPDATE:

				// The version text arrives through mStrVersion because sendEmptyMessage carries
				// only the what code.
				ShowForcedUpdateDialog(mStrVersion);
				break;
			default:
				break;
			}
		}

	};
	GetVersionResponse response = null;
	private String mStrVersion = "";
	
	@Override
	public void asyncTaskStart() {
	}

	@Override
	public void asyncTaskRunInBackground(final boolean isAutoCheck) {

		// Runs only for CHECKVERSION_TASK; once asyncTaskEnd switches mRunTask to UPDATE_TASK,
		// this callback does nothing.
		if (mRunTask == CHECKVERSION_TASK) {
			mCheckVersionTask.changeProgressDialog(mContext
							.getResources().getString(R.string.checking_update));
			GetVersionRequest request = new GetVersionRequest();

			// A failure in the package lookup or the HTTP call is caught and toasted only for
			// manual checks. response then keeps its previous value, and the null check below
			// handles it if it is still null.
			try {
				PackageManager packageManager = mContext
						.getPackageManager();
				PackageInfo pinfo = packageManager.getPackageInfo(
						mContext.getPackageName(),
						PackageManager.GET_CONFIGURATIONS);
				mAppVersion = pinfo.versionName;
				request.setOs("1");
				response = DefaultHttpApiClient
						.getDefaulHttpApiClient().executeNew(request);
			} catch (Exception e) {
				e.printStackTrace();
				Util.closeDialog();
				if (!isAutoCheck) {
					Util.toastMessage(
							mContext,
							"网络连接失败，请检查您的网络。", Toast.LENGTH_LONG);
				}
			}

			try {
				System.out.println("check version");
				if (response == null) {
					Util.closeDialog();
					if (!isAutoCheck) {
						Util.toastMessage(
								mContext,
								"网络连接失败，请检查您的网络。", Toast.LENGTH_LONG);
					}
				} else {
					Logger.v("tin", "版本号=="+response.getVersion().getVersionNum() + " 本地版本号==" + mAppVersion);
					// Automatic checks prompt only when the server marks the version as forced and
					// isNewer finds it higher. For example, server "1.10" against local "1.9"
					// prompts, while "1.9" against "1.10" stays silent.
					if (isAutoCheck) {
						if (response.getVersion().isForceUpdate() && isNewer(
								response.getVersion().getVersionNum(), mAppVersion)) {
							Message msg = new Message();
							msg.what = FORCED_UPDATE;
							msg.obj = response.getVersion()
									.getVersionNum();
							mStrVersion = response.getVersion()
									.getVersionNum();
							mHandler.sendEmptyMessage(FORCED_UPDATE);
						}
					} else {
						// Manual checks compare the strings for equality, and equal versions give
						// an "already latest" toast. Any other version string opens the forced
						// dialog if the server flags it, or the normal update dialog if not.
						if (response.getVersion().getVersionNum()
								.equals(mAppVersion)) {
							Util.toastMessage(
									mContext,
									"当前版本已经为最新版本，不需要更新！",
									Toast.LENGTH_LONG);
						} else {
							if (response.getVersion()
									.isForceUpdate()
									&& (!response.getVersion()
											.getVersionNum()
											.equals(mAppVersion))) {
								Message msg = new Message();
								msg.what = FORCED_UPDATE;
								msg.obj = response.getVersion()
										.getVersionNum();
								mStrVersion = response.getVersion()
										.getVersionNum();
								mHandler.sendEmptyMessage(FORCED_UPDATE);
							} else {
								mHandler.sendEmptyMessage(API_VERSION);
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Whether version a is newer than b, comparing their dot-separated numbers in order: 1.10 is
	 * newer than 1.9, and 1.2.1 newer than 1.2.
	 */
	private static boolean isNewer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// Missing parts count as 0, so "1.2" against "1.2.0" returns false. A non-numeric part
			// makes parseInt throw NumberFormatException, which the caller's surrounding catch
			// prints.
			int p = i < x.length ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p > q;
			}
		}
		return false;
	}

	@Override
	public void asyncTaskEnd() {
		// When mReturnMsg is FAIL the dialog is dismissed. API_VERSION switches mRunTask to
		// UPDATE_TASK and opens the update dialog.
		switch (mReturnMsg) {
		case FAIL:
			if (mDialog != null) {
				mDialog.dismiss();
			}
			break;
		case API_VERSION:
			mRunTask = UPDATE_TASK;
			ShowUpdateDialog(mContext.getResources().getString(R.string.is_updating));
			if (mDialog != null) {
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	Util.OnClickTwoBtnDialogListener forcedUpdateDialogOn = new Util.OnClickTwoBtnDialogListener() {

		@Override
		public void onClickBtn1() {
			// The forced dialog's first button exits rather than dismissing, so declining a forced
			// update logs the user out and closes the app.
			exitApp();
		}

		@Override
		public void onClickBtn2() {
			// Replaces the prompt with a progress dialog, then runs downFile on a new thread so
			// the download stays off the handler's thread.
			mDialog.dismiss();
			mDialog = Util.showProgressDialog(mContext,
					"系统更新中...");
			mUpdateTask.changeProgressDialog(mContext
					.getResources().getString(R.string.updating_download));
			new Thread(new Runnable() {

				@Override
				public void run() {
					downFile(response.getVersion()
							.getUpdateUrl());
					Util.closeDialog();
				}
			}).start();
		}
	};

	public void ShowForcedUpdateDialog(String message) {
		Util.closeDialog();
		Util util = new Util();
		mDialog = util.onCreateTwoBtnDialog(mContext, "系统更新提示",
				"系统已经升级到" + message + ",请更新您的版本!", "退出应用", "更新");
		util.setTwoBtnDialogListener(forcedUpdateDialogOn);
		mDialog.show();
	}

	void exitApp(){
		// 设置用户登出
		if (null != userInfo) {
			// The current user's record is deleted by member id, and the stored USER_NAME and
			// USER_TOKEN entries are removed before application.exit() closes the app.
			udc.deleteUserByUserID(userInfo.getMemberId() + "");
			udc.getCurrentUser(); // 获取当前持有的用户会话
			SharedPreferencesUtil.deleteToFile(mContext,
					"USER_NAME");
			SharedPreferencesUtil.deleteToFile(mContext,
					"USER_TOKEN");
		}

		//退出界面
		application.exit();
	}
	
	Util.OnClickTwoBtnDialogListener twoBtnDialoglistener = new Util.OnClickTwoBtnDialogListener() {

		@Override
		public void onClickBtn1() {
			// Unlike the forced dialog, the first button here only dismisses, leaving the app
			// running on its current version.
			mDialog.dismiss();
		}

		@Override
		public void onClickBtn2() {
			mDialog.dismiss();
			mDialog = Util.showProgressDialog(mContext,
					"系统更新中...");
			mUpdateTask.changeProgressDialog(mContext
					.getResources().getString(R.string.updating_download));
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Takes the same download path as the forced dialog; response must still hold
					// the check result for getUpdateUrl.
					downFile(response.getVersion()
							.getUpdateUrl());
					Util.closeDialog();
				}
			}).start();
		}

	};
	/**
	 * Closes any dialog opened through Util first, then shows the cancel/confirm prompt wired to
	 * twoBtnDialoglistener.
	 */
	public void ShowUpdateDialog(String message) {
		Util.closeDialog();
		
		Util util = new Util();
		mDialog = util.onCreateTwoBtnDialog(mContext, "系统更新提示","发现新版本，请更新!","取消", "确定");
		util.setTwoBtnDialogListener(twoBtnDialoglistener);
		mDialog.show();
	}

	public void checkVersionTaskCancel() {
		// cancel(true) allows a running check to be interrupted. mCheckVersionTask is set only by
		// checkVersion, so this call must come after it.
		mCheckVersionTask.cancel(true);
	}

}
