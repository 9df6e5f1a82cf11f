/*
 * Stand-in written for this project for the Baofoo payment SDK's pay screen
 * (com.baofoo.sdk.BaofooPayActivity). No payment is made here: the screen says so and answers
 * unpaid (PAY_RESULT "-1"). The result is set at once; a tap on the screen or Back closes it.
 */
package com.baofoo.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class BaofooPayActivity extends Activity {

    /** Extra: the order number to pay. */
    public static final String PAY_TOKEN = "PAY_TOKEN";
    /** Extra: the business type (the app passes 3). */
    public static final String PAY_BUSINESS = "PAY_BUSINESS";
    /** Result extra: "1" means paid, anything else not paid. */
    public static final String PAY_RESULT = "PAY_RESULT";

    /** The PAY_RESULT this screen answers. Only test code sets it (to "1"); the app never does. */
    public static String payResult = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(18);
        text.setText("支付未完成\n此版本不能支付\n\n点击返回");
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(text);

        Intent data = new Intent();
        data.putExtra(PAY_RESULT, payResult);
        setResult("1".equals(payResult) ? RESULT_OK : RESULT_CANCELED, data);
    }
}
