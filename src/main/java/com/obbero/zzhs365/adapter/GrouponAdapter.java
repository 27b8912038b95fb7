/*
 * Binds a list of group-buy orders to rows. Each row's main button gets its label, style and click
 * action from the order's status. A row tap opens the order detail screen, and the main button
 * opens the payment, review or refund screen. The second button, shown only for status 3, asks for
 * confirmation, stores the order in a shared field and starts a worker thread that requests status
 * 6. The thread reports back through the handler, which sends a broadcast on success so listeners
 * can reload the list.
 */
package com.obbero.zzhs365.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.obbero.zzhs365.activity.CommitActivity_;
import com.obbero.zzhs365.activity.OrderInfoActivity_;
import com.obbero.zzhs365.activity.ProduckPayActivity_;
import com.obbero.zzhs365.activity.ReturnActivity_;
import com.obbero.zzhs365.api.DefaultHttpApiClient;
import com.obbero.zzhs365.api.HttpApiException;
import com.obbero.zzhs365.api.HttpApiResponse;
import com.obbero.zzhs365.api.model.GrouponOrder;
import com.obbero.zzhs365.api.model.Produck;
import com.obbero.zzhs365.api.model.ProduckOrder;
import com.obbero.zzhs365.api.request.ReturnRequest;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.utils.ImageLoader;
import com.obbero.zzhs365.utils.Logger;
import com.obbero.zzhs365.utils.Util;

import java.io.Serializable;
import java.util.List;

public class GrouponAdapter extends BaseAdapter {

	private Context context;
	private List<GrouponOrder> list;
	private LayoutInflater inflater;
	/**
	 * Layout resource id inflated for every new row.
	 */
	private int item;
	private ImageLoader mImageLoader;
	/**
	 * Shared across rows; each getView call overwrites it before the button text is set, so it
	 * only carries the current row's label.
	 */
	private String btnStr;
	/**
	 * Yes/no confirmation dialog of the confirm-receipt flow; dismissed by either of its buttons.
	 */
	private Dialog dialogTow;
	/**
	 * Progress dialog shown while the status request runs; the worker thread dismisses it before
	 * posting its result.
	 */
	private Dialog dialog;

	private UserDataControl udc;
	/**
	 * Read once at construction; its member id becomes the user id of every status request.
	 */
	private User userInfo;

	/**
	 * Message codes sent from returnRunnable to mHandler: 1 for a server code of 0, 2 for a server
	 * code of 1, 3 for an exception, a null response or any other code.
	 */
	private static final int MSG_ERROR = 3;
	private static final int OK = 1;
	private static final int NO = 2;

	/**
	 * Written by confirmReceipt on the UI thread before the worker thread starts, then read by
	 * returnRunnable; a second confirmation overwrites it.
	 */
	private GrouponOrder order;

	private int flag;

