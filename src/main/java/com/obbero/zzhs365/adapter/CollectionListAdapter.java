/*
 * Binds Collection entries, each either a saved product or a saved shop, to rows inflated from a
 * given layout. A non-null product name marks an entry as a product. That one test picks the title
 * shown and, on a tap of the row's parent_layout, whether ShopProduckInfoActivity_ or
 * ShopInfoActivity_ is opened. Rows are recycled through a ViewHolder in the view's tag.
 */
package com.obbero.zzhs365.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.activity.ShopInfoActivity_;
import com.obbero.zzhs365.activity.ShopProduckInfoActivity_;
import com.obbero.zzhs365.api.model.Collection;
import com.obbero.zzhs365.utils.ImageLoader;

import java.util.List;

@SuppressLint("NewApi")
public class CollectionListAdapter extends BaseAdapter {

	private Context context;
	private List<Collection> list;
	private LayoutInflater inflater;
	private ImageLoader mImageLoader;
	/**
	 * Layout resource for each row; it must contain every id looked up in getView.
	 */
	private int item;

	public CollectionListAdapter(Context context, int item,
			List<Collection> list) {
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
			convertView = inflater.inflate(item, null);
			viewHolder = new ViewHolder();
			viewHolder.message_name = (TextView) convertView
					.findViewById(R.id.message_name);
			viewHolder.message_day = (TextView) convertView
					.findViewById(R.id.message_day);
			viewHolder.message_remark = (TextView) convertView
					.findViewById(R.id.message_remark);
			viewHolder.message_time = (TextView) convertView
					.findViewById(R.id.message_time);
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.message_image);
			viewHolder.layout = (RelativeLayout) convertView
					.findViewById(R.id.parent_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		mImageLoader.DisplayImage(list.get(position).getImage(), viewHolder.img,
				false);
		// The product name wins when present; otherwise the row shows the shop name.
		if (list.get(position).getProduckName() != null) {
			viewHolder.message_name.setText(list.get(position).getProduckName());
		} else {
			viewHolder.message_name.setText(list.get(position).getShopName());
		}
		viewHolder.message_day.setText(list.get(position).getDay());
		viewHolder.message_remark.setText(list.get(position).getRemark());
		viewHolder.message_time.setText(list.get(position).getTime());

		// The position is stored on the layout on every bind because recycled rows carry the tag
		// of an earlier item.
		viewHolder.layout.setTag(position);
		viewHolder.layout.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// The position is read back from the tapped view rather than captured, so it
				// matches whatever item the row shows now.
				int position = (Integer) v.getTag();
				if (list.get(position).getProduckName() != null) {
					Intent intent = new Intent(context, ShopProduckInfoActivity_.class);
					// The id is held as a string and must parse as an int, or Integer.parseInt
					// throws NumberFormatException on the tap.
					intent.putExtra("produckId", Integer.parseInt(list.get(position).getProduckId()));
					context.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(context, ShopInfoActivity_.class);
					// Same rule for the shop id, which is sent under the "shopId" extra.
					intent.putExtra("shopId", Integer.parseInt(list.get(position).getShopId()));
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		private ImageView img;
		private TextView message_name;
		private TextView message_day;
		private TextView message_remark;
		private TextView message_time;
		private RelativeLayout layout;

	}
}
