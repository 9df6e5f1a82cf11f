/*
 * Shows the outcome passed in the launching intent's "result" extra: 1, which is also the default
 * when the extra is absent, reveals status1, and any other value reveals status2. init registers
 * this screen through MyApplication.addActivity and wires three views to onClick. Each handled
 * click ends in goGerenzhongxin. The back key runs the default handling and then back(), which
 * clears application.activityTempList the same way but does not open MainActivity.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.ui.MainActivity;

/**
 * 类说明    提现结果
 */
public class TixianResultActivity extends BaseActivity implements View.OnClickListener {
    private int result = 0;//结果 1成功  其他失败
    private MyApplication application;
    @Override
    protected int mSetContentView() {
        return R.layout.activity_touziresult;
    }

    protected void init() {
        application = MyApplication.getApplication();
        application.addActivity(this);
        this.result = getIntent().getIntExtra("result",1);
        LinearLayout status1 = (LinearLayout) findViewById(R.id.status1);
        LinearLayout status2 = (LinearLayout) findViewById(R.id.status2);
        ImageView back = (ImageView) findViewById(R.id.back_ico);
        TextView gerenzhongxin = (TextView) findViewById(R.id.gerenzhongxin);
        TextView gerenzhongxin2 = (TextView) findViewById(R.id.gerenzhongxin2);
        gerenzhongxin.setOnClickListener(this);
        gerenzhongxin2.setOnClickListener(this);
        back.setOnClickListener(this);
        // Only the exact value 1 counts as success, so 0, -1 or any other code all show the
        // status2 panel.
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
            case R.id.back:
            case R.id.back_ico:
                goGerenzhongxin();
                break;
            case R.id.gerenzhongxin2:
                goGerenzhongxin();
                break;
            case R.id.gerenzhongxin:
                goGerenzhongxin();
                break;
        }
    }

    /**
     * Finishes every activity in activityTempList and empties the list, as back() does, then opens
     * MainActivity with zhuce=3.
     */
    private void goGerenzhongxin(){
        for (int i = 0; i < application.activityTempList.size(); i++)
            application.activityTempList.get(i).finish();
        application.activityTempList.clear();
        Intent intent=new Intent(this,MainActivity.class);
        intent.putExtra("zhuce", 3);
        startActivity(intent);
        finish();
    }

    private void back(){
        for (int i = 0; i < application.activityTempList.size(); i++)
            application.activityTempList.get(i).finish();
        application.activityTempList.clear();
        finish();
    }
    @Override
    public void onBackPressed() {
        // The default back handling runs first, then back() closes every activity still held in
        // activityTempList.
        super.onBackPressed();
        back();
    }
}
