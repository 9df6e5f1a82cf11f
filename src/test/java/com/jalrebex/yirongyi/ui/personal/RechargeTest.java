/*
 * Drives the recharge screens through Robolectric against the test server, using helpers from
 * AppTestBase and MyTabTest. openRecharge opens the bound-card screen from the My tab and checks
 * the 52000.00 balance. pay types an amount and submits it, hands the pay screen's result back to
 * the recharge screen, and returns the outcome screen. BaofooPayActivity.payResult is a static the
 * outcome follows: "-1" ends with status2 shown and "1" with status1. A test sets it before
 * paying, and unpaid() puts it back after each test. The new-card case starts its screen directly
 * and ends on an HTML bank page.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.baofoo.sdk.BaofooPayActivity;
import com.jalrebex.yirongyi.AppTestBase;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.ui.MainActivity;
import com.jalrebex.yirongyi.ui.touzi.TouziResultActivity;

import org.junit.After;
import org.junit.Test;

import static com.jalrebex.yirongyi.ui.main.MyTabTest.loginAs;
import static com.jalrebex.yirongyi.ui.main.MyTabTest.openMyTab;
import static com.jalrebex.yirongyi.ui.main.MyTabTest.text;
import static com.jalrebex.yirongyi.ui.main.MyTabTest.waitForNoticeDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RechargeTest extends AppTestBase {

    @After
    public void unpaid() {
        // The static outlives a test, so a case that sets "1" would otherwise leave later tests
        // paying. "-1" is the value under which the outcome screen shows status2.
        BaofooPayActivity.payResult = "-1";
    }

    private static ChongzhiActivity openRecharge(MainActivity main) {
        click(main, R.id.chongzhi);
        ChongzhiActivity chongzhi = next(main, ChongzhiActivity.class);
        // Each call checks the balance again, so the second recharge in the first test also proves
        // the unpaid order left it at 52000.00.
        assertEquals("可用余额：¥52000.00", text(chongzhi, R.id.chongzhi_yue));
        return chongzhi;
    }

    /** Sends the order, answers the pay screen as it answers, and opens the outcome screen. */
    private static TouziResultActivity pay(ChongzhiActivity chongzhi, String amount) {
        type(chongzhi, R.id.chongzhi_jine, amount);
        click(chongzhi, R.id.chongzhi);
        BaofooPayActivity payScreen = next(chongzhi, BaofooPayActivity.class);
        // The order reaches the pay screen as an extra whose token starts with "R".
        assertTrue(payScreen.getIntent().getStringExtra("PAY_TOKEN").startsWith("R"));
        // Robolectric does not return an activity result on its own, so the pay screen's code and
        // data are fed to the recharge screen here. That is what moves it on to the outcome
        // screen.
        shadowOf(chongzhi).receiveResult(payScreen.getIntent(), shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
        TouziResultActivity result = next(chongzhi, TouziResultActivity.class);
        // The recharge screen closes itself once it has opened the outcome.
        assertTrue(chongzhi.isFinishing());
        return result;
    }

    @Test
    public void rechargeWithBoundCardPaysThroughPayScreenAndShowsOutcome() {
        ChongzhiActivity chongzhi = openRecharge(openMyTab(DEMO_USER, DEMO_PASSWORD));
        // 99.5 is below the 100 minimum and is refused with a notice.
        type(chongzhi, R.id.chongzhi_jine, "99.5");
        click(chongzhi, R.id.chongzhi);
        assertEquals("投资金额不能小于100元", notice(chongzhi));

        TouziResultActivity unpaid = pay(chongzhi, "500");
        // With payResult at "-1", status2 shows and status1 is hidden.
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.status2).getVisibility());
        assertEquals(View.GONE, unpaid.findViewById(R.id.status1).getVisibility());
        click(unpaid, R.id.gerenzhongxin2);
        MainActivity back = next(unpaid, MainActivity.class);
        // The balance on the My tab stays 52000.00 after the unpaid order.
        waitUntil("my tab", () -> text(back, R.id.user_yue).equals("52000.00"));

        // Only from here on does the pay screen answer as paid; unpaid() resets it afterwards.
        BaofooPayActivity.payResult = "1";
        TouziResultActivity paid = pay(openRecharge(back), "500");
        assertEquals(View.VISIBLE, paid.findViewById(R.id.status1).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.status2).getVisibility());
    }

    @Test
    public void rechargeAsksForRealNameFirstThenForABoundCard() {
        MainActivity main = openMyTab("fresh2025", "fresh123");
        click(main, R.id.chongzhi);
        // A user without the real-name check only gets the notice, and no screen is started.
        waitForNoticeDialog("您还没有实名认证");
        assertNull(shadowOf(main).getNextStartedActivity());

        main = openMyTab("user2025", "test1234");
        click(main, R.id.chongzhi);
        // A checked user without a card gets a second notice, whose bind button leads to
        // BingCardActivity.
        waitForNoticeDialog("您还没有绑定银行卡").findViewById(R.id.id_bind).performClick();
        assertEquals(BingCardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rechargeWithNewCardPicksBankAndOpensBankPage() {
        loginAs(DEMO_USER, DEMO_PASSWORD);
        // The new-card screen is started directly after a login, not from the My tab.
        ChongzhiNewCardActivity newCard = start(ChongzhiNewCardActivity.class);
        assertEquals("可用余额：¥52000.00", text(newCard, R.id.chongzhi_yue));
        click(newCard, R.id.chongzhi);
        assertEquals("您还没选择银行", notice(newCard));

        click(newCard, R.id.bank_spin);
        SelectBankActivity select = next(newCard, SelectBankActivity.class);
        ListView banks = (ListView) select.findViewById(R.id.bank_list);
        waitUntil("banks", () -> banks.getAdapter() != null);
        assertEquals("工商银行\n农业银行\n建设银行\n中国银行\n招商银行\n", texts(banks));
        // Position and id 2 pick the third bank, 建设银行, which the next lines expect on the spinner.
        banks.performItemClick(null, 2, 2);
        assertTrue(select.isFinishing());
        // SelectBankActivity's choice is handed back by hand. The screen then shows that bank and
        // its limits, 5万 and 50万.
        shadowOf(newCard).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("建设银行", text(newCard, R.id.bank_spin));
        assertEquals("5万", text(newCard, R.id.bi_xiane));
        assertEquals("50万", text(newCard, R.id.ri_xiane));

        // The two card numbers differ only in the last digit, so that digit alone decides refusal
        // or acceptance here.
        type(newCard, R.id.bank_edit, "6228480402564890017");
        type(newCard, R.id.chongzhi_jine, "1000");
        click(newCard, R.id.chongzhi);
        assertEquals("您输入的不是正确的银行卡号", notice(newCard));
        type(newCard, R.id.bank_edit, "6228480402564890018");
        click(newCard, R.id.chongzhi);
        ChongzhiWebViewActivity page = next(newCard, ChongzhiWebViewActivity.class);
        String html = shadowOf((WebView) page.findViewById(R.id.id_tixian_webview)).getLastLoadDataWithBaseURL().data;
        // The bank page is loaded as HTML data, and the amount 1000 is written there with two
        // decimals as 1000.00元.
        assertTrue(html, html.contains("银行：建设银行") && html.contains("充值金额：1000.00元"));
        click(page, R.id.id_back_ico);
        MainActivity main = next(page, MainActivity.class);
        // Leaving the bank page returns to the My tab with the balance still at 52000.00.
        waitUntil("my tab", () -> text(main, R.id.user_yue).equals("52000.00"));
    }
}
