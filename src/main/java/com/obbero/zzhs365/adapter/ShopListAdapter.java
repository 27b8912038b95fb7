/*
 * Shows a list of shops as rows with an image, name, distance, remark and two detail lines. Each
 * row's parent layout opens ShopInfoActivity_ for that shop. getView stores the row's current
 * position as the parent layout's tag. One listener shared by all rows reads that tag back, looks
 * the shop up in the same list and passes its id in the intent.
 */
package com.obbero.zzhs365.adapter;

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
import com.obbero.zzhs365.api.model.Shop;
import com.obbero.zzhs365.utils.ImageLoader;
import com.obbero.zzhs365.utils.Logger;

import java.util.List;

public class ShopListAdapter extends BaseAdapter {
	private List<Shop> list;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Row layout id; it must contain the message_* views and parent_layout used below.
	 */
	private int item;
	private ImageLoader mImageLoader;

	public ShopListAdapter(Context context, int item, List<Shop> list) {
		this.context = context;
		this.list = list;
		this.item = item;
		inflater = LayoutInflater.from(context);
		mImageLoader = new ImageLoader(context);
	}

	public int getCount() {
		// A null list counts as zero rows.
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
			// Inflated with no parent; the holder with all seven child views is then cached as the
			// row's tag.
			convertView = inflater.inflate(item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.message_name);
			viewHolder.distance = (TextView) convertView
					.findViewById(R.id.message_distance);
			viewHolder.remark = (TextView) convertView
					.findViewById(R.id.message_remark);
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.message_image);

			viewHolder.quanDetail = (TextView) convertView
					.findViewById(R.id.message_quanDetail);
			viewHolder.qianDetail = (TextView) convertView
					.findViewById(R.id.message_qianDetail);

			viewHolder.parentLayout = (RelativeLayout) convertView
					.findViewById(R.id.parent_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reset on every bind, so a recycled row always shows its distance whatever state the view
		// was left in.
		viewHolder.distance.setVisibility(View.VISIBLE);
		
		mImageLoader.DisplayImage(list.get(position).getImgUrl(),
				viewHolder.img, false);
		viewHolder.name.setText(list.get(position).getShopName());
		viewHolder.distance.setText(list.get(position).getDistance());
		viewHolder.remark.setText(list.get(position).getRemark());
		viewHolder.quanDetail.setText(list.get(position).getQuanDetail());
		viewHolder.qianDetail.setText(list.get(position).getQianDetail());

		// The tag must be refreshed on each bind because a recycled row now stands for a different
		// position. The click listener depends on this value being an Integer.
		viewHolder.parentLayout.setTag(position);
		viewHolder.parentLayout.setOnClickListener(click);
		return convertView;
	}

	class ViewHolder {
		private ImageView img;
		private TextView name;
		private TextView distance;
		private TextView remark;
		private TextView quanDetail;
		private TextView qianDetail;
		private RelativeLayout parentLayout;
	}

	/**
	 * One instance serves all rows. The switch only reacts to parent_layout, so attaching it to
	 * any other view does nothing.
	 */
	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Unboxing the tag; a view without an Integer tag would throw here.
			int position = (Integer) v.getTag();
			switch (v.getId()) {
			case R.id.parent_layout:
				Logger.v("tag", "跳转跳转...."+ list.get(position).getShopId());
				Intent intent = new Intent();
				intent.setClass(context, ShopInfoActivity_.class);
				// The shop id is looked up at click time from the current list, so it follows any
				// change made to that list object since binding.
				intent.putExtra("shopId", list.get(position).getShopId());
				context.startActivity(intent);
				break;
			default:
				break;
			}
		};
	};

}
