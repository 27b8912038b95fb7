/*
 * Binds Produck items to grid cells showing an image, a name, a description and a colored price.
 * The cell's button and its whole parent_layout share one click listener, which reads the position
 * back from the tapped view's tag. A signed-in user with a token is sent to
 * ShopProduckInfoActivity_ with the product; otherwise a toast asks them to log in and
 * LoginActivity is opened. The user is read once in the constructor.
 */
package com.obbero.zzhs365.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.activity.LoginActivity;
import com.obbero.zzhs365.activity.ShopProduckInfoActivity_;
import com.obbero.zzhs365.api.model.Produck;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.utils.ImageLoader;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.utils.Util;

import java.util.List;

public class GradViewAdapter extends BaseAdapter {
	private Context context;
	private List<Produck> list;
	private LayoutInflater inflater;
	private ImageLoader mImageLoader;
	/**
	 * Layout resource for each cell; it must contain every id looked up in getView.
	 */
	private int item;
	private UserDataControl udc;
	/**
	 * Read once when the adapter is built, so logging in or out afterwards is not seen until a new
	 * adapter is created.
	 */
	private User user;
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both the button and the cell store the same position, so either tap opens the same
			// product.
			int position = (Integer) v.getTag();
			Logger.v("tag", "购买---ID---" + list.get(position).getProduckId());
			// A user without a token counts as not signed in.
			if (user != null && user.getToken() != null) {
				Intent intent = new Intent(context,ShopProduckInfoActivity_.class);
				intent.putExtra("produckId", list.get(position).getProduckId());
				// The whole Produck is passed as an extra alongside its id.
				intent.putExtra("produck", list.get(position));
				context.startActivity(intent);
			} else {
				Util.toastMessage(context, "请先登录!",Toast.LENGTH_SHORT);
				Intent intent = new Intent(context,LoginActivity.class);
				context.startActivity(intent);
			}

		}
	};

	public GradViewAdapter(Context context, int item, List<Produck> list) {
		this.context = context;
		this.list = list;
		this.item = item;
		inflater = LayoutInflater.from(context);
		mImageLoader = new ImageLoader(context);
		udc = new UserDataControl(context);
		user = udc.getCurrentUser();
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
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.message_name);
			viewHolder.remark = (TextView) convertView
					.findViewById(R.id.message_remark);
			viewHolder.money = (TextView) convertView
					.findViewById(R.id.message_money);
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.message_image);
			viewHolder.btn = (Button) convertView.findViewById(R.id.button);
			viewHolder.parentLayout = (RelativeLayout) convertView.findViewById(R.id.parent_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		mImageLoader.DisplayImage(list.get(position).getImage(), viewHolder.img,
				false);
		viewHolder.name.setText(list.get(position).getProduckName());
		viewHolder.remark.setText(list.get(position).getProduckDetailed());
		// For a price of 25 this builds "<font color='#ff5f3a'>25</font>元", so only the number is
		// colored and the currency unit keeps the default color.
		String str = "<font color='#ff5f3a'>"+list.get(position).getActualPrice()+"</font>元";
		viewHolder.money.setText(Html.fromHtml(str));
		// Tags are set on every bind because recycled cells carry the position of an earlier item.
		viewHolder.btn.setTag(position);
		viewHolder.btn.setOnClickListener(click);
		viewHolder.parentLayout.setTag(position);
		viewHolder.parentLayout.setOnClickListener(click);
		return convertView;
	}

	class ViewHolder {
		private ImageView img;
		private TextView name;
		private TextView remark;
		private TextView money;
		private Button btn;
		private RelativeLayout parentLayout;
	}
}
