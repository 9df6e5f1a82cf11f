/*
 * Drives the product detail screen under Robolectric: detail() opens a product by id and title and
 * waits for the details that load in the background, and invest() types an amount, taps invest and
 * returns the notice shown. Each test then checks that notice, the latest dialog or the next
 * started activity. Login state is shared through the application's login utilities, so tests that
 * need a user log in before opening a product. Two tests change the activity's private fields by
 * reflection.
 */
package com.jalrebex.yirongyi.ui.touzi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalrebex.yirongyi.AppTestBase;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.ProductDetailInfo;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.ui.personal.LoginActivity;
import com.jalrebex.yirongyi.ui.personal.ShimingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductDetailTest extends AppTestBase {

    /** Opens the product as the home list does and waits for its details. */
    static ProductDetailActivity detail(int id, String title) {
        Intent intent = new Intent(context(), ProductDetailActivity.class).putExtra("id", id).putExtra("name", title);
        ProductDetailActivity detail = start(ProductDetailActivity.class, intent);
        // An empty remaining-amount text means the detail request has not answered yet.
        waitUntil("details", () -> text(detail, R.id.shengyu).length() > 0);
        shadowOf(detail).clearNextStartedActivities(); // one queue for the app: drop what the login started
        return detail;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types an amount, taps invest and gives the notice shown. */
    static String invest(BaseActivity screen, String amount) {
        type(screen, R.id.touzi_total, amount);
        click(screen, R.id.touzibtn);
        return notice(screen);
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog() gives null when no dialog has been shown, so a missing dialog fails
        // here with a NullPointerException rather than a clean assertion.
        assertTrue(dialog.isShowing());
        return texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void productDetailShowsDetailsChecksAmountAndOpensConfirmation() {
        loginDemo();
        ProductDetailActivity detail = detail(104, "稳盈宝B104期");
        String shown = texts(detail);
        assertTrue(shown, shown.contains("稳盈宝B104期") && shown.contains("264000.00元") && shown.contains("12个月")
                && shown.contains("按月等额本息还款") && shown.contains("100元") && shown.contains("借款 500000"));
        assertEquals("投资金额不能小于100", invest(detail, "50"));
        invest(detail, "1000");
        // 1000 passes every check for the demo user, so the tap opens the confirmation screen,
        // which shows the amount after a yen sign.
        TouziQuerenActivity confirm = next(detail, TouziQuerenActivity.class);
        assertTrue(texts(confirm).contains("\u00A5 1000"));
        click(detail, R.id.jieshao);
        CangpinDescribeActivity describe = next(detail, CangpinDescribeActivity.class);
        assertTrue(texts(describe).contains("项目详情"));
    }

    @Test
    public void productDetailCountsDownAndOpensForInvesting() {
        ProductDetailActivity detail = detail(102, "稳盈宝A102期");
        String first = text(detail, R.id.time);
        // Product 102 opens in one to three hours, shown in the Util.format2 layout; until then
        // the invest status row is hidden and the status line says the product is about to open.
        assertTrue(first, first.matches("剩余时间：\n0天\n0[12]:[0-5][0-9]:[0-5][0-9]"));
        assertEquals(View.GONE, detail.findViewById(R.id.status1).getVisibility());
        assertEquals("即将上标", text(detail, R.id.huankuan));
        // A changed text proves that a timer redraws the countdown on each tick rather than once
        // at load.
        waitUntil("a tick", () -> !text(detail, R.id.time).equals(first));
        // The screen holds the wait in a field named tenderTimer; with zero the next tick treats
        // the product as open, so the test needs no real wait.
        ReflectionHelpers.setField(detail, "tenderTimer", 0L); // the opening time comes
        waitUntil("opening", () -> detail.findViewById(R.id.status1).getVisibility() == View.VISIBLE);
        assertEquals("产品状态\n招标中", text(detail, R.id.time));
        assertEquals(View.GONE, detail.findViewById(R.id.huankuan).getVisibility());
    }

    @Test
    public void productDetailAsksLoggedOutUserToLogInAndUnverifiedUserToVerify() {
        // With no login, tapping invest shows the login prompt instead of a notice.
        ProductDetailActivity detail = detail(104, "稳盈宝B104期");
        invest(detail, "1000");
        assertTrue(dialogText().contains("你还没有登录，现在去登录？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        next(detail, LoginActivity.class);
        login("fresh2025", "fresh123");
        waitUntil("login", () -> MyApplication.getLoginUtils().getLoginBean() != null);
        // On this newly opened screen the user is logged in but has no verified name, so invest
        // shows a dialog whose bind button leads to verification.
        ProductDetailActivity again = detail(104, "稳盈宝B104期");
        invest(again, "1000");
        ShadowDialog.getLatestDialog().findViewById(R.id.id_bind).performClick();
        next(again, ShimingActivity.class);
    }

    @Test
    public void productDetailRefusesEmptyAndMalformedAmounts() {
        loginDemo();
        ProductDetailActivity detail = detail(104, "稳盈宝B104期");
        assertEquals("投资金额不能为空", invest(detail, ""));
        assertEquals("投资金额不合法", invest(detail, "12a"));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void productDetailInvestsInUncappedProductAndTakesDecimalAmount() {
        loginDemo();
        ProductDetailActivity detail = detail(104, "稳盈宝B104期");
        // A maximum of "0" means no per-user cap, so both 1000 and the decimal 1000.5 reach the
        // confirmation screen.
        ReflectionHelpers.<ProductDetailInfo.DataEntity>getField(detail, "data").setMaxTenderedSum("0"); // no cap
        invest(detail, "1000");
        next(detail, TouziQuerenActivity.class);
        invest(detail, "1000.5");
        next(detail, TouziQuerenActivity.class);
    }

    @Test
    public void productDetailHoldsAmountToProductLimitsAndBalance() {
        loginDemo();
        ProductDetailActivity last = detail(106, "稳盈宝C106期");
        // Product 106 has less left than its minimum, so only the exact remainder, 300, is
        // accepted.
        assertEquals("您的投标金额必须为300元", invest(last, "500"));
        ProductDetailActivity credit = detail(105, "优选债权105期");
        assertTrue(texts(credit).contains("债券截止日\n2027-03-31"));
        assertEquals("投标金额不能小于1000元", invest(credit, "500"));
        ProductDetailActivity novice = detail(103, "新手专享103期");
        assertTrue(texts(novice).contains("新手标\n") && texts(novice).contains("30天"));
        // 40000 trips the remaining-amount check and 20000 trips the per-user maximum of 10000, so
        // the remaining amount is checked first.
        assertEquals("投资金额不能大于38000元", invest(novice, "40000"));
        assertEquals("投资金额不能大于最大投资金额10000元", invest(novice, "20000"));
        ProductDetailActivity big = detail(104, "稳盈宝B104期");
        assertEquals("可用金额不足", invest(big, "60000"));
        assertNull(shadowOf(big).getNextStartedActivity());
        invest(last, "300");
        next(last, TouziQuerenActivity.class);
    }
}
