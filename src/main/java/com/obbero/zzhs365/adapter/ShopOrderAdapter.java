/*
 * Shows group-buy orders as rows with product picture, name, consume code, a two-colour price,
 * quantity and spec. Tapping a row opens OrderInfoActivity_ with the whole order as a Serializable
 * extra. Each row's button gets its label and style from the order status at bind time. At click
 * time it re-reads the status to choose the action: start payment, open the return screen, confirm
 * receipt through a GrouponAdapter built on the same list, or open the review screen. Each
 * clickable view carries its position as a tag so the listeners can find the order.
 */
package com.obbero.zzhs365.adapter;

import android.annotation.SuppressLint;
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

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.activity.CommitActivity_;
import com.obbero.zzhs365.activity.OrderInfoActivity_;
import com.obbero.zzhs365.activity.ProduckPayActivity_;
import com.obbero.zzhs365.activity.ReturnActivity_;
import com.obbero.zzhs365.api.model.GrouponOrder;
import com.obbero.zzhs365.api.model.Produck;
import com.obbero.zzhs365.api.model.ProduckOrder;
import com.obbero.zzhs365.utils.ImageLoader;
import com.obbero.zzhs365.utils.Logger;

import java.io.Serializable;
import java.util.List;

/**
 * Order list adapter; flag is only passed on for the receive action. The button text and action
 * depend on order status: 1 pay, 2 refund, 3 receive, 6 review or done, 7 refund pending, 8
 * refunded.
 */
public class ShopOrderAdapter extends BaseAdapter {
	private List<GrouponOrder> list;
	private LayoutInflater inflater;
	private Context context;
	private int item;
	private int flag;

	private ImageLoader mImageLoader;
	/**
	 * Kept as a field but assigned in every branch below before setText, so no label carries over
	 * between rows.
	 */
	private String btnStr;//按钮的名字

	public ShopOrderAdapter(Context context, int item,
			List<GrouponOrder> list, int flag) {
		this.context = context;
		this.list = list;
		this.item = item;
		this.flag = flag;
		inflater = LayoutInflater.from(context);
		mImageLoader = new ImageLoader(context);
	}

	public int getCount() {
		return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	/**
	 * View.setBackground needs API 16; the annotation keeps lint from flagging the calls below.
	 */
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(item, null);
			viewHolder = new ViewHolder();
			viewHolder.message_name = (TextView) convertView
					.findViewById(R.id.message_name);
			viewHolder.message_day = (TextView) convertView
					.findViewById(R.id.message_day);
			viewHolder.message_one = (TextView) convertView
					.findViewById(R.id.message_one);
			viewHolder.message_tow = (TextView) convertView
					.findViewById(R.id.message_tow);
			viewHolder.message_three = (TextView) convertView
					.findViewById(R.id.message_three);
			viewHolder.kfbz = (TextView) convertView
					.findViewById(R.id.kfbz);

			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.message_image);
			viewHolder.btn = (Button) convertView.findViewById(R.id.btn);

