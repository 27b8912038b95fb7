/*
 * Static helpers for toasts, wait dialogs, screen size and input checks, plus an instance-based
 * two-button dialog. Wait dialogs from showProgressDialog are kept in a shared synchronized list.
 * closeDialog empties that list and dismisses each dialog on the main thread. Screen size is
 * cached by setDeviceWidthHeight, and the getters fall back to the system display metrics until
 * that has run.
 */
package com.obbero.zzhs365.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.zzhs365.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 公共工具:提示,对话框,屏幕尺寸,输入校验.
 */
public class Util {

	/** showProgressDialog显示中的对话框,closeDialog关闭它们. */
	private static final List<Dialog> progressDialogs = new ArrayList<Dialog>();

	/**
	 * Zero until setDeviceWidthHeight runs; the getters treat zero as not yet recorded.
	 */
	private static int deviceWidth;

	private static int deviceHeight;

	/**
	 * Per instance, so it applies only to dialogs built by this Util object.
	 */
	private OnClickTwoBtnDialogListener twoBtnDialogListener;

	public Util() {
	}

	/**
	 * 显示提示,可在任意线程调用.
	 */
	public static void toastMessage(final Context context, final String msg, final int duration) {
		// Posting to the main looper lets background threads call this; even on the main thread,
		// the toast appears on a later pass of the loop.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(context, msg, duration).show();
			}
		});
	}

	/**
	 * 创建(未显示的)加载对话框.
	 */
	public static Dialog onCreateDialog(int id, Context context, String msg) {
		Dialog dialog = new Dialog(context, R.style.Theme_dialog);
		dialog.setContentView(R.layout.dialog_wait);
		TextView tv = (TextView) dialog.findViewById(R.id.tv_toast);
		tv.setText(msg);
		return dialog;
	}

	/**
	 * 显示进度对话框,由closeDialog关闭.
	 */
	public static Dialog showProgressDialog(Context context, String msg) {
		// Shows the dialog directly, so this must be called on the main thread.
		Dialog dialog = onCreateDialog(0, context, msg);
		dialog.show();
		synchronized (progressDialogs) {
			progressDialogs.add(dialog);
		}
		return dialog;
	}

	/**
	 * 关闭showProgressDialog显示的对话框,可在任意线程调用.
	 */
	public static void closeDialog() {
		final List<Dialog> dialogs;
		synchronized (progressDialogs) {
			// Copied and cleared under the lock, so dismissal runs without holding it, and dialogs
			// added meanwhile are left for the next close.
			dialogs = new ArrayList<Dialog>(progressDialogs);
			progressDialogs.clear();
		}
		Runnable close = new Runnable() {

			@Override
			public void run() {
				for (Dialog dialog : dialogs) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}
		};
		// On the main thread the dialogs close at once; from any other thread the close is posted.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			close.run();
		} else {
			new Handler(Looper.getMainLooper()).post(close);
		}
	}

	/**
	 * 创建(未显示的)两个按钮的对话框,按钮点击回调setTwoBtnDialogListener设置的监听.
	 */
	public Dialog onCreateTwoBtnDialog(Context context, String title, String msg,
			String btn1Text, String btn2Text) {
		Dialog dialog = new Dialog(context, R.style.Theme_dialog);
		dialog.setContentView(R.layout.dialog_two_button);
		TextView content = (TextView) dialog.findViewById(R.id.tv_content);
		content.setText(msg);
		Button btn1 = (Button) dialog.findViewById(R.id.btn_1);
		Button btn2 = (Button) dialog.findViewById(R.id.btn_2);
		btn1.setText(btn1Text);
		btn2.setText(btn2Text);
		// Clicks only notify the listener; neither button dismisses the dialog, so the listener
		// has to do that.
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read at click time, so a listener set after the dialog is created still receives
				// clicks.
				if (twoBtnDialogListener != null) {
					twoBtnDialogListener.onClickBtn1();
				}
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (twoBtnDialogListener != null) {
					twoBtnDialogListener.onClickBtn2();
				}
			}
		});
		return dialog;
	}

	public void setTwoBtnDialogListener(OnClickTwoBtnDialogListener listener) {
		this.twoBtnDialogListener = listener;
	}

	public interface OnClickTwoBtnDialogListener {
		void onClickBtn1();

		void onClickBtn2();
	}

	/**
	 * 记录屏幕宽高.
	 */
	public static void setDeviceWidthHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Pixels of the default display at the time of the call; the values stay until the next
		// call.
		deviceWidth = dm.widthPixels;
		deviceHeight = dm.heightPixels;
	}

	/**
	 * The recorded width, or the display's while no screen has recorded it yet.
	 */
	public static int getDeviceWidth() {
		// Resources.getSystem() gives whole-display metrics, which are usable before any activity
		// has recorded a size.
		return deviceWidth > 0 ? deviceWidth : Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getDeviceHeight() {
		return deviceHeight > 0 ? deviceHeight : Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	/**
	 * 手机号:1[3-9]开头的11位数字.
	 */
	public static boolean isMobileNO(String mobiles) {
		// Exactly eleven digits: a 1, then 3 to 9, then nine more; "13000000000" matches, while
		// "12000000000" and a ten-digit number do not.
		return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}

	/**
	 * 邮箱.
	 */
	public static boolean isMail(String email) {
		// One or more word characters, dots, pluses or hyphens, then an @, then at least two
		// dot-separated labels.
		return email != null
				&& Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/**
	 * 纯数字.
	 */
	public static boolean isNumberNO(String number) {
		// An empty string fails, because \d+ needs at least one digit.
		return number != null && Pattern.matches("^\\d+$", number);
	}

	/**
	 * 姓名只含汉字或字母时返回true.
	 */
	public static boolean hasSpecialCharacter(String name) {
		// The range covers CJK ideographs U+4E00 to U+9FA5 plus ASCII letters; spaces, digits and
		// an empty string all fail.
		return name != null && Pattern.matches("^[\\u4e00-\\u9fa5a-zA-Z]+$", name);
	}
}
