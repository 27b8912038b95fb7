/*
 * Shows shops as rows with an image, a name, a remark and two detail lines. Tapping a row's parent
 * layout opens the shop detail screen with that shop's id. The row position is stored as the
 * layout's tag, so one shared click listener finds the shop at click time.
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

public class HotProduckAdapter extends BaseAdapter {

	private Context context;
	private List<Shop> list;
	private LayoutInflater inflater;
	private int item;
	/**
	 * One loader per adapter, used to put each shop's image URL into its row.
	 */
	private ImageLoader mImageLoader;

	public HotProduckAdapter(Context ctx, int res, List<Shop> list) {
		this.context = ctx;
		this.list = list;
		item = res;
		inflater = LayoutInflater.from(ctx);
		mImageLoader = new ImageLoader(context);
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
			// Inflated without a parent; the holder goes into the tag so recycled rows reuse their
			// looked-up views.
			convertView = inflater.inflate(item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.message_name);
			viewHolder.remark = (TextView) convertView.findViewById(R.id.message_remark);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.message_image);
			viewHolder.quanDetail = (TextView) convertView.findViewById(R.id.message_quanDetail);
			viewHolder.qianDetail = (TextView) convertView.findViewById(R.id.message_qianDetail);
			viewHolder.parentLayout = (RelativeLayout) convertView.findViewById(R.id.parent_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Every field is set on each bind, so a recycled row never shows the previous shop's text
		// or image.
		mImageLoader.DisplayImage(list.get(position).getImgUrl(), viewHolder.img, false);
		viewHolder.name.setText(list.get(position).getShopName());
		viewHolder.remark.setText(list.get(position).getRemark());
		viewHolder.quanDetail.setText(list.get(position).getQuanDetail());
		viewHolder.qianDetail.setText(list.get(position).getQianDetail());
		// The position tag is refreshed on each bind because recycled layouts move to new
		// positions.
		viewHolder.parentLayout.setTag(position);
		viewHolder.parentLayout.setOnClickListener(click);
		return convertView;
	}

	class ViewHolder {
		private ImageView img;
		private TextView name;
		private TextView remark;
		private TextView quanDetail;
		private TextView qianDetail;
		private RelativeLayout parentLayout;
	}

	/**
	 * Shared by all rows. It reads the position from the clicked view's tag and acts only when
	 * that view is the parent layout.
	 */
	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			switch (v.getId()) {
			case R.id.parent_layout:
				Logger.v("tag", "跳转跳转...." + list.get(position).getShopId());
				Intent intent = new Intent();
				intent.setClass(context, ShopInfoActivity_.class);
				// Only the shop id is passed; the detail screen gets everything else itself.
				intent.putExtra("shopId", list.get(position).getShopId());
				context.startActivity(intent);
				break;

			default:
				break;
			}

		}
	};
}
