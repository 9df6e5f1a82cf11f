/*
 * Shows one row per BankBean.DataEntity, with its bank name in the textView of spiner_item_layout.
 * Every count, item and row call reads the list that the constructor was given.
 */
package com.telsatix.spiner.demo.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.BankBean;

import java.util.List;

/**
 * Lists the banks of a bank list, one row per bank showing its name.
 */
public abstract class AbstractSpinerNewAdapter<T> extends BaseAdapter {

	protected Context mContext;
	/**
	 * Held as the caller's own list, so later changes to it show after notifyDataSetChanged. A
	 * null list makes getCount throw.
	 */
	protected List<BankBean.DataEntity> mObjects;

	public AbstractSpinerNewAdapter(Context context, List<BankBean.DataEntity> data) {
		mContext = context;
		mObjects = data;
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when the list offers no recycled view to reuse.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.spiner_item_layout, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.textView);
		textView.setText(mObjects.get(pos).getBankName());
		return convertView;
	}
}
