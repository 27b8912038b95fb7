/*
 * Shows an array of strings as rows, with one row marked as checked by its background and text
 * colours. The checked row is tracked two ways: a position, which getView uses when it binds rows,
 * and the view object, which setCheckedView recolours directly on click. getView keeps the two in
 * step as rows are recycled.
 */
package com.obbero.zzhs365.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.zzhs365.R;

/**
 * 单选列表(左栏),选中行背景为白色,文字为橙色.
 */
public class SingleCheckedListAdapter extends BaseAdapter {

	private static final int COLOR_BG_CHECKED = Color.WHITE;
	private static final int COLOR_TEXT = 0xFF333333;
	private static final int COLOR_TEXT_CHECKED = 0xFFFF6600;

	private Context mContext;
	/**
	 * Package-visible so the subclass can replace it; the constructors and setData never leave it
	 * null.
	 */
	String[] mData;
	/**
	 * -1 means no row is checked.
	 */
	int mCheckedPosition = -1;
	/**
	 * The row view currently painted as checked; cleared in getView when that view is rebound to
	 * another position.
	 */
	View mCheckedView;
	/** Background of the rows that are not checked. */
	int mBackground = 0xFFF2F2F2;

	public SingleCheckedListAdapter(Context context, String[] data) {
		this.mContext = context;
		this.mData = data == null ? new String[0] : data;
	}

	/**
	 * 设置选中行,-1为不选.
	 */
	public void setCheckedPosition(int position) {
		this.mCheckedPosition = position;
	}

	/**
	 * 点击的行立即显示为选中,原选中行恢复.
	 */
	public void setCheckedView(View view) {
		// setCheckedView leaves mCheckedPosition unchanged, so a caller should set both, or the
		// choice is lost when the rows are rebound.
		if (mCheckedView != null && mCheckedView != view) {
			setChecked(mCheckedView, false);
		}
		mCheckedView = view;
		if (view != null) {
			setChecked(view, true);
		}
	}

	private void setChecked(View view, boolean checked) {
		view.setBackgroundColor(checked ? COLOR_BG_CHECKED : mBackground);
		TextView tv = (TextView) view.findViewById(R.id.textView);
		if (tv != null) {
			tv.setTextColor(checked ? COLOR_TEXT_CHECKED : COLOR_TEXT);
		}
	}

	@Override
	public int getCount() {
		// Zero for a null array, because the constructor substitutes an empty one.
		return mData.length;
	}

	@Override
	public Object getItem(int position) {
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.dialog_type_select_item, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.textView);
		tv.setText(mData[position]);
		// Every recycled view is recoloured here, since it may still carry the checked colours
		// from an earlier position.
		boolean checked = position == mCheckedPosition;
		setChecked(convertView, checked);
		if (checked) {
			mCheckedView = convertView;
		} else if (mCheckedView == convertView) {
			mCheckedView = null;
		}
		return convertView;
	}
}
