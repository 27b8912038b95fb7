/*
 * Single-choice adapter with white rows whose data can be swapped, which clears the selection.
 */
package com.obbero.zzhs365.utils;

import android.content.Context;
import android.graphics.Color;

/**
 * 单选列表(右栏),选中行文字为橙色;数据随左栏的选择更换.
 */
public class RightSingleCheckedListAdapter extends SingleCheckedListAdapter {

	public RightSingleCheckedListAdapter(Context context, String[] data) {
		super(context, data);
		// Checked rows are also white, so here only the orange text marks the selection.
		mBackground = Color.WHITE;
	}

	/**
	 * 更换数据,选中状态清除.
	 */
	public void setData(String[] data) {
		this.mData = data == null ? new String[0] : data;
		this.mCheckedPosition = -1;
		this.mCheckedView = null;
		notifyDataSetChanged();
	}
}
