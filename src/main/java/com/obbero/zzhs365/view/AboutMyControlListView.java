/*
 * Shows a settings-style list whose rows come from AMListDataItem records, with each record's
 * mType choosing which parts of one shared row layout are visible. setListDataItem makes a
 * MyAdapter, gives it the caller's list and installs it. The adapter keeps that list in the outer
 * field mData by reference, so later edits to the list show once the returned adapter is notified.
 * Switch rows take their checked state from a stored preference. Their toggles go, with the row
 * position, to whatever listener setAMControlListListener last set.
 */
package com.obbero.zzhs365.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Date;

public class AboutMyControlListView extends ListView {
	public static final String MESSAGE_NOTIFY = "message_notify";	
	private AMControlListViewControl mControlListViewControl = null;
	private ArrayList<AMListDataItem> mData;
	private int value;
	private boolean isNotifyMessage = false;   //是否消息提醒
	
	/**
	 * Called from a switch row's change listener with that row's adapter position and the new
	 * checked state.
	 */
	public interface AMControlListViewControl {
		public void onSelectSwitch(int position, boolean isCheck);
	}
	
	/**
	 * Data for one row. mType is used directly as the adapter view type, so it must be one of the
	 * constants 0 to 7.
	 */
	public static class AMListDataItem {
		public static final int NOTE_TYPE = 0;
		public static final int TYPE_SINGLE_IMAGE = 1;
		public static final int TYPE_SWITCH = 2;
		public static final int TYPE_IMAGE_TEXT = 3;
		public static final int TYPE_IMAGES_TEXT = 4;
		public static final int TYPE_CLOSE = 5;//退出登陆
		public static final int TYPE_TEXT = 6;//显示右侧文字
		public static final int TYPE_REMARKS = 7;//备注信息
		public int mType;
		/**
		 * Drawable resource set as the whole row's background when nonzero; 0 leaves the
		 * background a recycled row already had.
		 */
		public int mBackgroudRes;
		/**
		 * A color resource id, not a color value, since it is passed to getColor. TYPE_IMAGE_TEXT
		 * skips it when 0, but TYPE_TEXT always resolves it.
		 */
		public int mRightTextColor;
		public int mSwitcherIsCheck;
		public String mName;
		public String mNickName = "";
		public int mRightIconRes = 0;
		/**
		 * Right-hand text, read only by the TYPE_IMAGE_TEXT and TYPE_TEXT cases.
		 */
		public String mText;
		/**
		 * Image resource for the left icon, read only by the TYPE_IMAGES_TEXT case.
		 */
		public int mLeftIconRes = 0;
		public AMListDataItem() {
			mName = "";
		}
	}
	/**
	 * Built from code, the list has no side padding; the XML constructor below uses 30 px on each
	 * side.
	 */
	public AboutMyControlListView(Context context) {
		super(context);
		this.setPadding(0, 0, 0, 0);
        this.setDividerHeight(0);
        this.setCacheColorHint(Color.TRANSPARENT); 	
	}
		
