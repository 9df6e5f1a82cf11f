/*
 * Shows the outcome of an investment: result 1 from the intent shows status1, and any other value
 * shows status2. Each of the three buttons finishes every activity in the application's
 * activityTempList and opens MainActivity with zhuce 3. The back key finishes those activities,
 * clears the list and closes this screen.
 */
package com.jalrebex.yirongyi.ui.touzi;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.ui.MainActivity;

public class TouziResultActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * -1 when the intent carries no result, which shows the status2 layout.
	 */
	private int result;
	private MyApplication application;

	@Override
	protected int mSetContentView() {
		return R.layout.activity_touziresult;
	}

	@Override
	protected void init() {
		this.application = MyApplication.getApplication();
		application.addActivity(this);

		result = getIntent().getIntExtra("result", -1);
		View status1 = findViewById(R.id.status1);
		View status2 = findViewById(R.id.status2);
		TextView gerenzhongxin = (TextView) findViewById(R.id.gerenzhongxin);
		TextView gerenzhongxin2 = (TextView) findViewById(R.id.gerenzhongxin2);

		gerenzhongxin.setOnClickListener(this);
		gerenzhongxin2.setOnClickListener(this);
		View back_ico = findViewById(R.id.back_ico);
		back_ico.setOnClickListener(this);

		if (result == 1) {
			status2.setVisibility(View.GONE);
			status1.setVisibility(View.VISIBLE);
		} else {
			status2.setVisibility(View.VISIBLE);
			status1.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_ico:
		case R.id.gerenzhongxin:
			// back_ico falls through to gerenzhongxin's path. The list includes this screen,
			// because init added it.
			for (int i = 0; i < application.activityTempList.size(); i++) {
				application.activityTempList.get(i).finish();
			}
			Intent intent = new Intent(TouziResultActivity.this, MainActivity.class);
			intent.putExtra("zhuce", 3);
			startActivity(intent);
			finish();
			break;
		case R.id.gerenzhongxin2:
			for (int i = 0; i < application.activityTempList.size(); i++) {
				application.activityTempList.get(i).finish();
			}
			Intent intent2 = new Intent(TouziResultActivity.this, MainActivity.class);
			intent2.putExtra("zhuce", 3);
			startActivity(intent2);
			finish();
			break;
		default:
			break;
		}
	}

	private void back() {
		for (int i = 0; i < application.activityTempList.size(); i++) {
			application.activityTempList.get(i).finish();
		}
		// Only this path clears the list; the click paths leave the finished activities in it.
		application.activityTempList.clear();
		finish();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes this screen; back then finishes the others in the
		// list.
		super.onBackPressed();
		back();
	}
}
