package com.obbero.zzhs365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.data.History;

import java.util.ArrayList;

/**
 * Saved search terms. It keeps the caller's list itself, so clearing that list in place and
 * calling notifyDataSetChanged empties the rows. Row taps are handled by the list's item click
 * listener.
 */
public class HistoryAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<History> list;
	private LayoutInflater inflater;
	private int item;

	public HistoryAdapter(Context context, int item, ArrayList<History> list) {
		this.context = context;
		// Stores the caller's list reference, so in-place changes show after notifyDataSetChanged.
		this.list = list;
		this.item = item;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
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
		if (convertView == null) {
			// item is the row layout and must contain message_name. Reused rows keep their holder,
			// so only the name is rebound.
			convertView = inflater.inflate(item, null);
			viewHolder = new ViewHolder();
			viewHolder.message_name = (TextView) convertView.findViewById(R.id.message_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.message_name.setText(list.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		private TextView message_name;
	}
}
