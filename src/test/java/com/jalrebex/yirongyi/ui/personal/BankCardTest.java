/*
 * Checks the bank card screens reached from the my tab. One test shows the demo user's bound card,
 * then has user2025, whose card comes from the custody side, sync it in. Another shows that a user
 * with no card gets a sync failure and a way to bind one. The last walks BingCardActivity from
 * choosing a bank, through the SMS code and card-number checks, to the new card on BankActivity.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalrebex.yirongyi.AppTestBase;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.ui.MainActivity;

import org.junit.Test;

import static com.jalrebex.yirongyi.ui.main.MyTabTest.loginAs;
import static com.jalrebex.yirongyi.ui.main.MyTabTest.openMyTab;
import static com.jalrebex.yirongyi.ui.main.MyTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class BankCardTest extends AppTestBase {

    private static BankActivity openBankRow(MainActivity main) {
        ListView rows = (ListView) main.findViewById(R.id.my_list);
        // Row 2 of the my-tab menu is the bank card row.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        // next picks up the BankActivity that the click started.
        return next(main, BankActivity.class);
    }

    private static PopupWindow latestPopup() {
        return shadowOf((Application) context()).getLatestPopupWindow();
    }

    private static boolean addButtonShown(BankActivity bank) {
        return bank.findViewById(R.id.samestep_bankcard).getVisibility() == View.VISIBLE;
    }

    /** The card's answers are in: the add button shows before them too. */
    private static boolean answered(BankActivity bank) {
        // The add button already shows before the card answer arrives, so the button alone can't
        // tell whether the answer is in; bean2 and idle requests can.
        return bank.bean2 != null && requestsIdle();
    }

    @Test
    public void bankCardShowsTheBoundCardOrSyncsTheCustodyCard() {
        BankActivity bank = openBankRow(openMyTab(DEMO_USER, DEMO_PASSWORD));
        waitUntil("card", () -> text(bank, R.id.name_bank).equals("工商银行"));
        assertEquals("6222***********3445", text(bank, R.id.number_card));
        assertFalse(addButtonShown(bank));

        // user2025 has no bound card, so the add button stays once the answer is in; tapping it
        // syncs the card and hides the button.
        BankActivity custody = openBankRow(openMyTab("user2025", "test1234"));
        waitUntil("no card", () -> answered(custody) && addButtonShown(custody));
        click(custody, R.id.samestep_bankcard);
        waitUntil("synced", () -> notice(custody).equals("同步成功！") && text(custody, R.id.name_bank).equals("建设银行"));
        assertEquals("6217***********5678", text(custody, R.id.number_card));
        assertFalse(addButtonShown(custody));
    }

    @Test
    public void bankCardWithoutAnyCardFailsToSyncAndOffersBinding() {
        BankActivity bank = openBankRow(openMyTab("fresh2025", "fresh123"));
        waitUntil("no card", () -> answered(bank) && addButtonShown(bank));
        click(bank, R.id.samestep_bankcard);
        // fresh2025 has no card to sync, and image_ofbank then leads to the bind screen.
        waitUntil("sync refused", () -> notice(bank).equals("同步失败！"));
        click(bank, R.id.image_ofbank);
        next(bank, BingCardActivity.class);
    }

    @Test
    public void bindCardPicksBankSendsCodeAndShowsOutcome() {
        loginAs("user2025", "test1234");
        BingCardActivity bind = start(BingCardActivity.class);
        ListView[] banks = new ListView[1];
        // The tap is repeated inside the wait because the bank list may not be loaded at the first
        // tap; each try opens a fresh popup and checks that it holds five banks.
        waitUntil("banks", () -> {
            bind.findViewById(R.id.ll_lowwarn).performClick();
            banks[0] = (ListView) latestPopup().getContentView();
            return banks[0].getCount() == 5;
        });
        assertEquals("工商银行", String.valueOf(banks[0].getItemAtPosition(0)));
        assertEquals("招商银行", String.valueOf(banks[0].getItemAtPosition(4)));
        // Choosing position 1 closes the popup and fills in that bank's name, with its leading
        // spaces, and its per-transaction and daily limits.
        banks[0].performItemClick(null, 1, 1);
        assertFalse(latestPopup().isShowing());
        assertEquals("     农业银行", text(bind, R.id.tv_value));
        assertEquals("5", text(bind, R.id.onetimelimit));
        assertEquals("20", text(bind, R.id.onedaylimit));

        type(bind, R.id.phonenumber, "6228480402564890018");
        // The confirmation differs in its last digit, but the empty code is reported first, so no
        // mismatch shows yet.
        type(bind, R.id.confirmphonenumber, "6228480402564890011");
        click(bind, R.id.next);
        assertEquals("验证码不能为空", notice(bind));
        click(bind, R.id.yanzhengma_button);
        waitUntil("countdown", () -> text(bind, R.id.yanzhengma_button).endsWith("秒后重发"));
        // Reads the code the server sent to the bound phone for the card purpose.
        String code = server.lastCode("13900139000", "card");
        // One extra digit makes a wrong code, which the server refuses.
        type(bind, R.id.yanzhengma, code + "0");
        click(bind, R.id.next);
        waitUntil("wrong code", () -> notice(bind).equals("验证码错误"));

        type(bind, R.id.yanzhengma, code);
        click(bind, R.id.next);
        // With the right code but mismatched numbers, the outcome screen offers the personal
        // center; once the numbers match, it offers to go and look.
        assertEquals("个人中心", text(next(bind, FinalActivity.class), R.id.gotowhich));
        type(bind, R.id.confirmphonenumber, "6228480402564890018");
        click(bind, R.id.next);
        assertEquals("前去查看", text(next(bind, FinalActivity.class), R.id.gotowhich));

        BankActivity bank = start(BankActivity.class);
        waitUntil("card", () -> text(bank, R.id.name_bank).equals("农业银行"));
        // The new card shows masked, keeping its first four and last four digits.
        assertEquals("6228***********0018", text(bank, R.id.number_card));
    }
}
