/*
 * Draws a centered row of dots. Each setter for drawable, count or spacing rebuilds all the dots,
 * and the rebuild applies the stored selection again, so the chosen dot keeps its state.
 */
package com.jalrebex.yirongyi.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 轮播图的指示点：一排ImageView，当前页的点处于selected状态
 */
public class IndicatorView extends LinearLayout {

	private Drawable mDrawable;
	private int mInterval;
	private int mSelection;
	private int mCount;

	public IndicatorView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/** 点之间的间隔(px) */
	public void setInterval(int interval) {
		mInterval = interval;
		initViews();
	}

	/** 点的图片，需是带state_selected的selector */
	public void setIndicatorDrawable(Drawable drawable) {
		mDrawable = drawable;
		initViews();
	}

	/** 点的个数 */
	public void setCount(int count) {
		mCount = count;
		initViews();
	}

	/** 选中第几个点 */
	public void setSelection(int selection) {
		mSelection = selection;
		for (int i = 0; i < getChildCount(); i++) {
			// An index outside 0 to count-1 leaves no dot selected.
			getChildAt(i).setSelected(i == mSelection);
		}
	}

	private void initViews() {
		removeAllViews();
		if (mDrawable == null) {
			// Without a drawable no dots are made, so a count set first shows nothing until
			// setIndicatorDrawable is called.
			return;
		}
		for (int i = 0; i < mCount; i++) {
			ImageView imageView = new ImageView(getContext());
			// 每个点用自己的drawable实例，选中状态互不影响
			Drawable.ConstantState state = mDrawable.getConstantState();
			imageView.setImageDrawable(state != null ? state.newDrawable().mutate() : mDrawable);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if (i > 0) {
				// Only the gaps between dots get a margin: three dots with interval 10 get left
				// margins of 0, 10 and 10.
				params.leftMargin = mInterval;
			}
			imageView.setLayoutParams(params);
			addView(imageView);
		}
		setSelection(mSelection);
	}
}
