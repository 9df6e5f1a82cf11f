/*
 * Turns a touch path over a 3x3 grid into a digit string and reports it. Touch events add each
 * point the finger enters to lockPath. When the finger lifts, the points become a code, which goes
 * to onGestureCodeInput or is compared with the stored password. onDraw paints from the same
 * state, and clearRunnable resets that state after a delay.
 */
package com.nornevel.fund.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的 3x3 个点和连线，处理触摸
 * 点的编号从左到右、从上到下为 1-9，手指抬起时按连接顺序得到密码
 */
public class GestureDrawline extends View {

	private static final int COLOR_NORMAL = 0xFF9AA6B4;
	private static final int COLOR_SELECTED = 0xFF2F8FE8;
	private static final int COLOR_ERROR = 0xFFC70C1E;

	private boolean isVerify;
	private String passWord;
	private GestureCallBack callBack;

	private Paint paint;
	private float density;
	/* 9 个点的圆心，下标 + 1 即点的编号 */
	private float[] centerX = new float[9];
	private float[] centerY = new float[9];
	private float radius;
	/* 已连接的点的下标，按连接顺序 */
	private List<Integer> lockPath = new ArrayList<Integer>();
	/* 手指当前位置 */
	private float moveX;
	private float moveY;
	private boolean isDrawing = false;
	private boolean isError = false;

	private Runnable clearRunnable = new Runnable() {
		@Override
		public void run() {
			lockPath.clear();
			isError = false;
			invalidate();
		}
	};

	public GestureDrawline(Context context, boolean isVerify, String passWord, GestureCallBack callBack) {
		super(context);
		this.isVerify = isVerify;
		this.passWord = passWord;
		this.callBack = callBack;
		density = context.getResources().getDisplayMetrics().density;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Geometry: in a 900 by 900 view, block is 300 and radius is 90, and the centers fall at
		// 150, 450 and 750 on each axis. Index i sits in column i % 3 and row i / 3, so index 4 is
		// the middle point.
		float block = Math.min(w, h) / 3f;
		radius = block * 0.3f;
		for (int i = 0; i < 9; i++) {
			centerX[i] = block * (i % 3 + 0.5f);
			centerY[i] = block * (i / 3 + 0.5f);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		moveX = event.getX();
		moveY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 开始新的手势，取消还没执行的清除
			removeCallbacks(clearRunnable);
			// A red error path left from the previous try is also dropped at once.
			lockPath.clear();
			isError = false;
			isDrawing = true;
			addTouchedPoint(moveX, moveY);
			break;
		case MotionEvent.ACTION_MOVE:
			addTouchedPoint(moveX, moveY);
			break;
		case MotionEvent.ACTION_UP:
			isDrawing = false;
			if (lockPath.isEmpty()) {
				// 没有碰到任何点，不算一次输入
				break;
			}
			StringBuilder code = new StringBuilder();
			for (int index : lockPath) {
				// Each index plus one gives a digit, so the path 0, 4, 8 yields "159".
				code.append(index + 1);
			}
			if (isVerify) {
				// A null stored password never equals the code, so every try fails.
				if (code.toString().equals(passWord)) {
					callBack.checkedSuccess();
				} else {
					// isError keeps the path red until clearRunnable runs or the next touch
					// starts.
					isError = true;
					callBack.checkedFail();
				}
			} else {
				callBack.onGestureCodeInput(code.toString());
			}
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * 手指在某个点的圆内（到圆心的距离小于半径）且该点还没连接时，把它连上
	 */
	private void addTouchedPoint(float x, float y) {
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX[i];
			float dy = y - centerY[i];
			// A point counts only when the finger is strictly inside its circle, and only once per
			// gesture. The radius is 0.3 of a block, so circles never overlap and one event adds
			// at most one point. A point the finger passes between two samples without a sample
			// inside it is not added.
			if (dx * dx + dy * dy < radius * radius && !lockPath.contains(i)) {
				lockPath.add(i);
				break;
			}
		}
	}

	/**
	 * delay 毫秒后清除连线
	 */
	public void clearDrawlineState(long delay) {
		postDelayed(clearRunnable, delay);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int color = isError ? COLOR_ERROR : COLOR_SELECTED;
		// 点
		paint.setStrokeWidth(2 * density);
		for (int i = 0; i < 9; i++) {
			boolean touched = lockPath.contains(i);
			paint.setColor(touched ? color : COLOR_NORMAL);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(centerX[i], centerY[i], radius, paint);
			if (touched) {
				paint.setStyle(Paint.Style.FILL);
				// A touched point also gets a filled center a third of the radius wide, for
				// example 30 px when the radius is 90.
				canvas.drawCircle(centerX[i], centerY[i], radius / 3, paint);
			}
		}
		// 连线
		paint.setColor(color);
		paint.setStrokeWidth(4 * density);
		for (int k = 1; k < lockPath.size(); k++) {
			int from = lockPath.get(k - 1);
			int to = lockPath.get(k);
			canvas.drawLine(centerX[from], centerY[from], centerX[to], centerY[to], paint);
		}
		if (isDrawing && !lockPath.isEmpty()) {
			int last = lockPath.get(lockPath.size() - 1);
			// While the finger is down, a line follows it from the last point joined.
			canvas.drawLine(centerX[last], centerY[last], moveX, moveY, paint);
		}
	}

	public interface GestureCallBack {

		/**
		 * 设置模式下，手指抬起时得到的密码
		 */
		void onGestureCodeInput(String inputCode);

		/**
		 * 校验模式下密码正确
		 */
		void checkedSuccess();

		/**
		 * 校验模式下密码错误
		 */
		void checkedFail();
	}
}