			viewHolder.parentLayout = (RelativeLayout) convertView
					.findViewById(R.id.parent_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		mImageLoader.DisplayImage(list.get(position).getImage(),
				viewHolder.img, false);
		viewHolder.message_name.setText(list.get(position).getProduckName());
		viewHolder.message_day.setText("验证码:"+list.get(position).getConsumeCode());
		// The price is built as HTML so Html.fromHtml can colour the label black and the amount
		// orange. For example, a total of 25 gives "价格:" in black, "25" in orange, then "元".
		String str = "<font color='#000000'>价格:</font><font color='#fe892a'>"
				+ list.get(position).getOrdersProductTotalMoney()
				+ "</font>元"; 
		viewHolder.message_one.setText(Html.fromHtml(str));
		viewHolder.message_tow.setText("数量:" +
				list.get(position).getProduckCount());
		viewHolder.message_three.setText(list.get(position).getGoodsProductSpecValue());
		// Position tag for the shared row listener; it is refreshed on each bind because rows are
		// recycled.
		viewHolder.parentLayout.setTag(position);
		viewHolder.parentLayout.setOnClickListener(click);

		// Statuses 1, 2, 3, and 6 when not yet assessed, get white text on the filled button
		// drawable. Every other case gets black text and no background, so the button reads as a
		// plain label. Each branch sets both text colour and background, so a recycled row never
		// keeps the previous row's style.
		if (1 == list.get(position).getStatus()) {
			btnStr = "支付";
			viewHolder.btn.setTextColor(context.getResources().getColor(R.color.white));
			viewHolder.btn.setBackground(context.getResources().
					getDrawable(R.drawable.btn_square_activity));
		} else if (2 == list.get(position).getStatus()) {
			btnStr = "退款";
			viewHolder.btn.setTextColor(context.getResources().getColor(R.color.white));
			viewHolder.btn.setBackground(context.getResources().
					getDrawable(R.drawable.btn_square_activity));
		} else if (3 == list.get(position).getStatus()) {
			btnStr = "收货";
			viewHolder.btn.setTextColor(context.getResources().getColor(R.color.white));
			viewHolder.btn.setBackground(context.getResources().
					getDrawable(R.drawable.btn_square_activity));
		} else if (6 == list.get(position).getStatus()) {
			// An isAssess of 0 keeps the review action; any other value shows the order as
			// finished.
			if(list.get(position).getIsAssess()==0){
			btnStr = "评价";
			viewHolder.btn.setTextColor(context.getResources().getColor(R.color.white));
			viewHolder.btn.setBackground(context.getResources().
					getDrawable(R.drawable.btn_square_activity));
			}else {
				btnStr = "订单完成";
				viewHolder.btn.setTextColor(context.getResources().getColor(R.color.black_color));
				viewHolder.btn.setBackground(null);
			}
		} else if(7==list.get(position).getStatus()){
			btnStr = "退款申请中";
			viewHolder.btn.setTextColor(context.getResources().getColor(R.color.black_color));
			viewHolder.btn.setBackground(null);
		}else if(8==list.get(position).getStatus()){
			btnStr = "退款成功";
			viewHolder.btn.setTextColor(context.getResources().getColor(R.color.black_color));
			viewHolder.btn.setBackground(null);
		}else {
			btnStr = "未知状态";
			viewHolder.btn.setTextColor(context.getResources().getColor(R.color.black_color));
			viewHolder.btn.setBackground(null);
		}
		viewHolder.btn.setText(btnStr);

		viewHolder.btn.setTag(position);
		// A new listener is made on every bind. It looks the status up again when clicked, so the
		// action follows the list's current data. Statuses 7, 8 and unknown values fall to default
		// and do nothing.
		viewHolder.btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position comes from the button's tag rather than the enclosing parameter,
				// which would be stale once the row is recycled.
				int position = (Integer) v.getTag();
				Logger.v("tag",""+position);
				switch (list.get(position).getStatus()) {
				case 1:// 支付
					zhifu(list.get(position));
					break;
				case 2:// 退款
					Intent intentTK = new Intent(context,ReturnActivity_.class);
					// The cast requires GrouponOrder to be Serializable, or it throws
					// ClassCastException when clicked.
					intentTK.putExtra("order",(Serializable)list.get(position));
					context.startActivity(intentTK);
					break;
				case 3:// 收货: the group-buy rows' confirmReceipt asks, then moves the order to status 6
					new GrouponAdapter(context, item, list, flag).confirmReceipt.onClick(v);
					break;
				case 6:// 评价
					// An already assessed order ignores the click, matching its plain "finished"
					// label.
					if(list.get(position).getIsAssess()==0){
						Intent intent = new Intent(context,
								CommitActivity_.class);
						intent.putExtra("order",(Serializable)list.get(position));
						context.startActivity(intent);
					}
					break;
				default:
					break;
				}
			}
		});

		return convertView;
	}



	class ViewHolder {
		private ImageView img;
		private Button btn;
		private TextView message_day;
		private TextView message_name;
		private TextView message_one;
		private TextView message_tow;
		private TextView message_three;
		private TextView kfbz;

		private RelativeLayout parentLayout;
	}
	
	/**
	 * Shared row listener; it relies on parent_layout carrying an Integer position tag set in
	 * getView.
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			Logger
					.v("tag", "---"+position);
			Intent intent = new Intent(context,
					OrderInfoActivity_.class);
			intent.putExtra("order",(Serializable)list.get(position));
			context.startActivity(intent);
		}
	};
	
	
	
	// 支付
		void zhifu(GrouponOrder info){
			// Copies only the consume code, md5Num, order id, order number and total money into a
			// new ProduckOrder, and only the product name into a Produck. These two objects are
			// the whole input handed to ProduckPayActivity_ under the keys "order" and "produck".
			ProduckOrder order = new ProduckOrder();
			order.setConsumeCode(info.getConsumeCode());
			order.setMd5Num(info.getMd5Num());
			order.setOrdersId(info.getOrdersId());
			order.setOrdersNum(info.getOrdersNum());
			order.setOrdersProductTotalMoney(info.getOrdersProductTotalMoney());
			
			Produck produck = new Produck();
			produck.setProduckName(info.getProduckName());
			
			Intent intent = new Intent();
			intent.setClass(context, ProduckPayActivity_.class);
			intent.putExtra("order", order);
			intent.putExtra("produck", produck);
			context.startActivity(intent);
		}
		

}
