/*
 * Tests withdrawing from the My tab: the balance rule, the server's checks, the HTML page and the
 * return with a lower balance. It also covers the gate for users without the real-name check or
 * with too little money, and the two looks of the result screen. The low-balance case uses
 * MyTabTest.post to withdraw straight through the server API with the demo token before opening
 * the My tab.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.jalrebex.yirongyi.AppTestBase;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.ui.MainActivity;
import com.jalrebex.yirongyi.ui.main.TixianWebViewActivity;

import org.junit.Test;

import java.io.IOException;

import static com.jalrebex.yirongyi.ui.main.MyTabTest.loginAs;
import static com.jalrebex.yirongyi.ui.main.MyTabTest.openMyTab;
import static com.jalrebex.yirongyi.ui.main.MyTabTest.post;
import static com.jalrebex.yirongyi.ui.main.MyTabTest.text;
import static com.jalrebex.yirongyi.ui.main.MyTabTest.waitForNoticeDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WithdrawTest extends AppTestBase {

    @Test
    public void withdrawFromMyTabLowersTheBalanceShownThere() {
        MainActivity main = openMyTab(DEMO_USER, DEMO_PASSWORD);
        click(main, R.id.tixian);
        TixianActivity tixian = next(main, TixianActivity.class);
        assertEquals("可用余额 ¥52000.00", text(tixian, R.id.use_money));
        click(tixian, R.id.submit);
        assertEquals("提现金额不能为空", notice(tixian));
        type(tixian, R.id.money, "60000");
        click(tixian, R.id.submit);
        // 60000 is over the 52000 balance. The refusal arrives later, so it is waited for.
        waitUntil("refusal", () -> notice(tixian).equals("提现金额超过可用余额"));

        type(tixian, R.id.money, "2000.5");
        click(tixian, R.id.submit);
        TixianWebViewActivity page = next(tixian, TixianWebViewActivity.class);
        String html = shadowOf((WebView) page.findViewById(R.id.id_tixian_webview)).getLastLoadDataWithBaseURL().data;
        // The amount 2000.5 is written with two decimals on the page.
        assertTrue(html, html.contains("提现金额：2000.50元"));
        WebView web = page.findViewById(R.id.id_tixian_webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.lender.example/wap/help.html");
        // Links tapped on the page load in the same WebView.
        assertEquals("https://www.lender.example/wap/help.html", shadowOf(web).getLastLoadedUrl());
        click(page, R.id.id_back_ico);
        MainActivity back = next(page, MainActivity.class);
        // 52000 less 2000.50 leaves 49999.50.
        waitUntil("my tab", () -> text(back, R.id.user_yue).equals("49999.50"));
    }

    @Test
    public void withdrawNeedsRealNameAndABalanceOverTwo() throws IOException {
        MainActivity main = openMyTab("fresh2025", "fresh123");
        click(main, R.id.tixian);
        waitForNoticeDialog("您还没有实名认证");
        // No withdraw screen starts for an unverified user.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Withdrawing 51998 through the server leaves 52000 − 51998 = 2. That is not more than 2,
        // so the My tab refuses the withdrawal.
        post("withdraw/withdrawCash.json", "demo-token", "{\"withdrawAmount\":\"51998\"}");
        MainActivity demo = openMyTab(DEMO_USER, DEMO_PASSWORD);
        click(demo, R.id.tixian);
        waitUntil("notice", () -> notice(demo).equals("余额必须大于2元才能提现"));
        assertNull(shadowOf(demo).getNextStartedActivity());
    }

    @Test
    public void withdrawResultShowsOutcomeAndReturnsToMyTab() {
        loginAs(DEMO_USER, DEMO_PASSWORD);
        Intent intent = new Intent(context(), TixianResultActivity.class);
        // Each screen gets its own copy of the base intent, so the two result extras do not mix.
        TixianResultActivity done = start(TixianResultActivity.class, new Intent(intent).putExtra("result", 1));
        assertEquals(View.VISIBLE, done.findViewById(R.id.status1).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.status2).getVisibility());
        TixianResultActivity failed = start(TixianResultActivity.class, new Intent(intent).putExtra("result", 2));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.status2).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.status1).getVisibility());

        click(failed, R.id.gerenzhongxin2);
        // Leaving the failed result closes both result screens, the earlier one too.
        assertTrue(done.isFinishing() && failed.isFinishing());
        MainActivity main = next(failed, MainActivity.class);
        // The balance is 52000.00 because this test only opens result screens.
        waitUntil("my tab", () -> text(main, R.id.user_yue).equals("52000.00"));
    }
}
