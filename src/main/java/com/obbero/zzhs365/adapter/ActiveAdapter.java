/*
 * Binds a list of Active items to rows inflated from a layout passed in by resource id, with an
 * image loaded through ImageLoader and a caption on a translucent background. Rows are recycled
 * through a ViewHolder kept in the view's tag.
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
import com.obbero.zzhs365.api.model.Active;
import com.obbero.zzhs365.utils.ImageLoader;

import java.util.List;

public class ActiveAdapter extends BaseAdapter {

	private Context context;
	private List<Active> list;
	private LayoutInflater inflater;
	private ImageLoader mImageLoader;
	/**
	 * Layout resource for each row; it must contain active_image and active_text.
	 */
	private int item;

	public ActiveAdapter(Context context,int item, List<Active> list) {
		this.context = context;
		this.list = list;
		this.item = item;
		inflater = LayoutInflater.from(context);
		mImageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// A null list shows as empty rather than failing.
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
			// Views are looked up only for newly inflated rows; recycled rows reuse the holder
			// from their tag.
			convertView = inflater.inflate(item, null);
			viewHolder = new ViewHolder();
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.active_image);
			viewHolder.text = (TextView) convertView
					.findViewById(R.id.active_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		mImageLoader.DisplayImage(list.get(position).getImg(), viewHolder.img, false);
		// Drawable alpha runs from 0 to 255, so 100 makes the caption background about 39% opaque.
		viewHolder.text.getBackground().setAlpha(100);
		viewHolder.text.setText(list.get(position).getContext());
		return convertView;
	}

	class ViewHolder {
		private ImageView img;
		private TextView text;
	}
}