	public AboutMyControlListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setPadding(30, 0, 30, 0);
        this.setDividerHeight(0);
        this.setCacheColorHint(Color.TRANSPARENT);  
    }
	
	/**
	 * Each call makes a fresh adapter and replaces the current one. The list must not be null,
	 * because getCount calls size on it. Keep the returned adapter to call notifyDataSetChanged
	 * after changing the list.
	 */
	public MyAdapter setListDataItem(ArrayList<AMListDataItem> listItem) {
		MyAdapter adapter = new MyAdapter(this.getContext());
		adapter.setListDataItem(listItem);
		this.setAdapter(adapter);
		
		return adapter;
	}
	public void setAMControlListListener(AMControlListViewControl listener) {
		mControlListViewControl = listener;
	}
	
	/**
	 * Child views of one inflated row, kept as the row's tag so a recycled row skips the
	 * findViewById lookups.
	 */
	public final class ViewHolder{
        public ImageView leftimg;
        public ImageView rightimg;
        public TextView leftinfo;
        public TextView rightinfo;
        public Switch switchButton;
        public RelativeLayout itemLayout;
    }
	
	public class MyAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
	
		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
	
		public int getCount() {
			return mData.size();
		}
	
		public Object getItem(int position) {
			return mData.get(position);
		}
	
		/**
		 * Ids are just positions, so they do not stay with an item when the list is reordered.
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Eight types, one per constant from NOTE_TYPE (0) to TYPE_REMARKS (7). ListView needs
		 * every getItemViewType result to be below this count.
		 */
		@Override
		public int getViewTypeCount() {
			return AMListDataItem.TYPE_REMARKS + 1;
		}

		@Override
		public int getItemViewType(int position) {
			return mData.get(position).mType;
		}
	
		/**
		 * Rows are recycled only within their type (getItemViewType), so settings a case leaves
		 * alone (padding, gravity, text size, background, layout params) carry over only from a
		 * row of the same type.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Both text colors are set only here, on first inflation. A right text color set
				// by a TYPE_IMAGE_TEXT or TYPE_TEXT row stays on that row view when it is recycled
				// for another row of the same type.
				convertView = mInflater.inflate(R.layout.aboutme_listview_item, null);
				holder.leftimg = (ImageView)convertView.findViewById(R.id.leftimg);
				holder.rightimg = (ImageView)convertView.findViewById(R.id.rightimg);
				holder.leftinfo = (TextView)convertView.findViewById(R.id.leftinfo);
				holder.rightinfo = (TextView)convertView.findViewById(R.id.rightinfo);
				holder.switchButton = (Switch)convertView.findViewById(R.id.amsw);
				holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.am_item_layout);
				holder.leftinfo.setTextColor(getContext().getResources().getColor(R.color.settings_text_color));
				holder.rightinfo.setTextColor(getContext().getResources().getColor(R.color.settings_text_color));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}	
			
			AMListDataItem item = mData.get(position);				
			
			// The name is set for every type, even NOTE_TYPE, which then hides the label.
			holder.leftinfo.setText(item.mName);
			switch (item.mType) {
				// Every child is hidden, so only the row background, if any, remains.
				case AMListDataItem.NOTE_TYPE :
					holder.leftimg.setVisibility(View.GONE);
					holder.rightimg.setVisibility(View.GONE);
					holder.leftinfo.setVisibility(View.GONE);
					holder.rightinfo.setVisibility(View.GONE);
					holder.switchButton.setVisibility(View.GONE);	
					break;
				case AMListDataItem.TYPE_SINGLE_IMAGE :
					holder.leftimg.setVisibility(View.GONE);
					holder.rightimg.setVisibility(View.VISIBLE);
					holder.leftinfo.setVisibility(View.VISIBLE);
					holder.leftinfo.setPadding(20, 0, 0, 0);
					holder.rightinfo.setVisibility(View.GONE);
					holder.switchButton.setVisibility(View.GONE);	
					holder.itemLayout.setBackgroundColor(getContext().getResources().getColor(R.color.line_white));
					break;
				case AMListDataItem.TYPE_SWITCH :
					holder.leftimg.setVisibility(View.GONE);
					holder.rightimg.setVisibility(View.GONE);
					holder.leftinfo.setVisibility(View.VISIBLE);
					holder.leftinfo.setPadding(20, 0, 0, 0);
					holder.rightinfo.setVisibility(View.GONE);
					holder.switchButton.setVisibility(View.VISIBLE);
					// The switch state comes from the "key_no_img" preference: empty counts as off
					// and stores "0", "1" is on, and any other value is off.
					String temp = SharedPreferencesUtil.getFromFile(getContext(), "key_no_img");
					Log.i("TAG", "TEMP" + temp);
					if ("".equals(temp)) {
						holder.switchButton.setChecked(false);
						SharedPreferencesUtil.saveToFile(getContext(), "key_no_img", "0");
					} else if ("1".equals(temp)) {
						holder.switchButton.setChecked(true);
					} else {
						holder.switchButton.setChecked(false);
					}
					// The position is kept on the switch and read when it toggles, so a recycled
					// switch reports the row it now shows.
					holder.switchButton.setTag(position);
					holder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// With no listener set, toggles change only the switch itself.
							if (mControlListViewControl != null) {
								Log.i("mControlListViewControl", "getview set" + new Date().getTime());									
								mControlListViewControl.onSelectSwitch((Integer) buttonView.getTag(), isChecked);
							}
						}
					});
					break;
				case AMListDataItem.TYPE_IMAGE_TEXT :
					holder.leftimg.setVisibility(View.GONE);
					holder.rightimg.setVisibility(View.VISIBLE);
					holder.leftinfo.setVisibility(View.VISIBLE);
					holder.leftinfo.setPadding(20, 0, 0, 0);
					holder.rightinfo.setVisibility(View.VISIBLE);
					holder.switchButton.setVisibility(View.GONE);								
					holder.rightinfo.setText(item.mText);					
					Log.i("TAG", "RIGHT COLOR\t" + item.mRightTextColor);
					// A value of 0 keeps whatever color the text already has, which is
					// settings_text_color on a freshly inflated row.
					if (item.mRightTextColor != 0)
					holder.rightinfo.setTextColor(getResources().getColor(item.mRightTextColor));
					break;
					
				case AMListDataItem.TYPE_IMAGES_TEXT :
					String text = (String) holder.leftinfo.getText();
					holder.leftimg.setVisibility(View.VISIBLE);
					holder.rightimg.setVisibility(View.VISIBLE);
					holder.leftinfo.setVisibility(View.VISIBLE);
					holder.leftinfo.setPadding(20, 0, 0, 0);
					holder.rightinfo.setVisibility(View.VISIBLE);
					holder.switchButton.setVisibility(View.GONE);					
					holder.leftimg.setImageResource(item.mLeftIconRes);	
					holder.itemLayout.setBackgroundColor(getContext().getResources().getColor(R.color.line_white));	
					break;
					
				// rightimg is not touched here, so it keeps the visibility it has from the layout
				// or from an earlier row of this type.
				case AMListDataItem.TYPE_CLOSE :
					holder.leftimg.setVisibility(View.GONE);
					holder.leftinfo.setVisibility(View.VISIBLE);
					holder.leftinfo.setPadding(20, 0, 0, 0);
					holder.leftinfo.setGravity(Gravity.CENTER);
					holder.rightinfo.setVisibility(View.GONE);
					holder.switchButton.setVisibility(View.GONE);
					break;
				
				case AMListDataItem.TYPE_TEXT :
					holder.leftimg.setVisibility(View.GONE);
					holder.leftinfo.setVisibility(View.VISIBLE);
					holder.leftinfo.setPadding(20, 0, 0, 0);
					holder.rightinfo.setVisibility(View.VISIBLE);
					holder.switchButton.setVisibility(View.GONE);
					// INVISIBLE, unlike GONE, keeps the image's space, so the right text stays
					// where it sits when the image shows.
					holder.rightimg.setVisibility(View.INVISIBLE);
					holder.rightinfo.setText(item.mText);
					holder.rightinfo.setTextColor(getResources().getColor(item.mRightTextColor));
					break;
					
				case AMListDataItem.TYPE_REMARKS :
					holder.leftimg.setVisibility(View.GONE);
					holder.leftinfo.setVisibility(View.VISIBLE);
					holder.leftinfo.setPadding(20, 0, 0, 0);
					// The size is in scaled pixels, the TextView default unit.
					holder.leftinfo.setTextSize(16.0f);
					holder.rightinfo.setVisibility(View.GONE);
					holder.switchButton.setVisibility(View.GONE);
					// These new params replace the label's params from the XML, RelativeLayout
					// rules included, and leave 5 px margins above and below.
					RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					ll.topMargin = 5;
					ll.bottomMargin = 5;
					holder.leftinfo.setLayoutParams(ll);
					break;
			}
			
			if (item.mBackgroudRes != 0) {
				convertView.setBackgroundResource(item.mBackgroudRes);
			}
			return convertView;
		}
	
		/**
		 * Keeps the reference, with no copy; setListDataItem calls this before the adapter is
		 * attached.
		 */
		public void setListDataItem(ArrayList<AMListDataItem> listItem) {
			mData = listItem;
		}
	}
}
