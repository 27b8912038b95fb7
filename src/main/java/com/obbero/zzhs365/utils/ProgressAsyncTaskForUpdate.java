/*
 * Runs an update check or download as an AsyncTask and delegates all the work to a listener.
 * asyncTaskStart runs on the main thread first, then asyncTaskRunInBackground on a worker thread,
 * then asyncTaskEnd on the main thread. For manual checks, a wait dialog is shown in onPreExecute
 * and dismissed when the task completes or is cancelled. The listener must be set before execute()
 * for it to receive these calls.
 */
package com.obbero.zzhs365.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.obbero.zzhs365.R;

/**
 * 检查更新/下载更新的异步任务,各阶段回调AsyncTaskForUpdateListener.
 * 手动检查(非自动检查)时,任务运行期间显示进度对话框.
 */
public class ProgressAsyncTaskForUpdate extends AsyncTask<Void, Void, Void> {

	private Activity mActivity;

	/** true:下载更新任务;false:检查版本任务 */
	private boolean isUpdateTask;

	private boolean isAutoCheck;

	private AsyncTaskForUpdateListener mListener;

	/**
	 * Null while no dialog is shown and after dismissDialog has run.
	 */
	private volatile Dialog mDialog;

	public ProgressAsyncTaskForUpdate(Activity activity, boolean isUpdateTask,
			boolean isAutoCheck) {
		this.mActivity = activity;
		this.isUpdateTask = isUpdateTask;
		this.isAutoCheck = isAutoCheck;
	}

	public void setAsyncTaklListener(AsyncTaskForUpdateListener listener) {
		this.mListener = listener;
	}

	/**
	 * 修改进度对话框的文字,可在任意线程调用;没有显示中的对话框时不做处理.
	 */
	public void changeProgressDialog(final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				Dialog dialog = mDialog;
				if (dialog != null && dialog.isShowing()) {
					TextView tv = (TextView) dialog.findViewById(R.id.tv_toast);
					if (tv != null) {
						tv.setText(msg);
					}
				}
			}
		});
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Auto checks run without a dialog, and the dialog text depends on whether the task
		// downloads or checks.
		if (!isAutoCheck && mActivity != null && !mActivity.isFinishing()) {
			mDialog = Util.showProgressDialog(mActivity, mActivity.getResources()
					.getString(isUpdateTask ? R.string.updating_download : R.string.checking_update));
		}
		if (mListener != null) {
			mListener.asyncTaskStart();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (mListener != null) {
			// Runs on the worker thread, so the listener must not touch views here; it can update
			// the dialog text through changeProgressDialog.
			mListener.asyncTaskRunInBackground(isAutoCheck);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		dismissDialog();
		if (mListener != null) {
			mListener.asyncTaskEnd();
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// On cancellation asyncTaskEnd is not called; only the dialog is closed.
		dismissDialog();
	}

	private void dismissDialog() {
		Dialog dialog = mDialog;
		// Cleared first, so a changeProgressDialog post that runs later finds no dialog and does
		// nothing.
		mDialog = null;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public interface AsyncTaskForUpdateListener {
		void asyncTaskStart();

		void asyncTaskRunInBackground(boolean isAutoCheck);

		void asyncTaskEnd();
	}
}
