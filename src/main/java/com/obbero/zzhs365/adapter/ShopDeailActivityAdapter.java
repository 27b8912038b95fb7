/*
 * Shows a list of products as rows holding a picture and a name over a semi-transparent caption
 * background. It uses the same recycle-and-cache pattern as the other adapters: a row is inflated
 * from the given layout id only when no view is recycled. Its child views are kept in a ViewHolder
 * set as the tag.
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
import com.obbero.zzhs365.api.model.NewProduck;
import com.obbero.zzhs365.utils.ImageLoader;

import java.util.List;

public class ShopDeailActivityAdapter extends BaseAdapter {
	private List<NewProduck> list;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Layout resource id for rows; it must provide active_image, active_text and active_time
	 * views.
	 */
	private int item;
	private ImageLoader mImageLoader;

	public ShopDeailActivityAdapter(Context context, int item,
			List<NewProduck> list) {
		this.context = context;
		this.list = list;
		this.item = item;
		inflater = LayoutInflater.from(context);
		mImageLoader = new ImageLoader(context);
	}

	public int getCount() {
		// A null list is shown as empty rather than failing.
		return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Only new rows are inflated; the holder is then attached as the tag so later binds
			// reuse the looked-up views.
			convertView = inflater.inflate(item, null);
			viewHolder = new ViewHolder();
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.active_image);
			viewHolder.text = (TextView) convertView
					.findViewById(R.id.active_text);
			viewHolder.active_time = (TextView) convertView
					.findViewById(R.id.active_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		mImageLoader.DisplayImage(list.get(position).getImage(),
				viewHolder.img, false);

		// The alpha is reapplied on every bind; the caption view must have a background or this
		// throws.
		viewHolder.text.getBackground().setAlpha(100);//0~255透明度值
		viewHolder.text.setText(list.get(position).getProduckName());
		return convertView;
	}

	class ViewHolder {
		private ImageView img;
		private TextView text;
		private TextView active_time;
	}

}
