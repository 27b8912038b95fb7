/*
 * Feeds a ListView with MyMessage rows whose delete panel is revealed by scrolling the row view
 * sideways. getView inflates each new row once and caches its child views in a ViewHolder stored
 * as the row's tag. It sizes the two panels at that point. On every bind it fills in the texts and
 * rewires the delete panel's click so that the row position reaches the registered
 * onRightItemClickListener.
 */
package com.obbero.zzhs365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.data.MyMessage;

import java.util.ArrayList;

/**
 * Rows for SwipeListView (layout item_list_app): the message fills the row width, and the
 * delete part (item_right, rightWidth wide) sits beyond the right edge until the row is swiped.
 */
public class SwipeAdapter extends BaseAdapter {

	/**
	 * Receives the tapped delete panel and the list position that panel was given at its latest
	 * getView.
	 */
	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}

	private Context context;
	private ArrayList<MyMessage> list;
	private LayoutInflater inflater;
	/**
	 * Pixel width given to item_right; it is fixed for the adapter's life and is applied only when
	 * a row is first inflated.
	 */
	private int mRightWidth;
	private onRightItemClickListener mListener;

	public SwipeAdapter(Context context, ArrayList<MyMessage> list, int rightWidth) {
		this.context = context;
		this.list = list;
		this.mRightWidth = rightWidth;
		inflater = LayoutInflater.from(context);
	}

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows and never reaches getItem
		// or getView.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_app, null);
			viewHolder = new ViewHolder();
			viewHolder.item_left = (LinearLayout) convertView.findViewById(R.id.item_left);
			viewHolder.item_right = (LinearLayout) convertView.findViewById(R.id.item_right);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			// Sizing happens only here, on inflate, and a recycled row keeps these widths: the
			// left panel takes the full visible width and pushes the right panel past the edge.
			ViewGroup.LayoutParams lp = viewHolder.item_left.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			viewHolder.item_left.setLayoutParams(lp);
			lp = viewHolder.item_right.getLayoutParams();
			lp.width = mRightWidth;
			viewHolder.item_right.setLayoutParams(lp);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// A recycled row may still be swiped open.
			convertView.scrollTo(0, 0);
		}
		MyMessage msg = list.get(position);
		// The title view shows the message content, and tv_msg shows the money value.
		viewHolder.tv_title.setText(msg.getContent());
		viewHolder.tv_msg.setText(msg.getMoney());
		viewHolder.tv_time.setText(msg.getTime());

		// The position is read back from the tag, since recycled rows are rebound to new positions.
		viewHolder.item_right.setTag(position);
		viewHolder.item_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The null check runs at click time, so a listener set after rows are drawn still
				// gets the clicks.
				if (mListener != null) {
					mListener.onRightItemClick(v, (Integer) v.getTag());
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		private LinearLayout item_left;
		private LinearLayout item_right;
		private TextView tv_title;
		private TextView tv_msg;
		private TextView tv_time;
	}
}
