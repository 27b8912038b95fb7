/*
 * Builds a short toast from the toast_view layout, and remembers the last one shown in a static
 * field so that cancel() can hide it.
 */
package com.obbero.zzhs365.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.zzhs365.R;

/**
 * 自定义样式的提示.
 */
public class ToastView {

	/** 最近一次显示的提示,cancel()取消它. */
	private static Toast lastToast;

	private Toast toast;

	public ToastView(Context context, String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
		TextView tv = (TextView) view.findViewById(R.id.toast_text);
		tv.setText(text);
		toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
	}

	public void setGravity(int gravity, int xOffset, int yOffset) {
		toast.setGravity(gravity, xOffset, yOffset);
	}

	public void show() {
		// Overwrites the previous record, so cancel() reaches only the most recently shown toast.
		lastToast = toast;
		toast.show();
	}

	public static void cancel() {
		if (lastToast != null) {
			lastToast.cancel();
			lastToast = null;
		}
	}
}
