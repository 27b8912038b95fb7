/*
 * Shows a list of shop activities as rows, each with a picture, a name, a remaining-days caption
 * and a type badge. The constructor stores the caller's list, a row layout resource id and an
 * ImageLoader. getView inflates a row only when no recycled view is given. It caches the row's
 * four child views in a ViewHolder kept as the view's tag, then fills every field from the item at
 * that position.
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
import com.obbero.zzhs365.api.model.ShopActivity;
import com.obbero.zzhs365.utils.ImageLoader;

import java.util.List;

public class ShopActivityAdapter extends BaseAdapter {
	private List<ShopActivity> list;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Layout resource id inflated for each new row; it must contain active_image, active_text,
	 * active_time and active_image_type, or binding throws NullPointerException.
	 */
	private int item;
	private ImageLoader mImageLoader;

	public ShopActivityAdapter(Context context, int item,
			List<ShopActivity> list) {
		this.context = context;
		this.list = list;
		this.item = item;
		inflater = LayoutInflater.from(context);
		mImageLoader = new ImageLoader(context);
	}

	public int getCount() {
		// A null list makes an empty adapter instead of throwing.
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
			convertView = inflater.inflate(item, null);
			viewHolder = new ViewHolder();
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.active_image);
			viewHolder.text = (TextView) convertView
					.findViewById(R.id.active_text);
			viewHolder.active_time = (TextView) convertView
					.findViewById(R.id.active_time);
			viewHolder.active_image_type  = (ImageView) convertView
					.findViewById(R.id.active_image_type);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row brings back the holder stored at creation, so findViewById runs once
			// per row view.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		mImageLoader.DisplayImage(list.get(position).getImgUrl(),
				viewHolder.img, false);

		// Runs on every bind and needs both text views to have a background drawable, or
		// getBackground returns null and this throws.
		viewHolder.active_time.getBackground().setAlpha(100);
		viewHolder.text.getBackground().setAlpha(100);//0~255透明度值
		viewHolder.text.setText(list.get(position).getActivityName());
		viewHolder.active_time.setText("剩"+list.get(position).getRemainDay() + "天");

		// Types "1" and "3" get one badge, and "2" and "4" another. Any other type leaves the
		// image as it was, so a recycled row keeps its previous badge. A null type throws from
		// equals.
		if(list.get(position).getType().equals("1")||list.get(position).getType().equals("3")){
			viewHolder.active_image_type.setImageDrawable(context.getResources().getDrawable(R.drawable.qiangjuan));
		}else if(list.get(position).getType().equals("2")||list.get(position).getType().equals("4")){
			viewHolder.active_image_type.setImageDrawable(context.getResources().getDrawable(R.drawable.qiangqian));
		}
		
		return convertView;
	}

	class ViewHolder {
		private ImageView img;
		private ImageView active_image_type;
		private TextView text;
		private TextView active_time;
	}

}
