package com.telsatix.spiner.demo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Drop-down list shown under an anchor; a tap on a row closes it and reports the position.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private ListView mListView;
	private AbstractSpinerAdapter mAdapter;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		mListView = new ListView(context);
		mListView.setOnItemClickListener(this);
		setContentView(mListView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	public void setAdatper(AbstractSpinerAdapter adapter) {
		mAdapter = adapter;
		mListView.setAdapter(mAdapter);
	}

	/**
	 * The caller may have added items to the adapter's list since it was set, so the list is
	 * refreshed before it shows.
	 */
	@Override
	public void showAsDropDown(View anchor) {
		mAdapter.notifyDataSetChanged();
		super.showAsDropDown(anchor);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		dismiss();
		mItemSelectListener.onItemClick(pos);
	}
}
