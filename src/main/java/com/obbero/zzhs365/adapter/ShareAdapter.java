/*
 * Adapts a list of MyShare into rows showing an image loaded by ImageLoader, the activity name,
 * the time, and share and view counts labelled 分享 and 浏览. One ImageLoader is built per adapter and
 * shared by every row, and views are reused through a ViewHolder kept in the tag.
 */
package com.obbero.zzhs365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.model.MyShare;
import com.obbero.zzhs365.utils.ImageLoader;

import java.util.List;

/**
 * The user's shared activities, with how often each was shared and viewed.
 */
public class ShareAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference; a null list gives zero rows.
	 */
	private List<MyShare> list;
	private LayoutInflater inflater;
	private ImageLoader mImageLoader;
	private int item;

	public ShareAdapter(Context context, int item, List<MyShare> list) {
		this.context = context;
		this.list = list;
		this.item = item;
		inflater = LayoutInflater.from(context);
		// A single loader is created here and used for every row this adapter binds.
		mImageLoader = new ImageLoader(context);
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
		if (convertView == null) {
			convertView = inflater.inflate(item, null);
			viewHolder = new ViewHolder();
			viewHolder.img = (ImageView) convertView.findViewById(R.id.message_image);
			viewHolder.message_name = (TextView) convertView.findViewById(R.id.message_name);
			viewHolder.message_time = (TextView) convertView.findViewById(R.id.message_time);
			viewHolder.message_num_share = (TextView) convertView.findViewById(R.id.message_num_share);
			viewHolder.message_num_look = (TextView) convertView.findViewById(R.id.message_num_look);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyShare share = list.get(position);
		// Called on each bind, including recycled rows, so a reused row requests the image for its
		// new position; the false flag is passed on unchanged.
		mImageLoader.DisplayImage(share.getImage(), viewHolder.img, false);
		viewHolder.message_name.setText(share.getActivityName());
		viewHolder.message_time.setText(share.getTime());
		// Counts are joined as text, so a share count of 3 shows as 分享 3.
		viewHolder.message_num_share.setText("分享 " + share.getShareNum());
		viewHolder.message_num_look.setText("浏览 " + share.getLookNum());
		return convertView;
	}

	class ViewHolder {
		private ImageView img;
		private TextView message_name;
		private TextView message_time;
		private TextView message_num_share;
		private TextView message_num_look;
	}
}
