/*
 * Wraps one GestureDrawline in a square container. setParentView sizes the container to the
 * parent's width, onMeasure passes that exact size down, and onLayout makes the child fill it, so
 * the 3x3 grid is drawn in a square.
 */
package com.nornevel.fund.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 手势密码的容器：一个正方形的 ViewGroup，里面是画出 3x3 个点并处理触摸的 GestureDrawline
 */
public class GestureContentView extends ViewGroup {

	private GestureDrawline gestureDrawline;

	/**
	 * @param context
	 * @param isVerify 是否为校验模式
	 * @param passWord 校验模式下保存的手势密码
	 * @param callBack 输入完成后的回调
	 */
	public GestureContentView(Context context, boolean isVerify, String passWord,
			GestureDrawline.GestureCallBack callBack) {
		super(context);
		gestureDrawline = new GestureDrawline(context, isVerify, passWord, callBack);
		addView(gestureDrawline, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 把自己加到 parent 里，边长为 parent 的宽度（parent 还没有宽度时用屏幕宽度）
	 */
	public void setParentView(ViewGroup parent) {
		int width = parent.getWidth();
		if (width == 0) {
			// A parent that has not been laid out yet reports width 0, so the screen width is used
			// instead. For example, 1080 px gives a 1080 by 1080 square.
			width = getResources().getDisplayMetrics().widthPixels;
		}
		parent.addView(this, new LayoutParams(width, width));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The child is measured at exactly this view's own size, so it cannot ask for a different
		// size.
		measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Child coordinates are relative to this view, so the size r - l by b - t is used and not
		// the raw edges.
		gestureDrawline.layout(0, 0, r - l, b - t);
	}

	/**
	 * delay 毫秒后清除画出的连线
	 */
	public void clearDrawlineState(long delay) {
		gestureDrawline.clearDrawlineState(delay);
	}
}
