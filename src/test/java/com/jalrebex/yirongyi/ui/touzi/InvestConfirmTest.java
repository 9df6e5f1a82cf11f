/*
 * Tests TouziQuerenActivity, the screen reached after an amount passes on a product's detail
 * screen, and its coupon picker HongbaoActivity. confirm() logs the demo user in and gets there,
 * and coupons() opens the picker and waits for its list. row, tap and checked find a coupon by the
 * words in its row. choose() submits, checks the result code and hands the result back to the
 * confirmation with receiveResult. Result code 201 carries cash coupons as amount and cashId; 202
 * carries a single raise coupon as raiseAmount and cashId.
 */
package com.jalrebex.yirongyi.ui.touzi;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalrebex.yirongyi.AppTestBase;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static com.jalrebex.yirongyi.ui.touzi.ProductDetailTest.detail;
import static com.jalrebex.yirongyi.ui.touzi.ProductDetailTest.invest;
import static com.jalrebex.yirongyi.ui.touzi.ProductDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InvestConfirmTest extends AppTestBase {

    /** The demo user types the amount on the product's detail screen and reaches the confirmation. */
    static TouziQuerenActivity confirm(int id, String title, String money) {
        loginDemo();
        ProductDetailActivity detail = detail(id, title);
        invest(detail, money);
        return next(detail, TouziQuerenActivity.class);
    }

    private static HongbaoActivity coupons(TouziQuerenActivity confirm) {
        click(confirm, R.id.hongbao);
        HongbaoActivity hongbao = next(confirm, HongbaoActivity.class);
        // The coupon list is filled after the server answers, so its adapter is polled.
        waitUntil("coupons", () -> list(hongbao).getAdapter() != null);
        return hongbao;
    }

    private static ListView list(HongbaoActivity hongbao) {
        return (ListView) hongbao.findViewById(R.id.listview);
    }

    private static String rows(HongbaoActivity hongbao) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list(hongbao).getAdapter().getCount(); i++) {
            // getView with no view to reuse builds every row afresh, so rows off screen are read
            // too.
            sb.append(texts(list(hongbao).getAdapter().getView(i, null, list(hongbao))));
        }
        return sb.toString();
    }

    /** The row drawn for the coupon whose text holds the given words. */
    private static int row(HongbaoActivity hongbao, String words) {
        ListAdapter adapter = list(hongbao).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The first row whose text holds the words wins, so the words must be unique among
            // coupons.
            if (texts(adapter.getView(i, null, list(hongbao))).contains(words)) {
                return i;
            }
        }
        // A missing coupon fails the test here rather than tapping the wrong row.
        throw new AssertionError("no coupon " + words);
    }

    private static void tap(HongbaoActivity hongbao, String words) {
        int i = row(hongbao, words);
        // Position and id are both the row index.
        list(hongbao).performItemClick(null, i, i);
    }

    private static boolean checked(HongbaoActivity hongbao, String words) {
        // A freshly built view shows the adapter's current choice for that row, so this reads the
        // state after earlier taps.
        View view = list(hongbao).getAdapter().getView(row(hongbao, words), null, list(hongbao));
        return ((CheckBox) view.findViewById(R.id.cb_img)).isChecked();
    }

    /** Submits the choice and hands HongbaoActivity's result back to the confirmation. */
    private static Intent choose(TouziQuerenActivity confirm, HongbaoActivity hongbao, int code) {
        click(hongbao, R.id.submit);
        ShadowActivity shadow = shadowOf(hongbao);
        assertTrue(hongbao.isFinishing());
        // The picker must close with the expected code before its result is passed on.
        assertEquals(code, shadow.getResultCode());
        // Handing the result back by hand is what updates the confirmation's coupon line.
        shadowOf(confirm).receiveResult(hongbao.getIntent(), code, shadow.getResultIntent());
        return shadow.getResultIntent();
    }

    @Test
    public void investConfirmationWithCashCouponInvestsAndMyTabShowsNewBalance() {
        TouziQuerenActivity confirm = confirm(104, "稳盈宝B104期", "1000");
        assertTrue(texts(confirm), texts(confirm).contains("稳盈宝B104期") && texts(confirm).contains("12个月")
                && texts(confirm).contains("\u00A5 1000"));
        HongbaoActivity hongbao = coupons(confirm);
        String rows = rows(hongbao);
        // For 1000 the list shows the 10元 coupon with its 800 floor and both raise coupons, but
        // not the 20元 coupon.
        assertTrue(rows, rows.contains("金额：10元") && rows.contains("使用条件：投资额>=800元") && rows.contains("加息：1.0%")
                && rows.contains("加息：0.5%") && rows.contains("未使用") && !rows.contains("金额：20元"));
        tap(hongbao, "金额：10元");
        tap(hongbao, "金额：10元"); // a second tap clears it
        click(hongbao, R.id.submit);
        // With nothing picked, submitting only shows a notice.
        assertEquals("请选择可用道具", notice(hongbao));
        tap(hongbao, "金额：10元");
        choose(confirm, hongbao, 201);
        // A single 10元 coupon totals 10.00.
        assertEquals("总额:10.00元", text(confirm, R.id.hongbao));
        click(confirm, R.id.submit);
        TouziResultActivity result = next(confirm, TouziResultActivity.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.status1).getVisibility());
        click(result, R.id.gerenzhongxin);
        MainActivity main = next(result, MainActivity.class);
        // 51010.00 equals 52000 − 1000 + 10.
        waitUntil("the new balance", () -> text(main, R.id.user_yue).equals("51010.00"));
    }

    @Test
    public void couponChoiceCombinesCashCouponsWithinAmountAndReturns201() {
        TouziQuerenActivity confirm = confirm(104, "稳盈宝B104期", "3000");
        HongbaoActivity hongbao = coupons(confirm);
        tap(hongbao, "金额：10元");
        tap(hongbao, "金额：8元");
        tap(hongbao, "金额：20元"); // 1000 + 800 + 2000 over 3000
        assertEquals("道具金额大于投资额", notice(hongbao));
        tap(hongbao, "金额：30元");
        assertEquals("道具金额大于投资额", notice(hongbao));
        // The refused taps leave only 10元 and 8元 checked.
        assertTrue(checked(hongbao, "金额：10元") && checked(hongbao, "金额：8元"));
        assertFalse(checked(hongbao, "金额：30元") || checked(hongbao, "金额：20元"));
        Intent result = choose(confirm, hongbao, 201);
        // 18 = 10 + 8.
        assertEquals(18.0, result.getDoubleExtra("amount", 0), 0.001);
        // cashId lists the picked coupon ids, each followed by a comma, the last one included.
        assertEquals("201,205,", result.getStringExtra("cashId"));
        assertEquals("总额:18.00元", text(confirm, R.id.hongbao));
    }

    @Test
    public void raiseCouponIsUsedAloneAndReturns202() {
        TouziQuerenActivity confirm = confirm(104, "稳盈宝B104期", "1000");
        HongbaoActivity hongbao = coupons(confirm);
        tap(hongbao, "金额：10元");
        tap(hongbao, "加息：1.0%");
        // Picking a raise coupon clears the cash coupon picked before it.
        assertFalse(checked(hongbao, "金额：10元"));
        tap(hongbao, "金额：8元");
        // A cash coupon can't join a raise coupon.
        assertEquals("加息劵只能单独使用", notice(hongbao));
        assertFalse(checked(hongbao, "金额：8元"));
        tap(hongbao, "加息：0.5%");
        // A second raise coupon replaces the first, so at most one is picked.
        assertFalse(checked(hongbao, "加息：1.0%"));
        assertTrue(checked(hongbao, "加息：0.5%"));
        Intent result = choose(confirm, hongbao, 202);
        assertEquals(0.5, result.getDoubleExtra("raiseAmount", 0), 0.001);
        // A raise coupon's cashId is its single id with no trailing comma, unlike the cash list.
        assertEquals("209", result.getStringExtra("cashId"));
        // The rate is shown with two decimals, 0.5 as 0.50%.
        assertEquals("加息：0.50%", text(confirm, R.id.hongbao));
    }

    @Test
    public void investConfirmationHidesCouponsForNoviceAndShowsServerRefusal() {
        TouziQuerenActivity novice = confirm(103, "新手专享103期", "1000");
        // The novice product shows 新手标 as its name rather than its title.
        assertEquals("新手标", text(novice, R.id.name));
        // Coupons are hidden but keep their space: INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, novice.findViewById(R.id.toolLayout).getVisibility());
        ProductDetailActivity detail = detail(106, "稳盈宝C106期");
        invest(detail, "300");
        // Two confirmations for product 106 are opened before either is sent.
        TouziQuerenActivity first = next(detail, TouziQuerenActivity.class);
        invest(detail, "300");
        TouziQuerenActivity second = next(detail, TouziQuerenActivity.class);
        click(first, R.id.submit);
        next(first, TouziResultActivity.class);
        click(second, R.id.submit);
        // After the first 300 goes through, the server refuses the second with a later notice that
        // the project is full.
        waitUntil("the refusal", () -> notice(second).equals("项目已满标"));
    }
}
