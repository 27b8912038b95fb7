/*
 * Binds a list of Talk reviews into rows of a layout chosen by the caller, using ViewHolder
 * recycling. Any layout passed as item must contain all six view ids looked up in getView. The
 * avatar goes through the adapter's own ImageLoader, while the name, rating, score text, content
 * and time are set directly.
 */
package com.obbero.zzhs365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.model.Talk;
import com.obbero.zzhs365.utils.ImageLoader;

import java.util.ArrayList;

/**
 * Reviews: the reviewer's avatar and name, the star score (xing, "1".."5") and the text.
 */
public class TalkAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Talk> list;
	private LayoutInflater inflater;
	private ImageLoader mImageLoader;
	/**
	 * Layout resource id inflated for each new row.
	 */
	private int item;

	public TalkAdapter(Context context, int item, ArrayList<Talk> list) {
		this.context = context;
		this.list = list;
		this.item = item;
		inflater = LayoutInflater.from(context);
		// One ImageLoader per adapter, created with the adapter's context.
		mImageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// A null list gives no rows.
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
			viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
			viewHolder.number_count = (TextView) convertView.findViewById(R.id.number_count);
			viewHolder.message_content = (TextView) convertView.findViewById(R.id.message_content);
			viewHolder.message_time = (TextView) convertView.findViewById(R.id.message_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Talk talk = list.get(position);
		mImageLoader.DisplayImage(talk.getImage(), viewHolder.img, false);
		viewHolder.message_name.setText(talk.getUserName());
		// A missing score is shown as 0. For example, "4" gives four stars and the text 4分, and
		// null gives no stars and 0分. The value must be numeric, since Float.parseFloat throws
		// NumberFormatException on anything else.
		String xing = talk.getXing() != null ? talk.getXing() : "0";
		viewHolder.ratingBar.setRating(Float.parseFloat(xing));
		viewHolder.number_count.setText(xing + "分");
		viewHolder.message_content.setText(talk.getContent());
		viewHolder.message_time.setText(talk.getTime());
		return convertView;
	}

	class ViewHolder {
		private ImageView img;
		private TextView message_name;
		private RatingBar ratingBar;
		private TextView number_count;
		private TextView message_content;
		private TextView message_time;
	}
}
