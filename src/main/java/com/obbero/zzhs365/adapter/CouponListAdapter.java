/*
 * Binds Coupon entries to rows inflated from a given layout, showing shop and activity names, the
 * code, the expiry date and a status badge. The badge text and background come from the coupon's
 * getIsaused value. Rows are recycled through a ViewHolder in the view's tag. Each row's
 * parent_layout carries its position and shares a single listener.
 */
package com.obbero.zzhs365.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.model.Coupon;
import com.obbero.zzhs365.utils.ImageLoader;

import java.util.List;

/**
 * Lint's API-level check is suppressed for this class, which calls View.setBackground (API 16).
 */
@SuppressLint("NewApi")
public class CouponListAdapter extends BaseAdapter {

	private Context context;
	private List<Coupon> list;
	private LayoutInflater inflater;
	private ImageLoader mImageLoader;
	/**
	 * Layout resource for each row; it must contain every id looked up in getView.
	 */
	private int item ;
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
	
			
		}
	};
	public CouponListAdapter(Context context, int item, List<Coupon> list) {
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
			viewHolder.message_name = (TextView) convertView.findViewById(R.id.message_name);
			viewHolder.message_code = (TextView) convertView.findViewById(R.id.message_code);
			viewHolder.message_activity_name = (TextView) convertView.findViewById(R.id.message_activity_name);
			viewHolder.message_time = (TextView) convertView.findViewById(R.id.message_time);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.message_image);
			viewHolder.message_zkj_bg = (Button) convertView.findViewById(R.id.message_zkj_bg);
			viewHolder.parentLayout = (RelativeLayout) convertView.findViewById(R.id.parent_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		mImageLoader.DisplayImage(list.get(position).getImage(), viewHolder.img, false);
		viewHolder.message_name.setText(list.get(position).getShopName());
		viewHolder.message_activity_name.setText(list.get(position).getActivytyName());
		// Prefixes read "verification code:" and "valid until" before the coupon's values.
		viewHolder.message_code.setText("验证码:"+ list.get(position).getQuanNum());
		viewHolder.message_time.setText("有效期至" + list.get(position).getYouXiaoQi());
		//未使用
		if(list.get(position).getIsaused() == 0){
			// Unused coupons show their discount followed by 折, so a discount of 8.5 shows as
			// "8.5折" on the zkj_bg_a background.
			viewHolder.message_zkj_bg.setText(list.get(position).getDiscount() + "折");
			viewHolder.message_zkj_bg.setBackground(context.getResources().getDrawable(R.drawable.zkj_bg_a));
		
		}
		//已过期
		else if(2 == list.get(position).getIsaused()){
			viewHolder.message_zkj_bg.setText("已过期");
			viewHolder.message_zkj_bg.setBackground(context.getResources().getDrawable(R.drawable.zkj_bg));
		} 
		//已使用
		else{
			viewHolder.message_zkj_bg.setText("已使用");
			viewHolder.message_zkj_bg.setBackground(context.getResources().getDrawable(R.drawable.zkj_bg));
		}
		// Setting a background drawable that has padding also applies that padding to the view, so
		// it is reset to zero after every background change.
		viewHolder.message_zkj_bg.setPadding(0, 0, 0, 0);
		
		// The position is stored on every bind because recycled rows carry the tag of an earlier
		// item.
		viewHolder.parentLayout.setTag(position);
		viewHolder.parentLayout.setOnClickListener(click);
		
		return convertView;
	}

	class ViewHolder {
		private ImageView img;
		private TextView message_name;
		private TextView message_code;
		private TextView message_activity_name;
		private TextView message_time;
		private Button message_zkj_bg;
		private RelativeLayout parentLayout;
		
	}
}