	public GrouponAdapter(Context ctx, int res, List<GrouponOrder> list, int flag) {
		this.context = ctx;
		this.list = list;
		item = res;
		this.flag = flag;
		inflater = LayoutInflater.from(ctx);
		mImageLoader = new ImageLoader(ctx);
		udc = new UserDataControl(ctx);
		userInfo = udc.getCurrentUser();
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

	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflated without a parent; the holder is cached in the row's tag so recycled rows
			// skip the findViewById lookups.
			convertView = inflater.inflate(item, null);
			viewHolder = new ViewHolder();
			viewHolder.message_name = (TextView) convertView.findViewById(R.id.message_name);
			viewHolder.message_day = (TextView) convertView.findViewById(R.id.message_day);
			viewHolder.message_one = (TextView) convertView.findViewById(R.id.message_one);
			viewHolder.message_tow = (TextView) convertView.findViewById(R.id.message_tow);
			viewHolder.message_three = (TextView) convertView.findViewById(R.id.message_three);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.message_image);
			viewHolder.btn = (Button) convertView.findViewById(R.id.btn);
			viewHolder.btn_one = (Button) convertView.findViewById(R.id.btn_one);
			viewHolder.parentLayout = (RelativeLayout) convertView.findViewById(R.id.parent_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		mImageLoader.DisplayImage(list.get(position).getImage(), viewHolder.img, false);
		viewHolder.message_name.setText(list.get(position).getProduckName());
		viewHolder.message_day.setText("验证码:"+list.get(position).getConsumeCode());
		// With a total of 99.00 the row shows 价格: in black, 99.00 in orange, then 元.
		String str = "<font color='#000000'>"+"价格:"+"</font>"+"<font color='#fe892a'>"
				+ list.get(position).getOrdersProductTotalMoney() + "</font>"+"元";
		viewHolder.message_one.setText(Html.fromHtml(str));
		viewHolder.message_tow.setText("数量:"+list.get(position).getProduckCount()+"");
		viewHolder.message_three.setText(list.get(position).getGoodsProductSpecValue());

		// Stores the position as the tag so the one shared click listener can look up the order
		// when tapped.
		viewHolder.parentLayout.setTag(position);
		viewHolder.parentLayout.setOnClickListener(click);

		// 按钮文字和样式随订单状态变化
		if (1 == list.get(position).getStatus()) {
			// Every branch sets the text colour, background and second-button visibility, because
			// a recycled row would otherwise keep another order's look.
			btnStr = "支付";
			viewHolder.btn.setTextColor(context.getResources().getColor(R.color.white));
			viewHolder.btn.setBackground(context.getResources().getDrawable(R.drawable.btn_square_activity));
			viewHolder.btn_one.setVisibility(View.INVISIBLE);
		} else if (3 == list.get(position).getStatus()) {
			btnStr = "退款";
			viewHolder.btn.setTextColor(context.getResources().getColor(R.color.white));
			viewHolder.btn.setBackground(context.getResources().getDrawable(R.drawable.btn_square_activity));
			// Status 3 is the only case that shows the second button, which is wired to
			// confirmReceipt below.
			viewHolder.btn_one.setVisibility(View.VISIBLE);
		} else if (2 == list.get(position).getStatus()) {
			btnStr = "退款";
			viewHolder.btn.setTextColor(context.getResources().getColor(R.color.white));
			viewHolder.btn.setBackground(context.getResources().getDrawable(R.drawable.btn_square_activity));
			viewHolder.btn_one.setVisibility(View.INVISIBLE);
		} else if (6 == list.get(position).getStatus()) {
			// 若该拼团单据未评论,则按钮内容显示为评价 并且是可点击状态
			if (0 == list.get(position).getIsAssess()) {
				btnStr = "评价";
				viewHolder.btn.setTextColor(context.getResources().getColor(R.color.white));
				viewHolder.btn.setBackground(context.getResources().getDrawable(R.drawable.btn_square_activity));
				viewHolder.btn_one.setVisibility(View.INVISIBLE);
			} else {
				btnStr = "订单完成";
				viewHolder.btn.setTextColor(context.getResources().getColor(R.color.black_color));
				// A null background makes the button read as plain status text.
				viewHolder.btn.setBackground(null);
				viewHolder.btn_one.setVisibility(View.INVISIBLE);
			}
		} else if (7 == list.get(position).getStatus()) {
			btnStr = "退款申请中";
			viewHolder.btn.setTextColor(context.getResources().getColor(R.color.black_color));
			viewHolder.btn.setBackground(null);
			viewHolder.btn_one.setVisibility(View.INVISIBLE);
		} else if (8 == list.get(position).getStatus()) {
			btnStr = "退款成功";
			viewHolder.btn_one.setVisibility(View.INVISIBLE);
			viewHolder.btn.setTextColor(context.getResources().getColor(R.color.black_color));
			viewHolder.btn.setBackground(null);
		} else {
			btnStr = "未知状态";
			viewHolder.btn_one.setVisibility(View.INVISIBLE);
			viewHolder.btn.setTextColor(context.getResources().getColor(R.color.black_color));
			viewHolder.btn.setBackground(null);
		}

		// The second button reads its order from this tag; the shared listener holds no position
		// of its own.
		viewHolder.btn_one.setTag(position);
		viewHolder.btn_one.setOnClickListener(confirmReceipt);
		viewHolder.btn.setText(btnStr);
		viewHolder.btn.setTag(position);
		// A new listener is attached on every bind; it reads the status again at click time, so a
		// label-only status such as 7 or 8 falls to the default case and does nothing.
		viewHolder.btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				Logger.v("tag", position + "");
				switch (list.get(position).getStatus()) {
				case 1:
					zhifu(list.get(position));
					break;

				case 6:
					if (0 == list.get(position).getIsAssess()) {
						// 评价
						Intent intent = new Intent(context, CommitActivity_.class);
						// The order travels as a Serializable extra under the key order.
						intent.putExtra("order", (Serializable) list.get(position));
						context.startActivity(intent);
					}
					break;

				case 2:
				case 3:
				// Status 9 is labelled 未知状态 by the branch above, yet a click still opens the
				// refund screen.
				case 9:
					// 退款
					Intent intentTK = new Intent(context, ReturnActivity_.class);
					intentTK.putExtra("order", (Serializable)list.get(position));
					context.startActivity(intentTK);
					break;

				default:
					break;
				}
			}
		});

		return convertView;
	}

	/**
	 * Shared by every row's 确认收货 button, and by ShopOrderAdapter's 收货: it asks, then moves the
	 * order at the position in the clicked view's tag to status 6.
	 */
	View.OnClickListener confirmReceipt = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag was set in getView to the row's position.
			int position = (Integer) v.getTag();
			Logger.v("tag", position + "");
			order = list.get(position);

			Util util = new Util();
			// The listener is attached before show so both buttons respond on the first display.
			dialogTow = util.onCreateTwoBtnDialog(context, "提示", "是否确认收货?", "确认", "取消");
			util.setTwoBtnDialogListener(new Util.OnClickTwoBtnDialogListener() {

				@Override
				public void onClickBtn2() {
					if (null != dialogTow) {
						dialogTow.dismiss();
					}
				}

				@Override
				public void onClickBtn1() {
					if (null != dialogTow) {
						dialogTow.dismiss();
					}
					// Shows progress before the worker starts, so the user sees activity while the
					// request runs.
					dialog = Util.onCreateDialog(0, context, "正在提交...");
					dialog.show();
					new Thread(returnRunnable).start();
				}
			});
			dialogTow.show();
		}
	};

	/**
	 * Opens the order detail screen for the tapped row, passing the whole order as the order
	 * extra.
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			Logger.v("tag", "---" + position);
			Intent intent = new Intent(context, OrderInfoActivity_.class);
			intent.putExtra("order", (Serializable)list.get(position));
			context.startActivity(intent);
		}
	};

	/**
	 * Copies the payment fields of a group order into a new ProduckOrder, together with a Produck
	 * that carries only the name, and opens the payment screen with both extras.
	 */
	void zhifu(GrouponOrder info) {
		ProduckOrder order = new ProduckOrder();
		order.setConsumeCode(info.getConsumeCode());// 兑换码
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

	/**
	 * Caches a row's views so a recycled row is refilled without new lookups.
	 */
	class ViewHolder {
		private ImageView img;
		private TextView message_name;
		private TextView message_day;
		private TextView message_one;
		private TextView message_tow;
		private TextView message_three;
		private Button btn;
		private Button btn_one;
		private RelativeLayout parentLayout;
	}

	/**
	 * Runs off the UI thread. It asks the server to move the stored order from its current status
	 * to 6 and turns the outcome into a handler message.
	 */
	Runnable returnRunnable = new Runnable() {

		@Override
		public void run() {

			ReturnRequest request = new ReturnRequest();
			HttpApiResponse response = null;
			Message msg = new Message();
			Bundle data = new Bundle();
			request.setUserId(String.valueOf(userInfo.getMemberId()));
			request.setOrderId(order.getOrdersId());
			// The current status goes along as the from-state, for example 3, with 6 as the
			// target.
			request.setNowFlag(String.valueOf(order.getStatus()));
			request.setToStatus("6");
			try {
				response = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
			} catch (HttpApiException e) {
				e.printStackTrace();
				if (null != dialog) {
					dialog.dismiss();
				}
				mHandler.sendEmptyMessage(MSG_ERROR);
				// MSG_ERROR is posted once; the null response must not post it again below
				return;
			}

			// The dialog is dismissed on every path before a result is posted.
			if (null != dialog) {
				dialog.dismiss();
			}

			// Code 0 posts OK and code 1 posts NO, both carrying the server text under msg; a null
			// response or any other code falls through to MSG_ERROR.
			if (null != response && 0 == response.getCode()) {
				// 服务器交易成功
				data.putString("msg", response.getMsg());
				msg.setData(data);
				msg.what = OK;
				mHandler.sendMessage(msg);
			} else if (null != response && 1 == response.getCode()) {
				// 服务器交易失败
				data.putString("msg", response.getMsg());
				msg.setData(data);
				msg.what = NO;
				mHandler.sendMessage(msg);
			} else {
				// 服务器未响应
				mHandler.sendEmptyMessage(MSG_ERROR);
			}
		}
	};

	/**
	 * Created along with the adapter, so messages are handled on the looper of the thread that
	 * builds the adapter.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = null;

			switch (msg.what) {
			case OK:
				Util.toastMessage(context, "提交成功!", Toast.LENGTH_SHORT);
				// 通知刷新页面
				Intent intent = new Intent();
				// Tells listeners of this action to refresh the page after the status change.
				intent.setAction("com.obbero.zzhs365.broadcast.RES");
				context.sendBroadcast(intent);
				break;

			// 失败
			case NO:
				data = msg.getData();
				// Shows the server's own message for a rejected request.
				Util.toastMessage(context, data.getString("msg"), Toast.LENGTH_SHORT);
				break;

			case MSG_ERROR:
				Util.toastMessage(context, "系统错误!", Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}
		};
	};

}
