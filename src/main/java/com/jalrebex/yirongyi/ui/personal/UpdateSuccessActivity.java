/*
 * Shows the activity_update_success layout, whose single button opens MainActivity and finishes
 * this screen, so pressing back from MainActivity does not return here.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.ui.MainActivity;

/**
 * 类说明	修改成功
 */
public class UpdateSuccessActivity extends BaseActivity {
	private Button status_button;
	@Override
	protected int mSetContentView() {
		return R.layout.activity_update_success;
	}

	protected void init() {
		status_button = (Button) findViewById(R.id.status_button);
		status_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent(UpdateSuccessActivity.this,MainActivity.class);
				startActivity(in);
				finish();
			}
		});
	}

}
