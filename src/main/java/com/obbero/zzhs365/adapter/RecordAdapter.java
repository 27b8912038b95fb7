/*
 * Adapts a list of WalletInfo into rows from the given layout, each showing the remark, money and
 * time strings; rows reuse a ViewHolder kept in the view tag.
 */
package com.obbero.zzhs365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.model.WalletInfo;

import java.util.List;

/**
 * Wallet records: the label (remark), the signed amount and the time of each entry.
 */
public class RecordAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, so the caller can change the list and call notifyDataSetChanged; a null
	 * list shows no rows.
	 */
	private List<WalletInfo> list;
	private LayoutInflater inflater;
	private int item;

	public RecordAdapter(Context context, int item, List<WalletInfo> list) {
		this.context = context;
		this.list = list;
		this.item = item;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row caches its three TextViews in a ViewHolder tag and recycled rows reuse it, so
		// the layout must contain all three ids.
		if (convertView == null) {
			convertView = inflater.inflate(item, null);
			viewHolder = new ViewHolder();
			viewHolder.message_left = (TextView) convertView.findViewById(R.id.message_left);
			viewHolder.message_right = (TextView) convertView.findViewById(R.id.message_right);
			viewHolder.message_time = (TextView) convertView.findViewById(R.id.message_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		WalletInfo info = list.get(position);
		viewHolder.message_left.setText(info.getRemark());
		// getMoney is shown as given, so any sign or unit comes from the data.
		viewHolder.message_right.setText(info.getMoney());
		viewHolder.message_time.setText(info.getTime());
		return convertView;
	}

	class ViewHolder {
		private TextView message_left;
		private TextView message_right;
		private TextView message_time;
	}
}
