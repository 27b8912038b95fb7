/*
 * Lists saved addresses, showing the area, the street address, the recipient's name and phone, and
 * a selection mark on each address whose select status is "1".
 */
package com.obbero.zzhs365.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.model.Address;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressAdapter extends BaseAdapter {

	private Context mContext = null;
	/**
	 * Held by reference, so changes to the caller's list appear after the next notify or redraw.
	 */
	private List<Address> data;

	public SelectAddressAdapter(Context ctx, ArrayList<Address> list) {
		this.mContext = ctx;
		data = list;
	}

	@Override
	public int getCount() {
		// No null guard: the list given to the constructor must not be null.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated with the parent but not attached, so the parent's layout parameters apply
			// to the row.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.selectaddress_cell_item, parent, false);
			holder = new ViewHolder();
			holder.select_img = (ImageView) convertView.findViewById(R.id.select_img);
			holder.address_province = (TextView) convertView.findViewById(R.id.address_province);
			holder.address_details = (TextView) convertView.findViewById(R.id.address_details);
			holder.username = (TextView) convertView.findViewById(R.id.username);
			holder.item_right_txt = (TextView) convertView.findViewById(R.id.item_right_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each bind reads the address at the given position and refills every visible field.
		Address address=data.get(position);
		holder.address_details.setText(address.getArea());
		holder.address_province.setText(address.getAddress());
		// Name and phone are separated by three spaces.
		holder.username.setText(address.getCollName() + "  " +" "+ address.getCollPhone());
		
		// getSelectStatu must not return null here, since equals is called on it.
		if (address.getSelectStatu().equals("1")) {
			holder.select_img.setVisibility(View.VISIBLE);
			holder.select_img.setBackground(mContext.getResources().getDrawable(R.drawable.selectaddress_bg));
		} else {
			// GONE plus a null background clears the mark, so a recycled row does not keep an
			// earlier selection.
			holder.select_img.setVisibility(View.GONE);
			holder.select_img.setBackground(null);
		}

		return convertView;
	}

	/**
	 * Static holder: it keeps no reference to the adapter, only the row's cached views.
	 */
	static class ViewHolder {

		TextView address_province;
		TextView address_details;
		TextView username;
		TextView item_right_txt;
		ImageView select_img;
	}

}
