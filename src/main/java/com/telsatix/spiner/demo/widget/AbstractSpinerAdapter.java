package com.telsatix.spiner.demo.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the drop-down list adapters. refreshData keeps the list it is given (no copy), so items
 * the caller adds to that list later show once the adapter is notified.
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	public static interface IOnItemSelectListener {
		void onItemClick(int pos);
	}

	protected Context mContext;
	protected List<T> mObjects = new ArrayList<T>();

	public AbstractSpinerAdapter(Context context) {
		mContext = context;
	}

	/**
	 * @param objList  the items to list
	 * @param selIndex the selected position (the list shows no selection mark)
	 */
	public void refreshData(List<T> objList, int selIndex) {
		mObjects = objList;
		notifyDataSetChanged();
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
}
