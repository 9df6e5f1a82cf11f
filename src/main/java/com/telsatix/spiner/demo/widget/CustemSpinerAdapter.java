/*
 * Fills each drop-down row from the base adapter's list, reusing a recycled row view when one is
 * offered and inflating spiner_item_layout otherwise.
 */
package com.telsatix.spiner.demo.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrebex.yirongyi.R;

/**
 * One row per CustemObject, showing its toString (the bank name).
 */
public class CustemSpinerAdapter extends AbstractSpinerAdapter<CustemObject> {

	public CustemSpinerAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.spiner_item_layout, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.textView);
		// String.valueOf turns a null item into the text null instead of throwing.
		textView.setText(String.valueOf(getItem(pos)));
		return convertView;
	}
}
