/*
 * Fills each row of a list of QGou items with an image, a product name and a price prefixed with
 * ￥, reusing recycled rows through a view holder.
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
import com.obbero.zzhs365.api.model.QGou;
import com.obbero.zzhs365.utils.ImageLoader;

import java.util.List;

public class HomeTimeAdapter extends BaseAdapter {

	private Context context;
	private List<QGou> list;
	private LayoutInflater inflater;
	/**
	 * Layout resource id inflated for every new row.
	 */
	private int item;
	private ImageLoader  mImageLoader;

	public HomeTimeAdapter(Context ctx, int res, List<QGou> list) {
		this.context = ctx;
		this.list = list;
		item = res;
		inflater = LayoutInflater.from(ctx);
		mImageLoader=new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of throwing.
		return null != list ? list.size() : 0;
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
			// Inflated without a parent; the holder is stored in the tag so later reuse of this
			// row skips the findViewById lookups.
			convertView = inflater.inflate(item, null);
			viewHolder = new ViewHolder();
			viewHolder.img = (ImageView) convertView.findViewById(R.id.message_image);
			viewHolder.name = (TextView) convertView.findViewById(R.id.message_name);
			viewHolder.money = (TextView) convertView.findViewById(R.id.message_money);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		mImageLoader.DisplayImage(list.get(position).getImage(), viewHolder.img, false);
		viewHolder.name.setText(list.get(position).getProduckName());
		// String concatenation: an actual price of 12.5 shows as ￥12.5.
		viewHolder.money.setText("￥"+list.get(position).getActualPrice());
		
		
		return convertView;
	}
	
	class ViewHolder {
		private ImageView img;
		private TextView name;
		private TextView money;
	}
}
