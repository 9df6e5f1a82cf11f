/*
 * A loading box built in code: a spinner above a white label on a translucent black panel, using
 * the app's dialog style.
 */
package com.jalrebex.yirongyi.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrebex.yirongyi.R;

/**
 * 加载中的对话框：转圈 + 文字，布局在代码里创建
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.dialog);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// Converts 20 dp to pixels. At density 2 this gives 40 px of padding on each side.
		int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.setBackgroundColor(0xAA000000);

		ProgressBar progressBar = new ProgressBar(context);
		layout.addView(progressBar);

		TextView textView = new TextView(context);
		textView.setText("加载中...");
		textView.setTextColor(Color.WHITE);
		layout.addView(textView);

		setContentView(layout);
		// Only outside touches are ignored. setCancelable is not called, so the back key can still
		// close the dialog.
		setCanceledOnTouchOutside(false);
	}
}
