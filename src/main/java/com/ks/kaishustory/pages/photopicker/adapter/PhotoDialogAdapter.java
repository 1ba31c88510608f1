/*
 * Feeds a list of strings to an AdapterView, one row each, shown in the TextView of the
 * picker_item_dialog layout. Rows that are passed back for reuse keep their ViewHolder in the view
 * tag, so the inflation and the findViewById lookup happen only once per row view.
 */
package com.ks.kaishustory.pages.photopicker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ks.kaishustory.app.R;

import java.util.ArrayList;

public class PhotoDialogAdapter extends BaseAdapter {

	/**
	 * The list is kept by reference, so later changes to it show up on the next refresh of the
	 * view.
	 */
	public PhotoDialogAdapter(Context mContext, ArrayList<String> lstImageItem) {
		this.lstImageItem = lstImageItem;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return lstImageItem.size();
	}

	@Override
	public Object getItem(int position) {
		return lstImageItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row IDs are simply the positions, so they are not stable when the list changes.
		return position;
	}

	class ViewHolder {
		TextView tv_dialog;
	}

	private ArrayList<String> lstImageItem;
	private Context mContext;

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to reuse, so one is inflated. Inflating with a
		// null root is what the lint suppression covers.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.picker_item_dialog, null);
			holder.tv_dialog = (TextView) convertView
					.findViewById(R.id.tv_dialog);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position != 0) {
			getCount();
		}
		// This runs for both new and reused rows, so a recycled row always shows the text for its
		// current position.
		holder.tv_dialog.setText(lstImageItem.get(position));
		return convertView;
	}
}
