/*
 * Draws nine outlined circles in a 3x3 grid inside the top-left square whose side is the view's
 * smaller dimension, using one paint that the constructor sets up and every draw reuses.
 */
package com.nornevel.fund.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 手势密码设置页上方的 3x3 小点预览
 */
public class LockIndicator extends View {

	private Paint paint;

	public LockIndicator(Context context) {
		this(context, null);
	}

	public LockIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		// A stroke of density pixels is one dp wide on any screen.
		paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
		paint.setColor(0xFF9AA6B4);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For a 90x120 view, block is 30, so the centres fall at 15, 45 and 75 px and the radius
		// is 9.
		float block = Math.min(getWidth(), getHeight()) / 3f;
		for (int i = 0; i < 9; i++) {
			canvas.drawCircle(block * (i % 3 + 0.5f), block * (i / 3 + 0.5f), block * 0.3f, paint);
		}
	}
}
