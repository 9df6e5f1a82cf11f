/*
 * Shows the new-card payment page in the withdrawal page's screen by copying the "html" extra to
 * "webHtml" before the parent's onCreate runs.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.os.Bundle;

import com.jalrebex.yirongyi.ui.main.TixianWebViewActivity;

/**
 * 新卡充值的支付页：显示 ChongzhiNewCardActivity 传来的 "html"，其余同提现页
 */
public class ChongzhiWebViewActivity extends TixianWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("webHtml", getIntent().getStringExtra("html"));
        super.onCreate(savedInstanceState);
    }
}
