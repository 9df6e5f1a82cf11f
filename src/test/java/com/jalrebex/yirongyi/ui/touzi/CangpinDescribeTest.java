/*
 * Tests CangpinDescribeActivity, reached from a product's detail screen through its introduction
 * row, with helpers shared from ProductDetailTest. describe() opens it for a product id and title,
 * and page() reads the HTML one of its WebViews was given. invest() types and submits an amount,
 * and its result is the refusal text where one is shown. When the amount passes, the confirmation
 * screen opens instead. The tests cover the text pages, the photo grid and viewer, the login and
 * real-name gates, and the amount rules per product.
 */
package com.jalrebex.yirongyi.ui.touzi;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;

import com.jalrebex.yirongyi.AppTestBase;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.PhotosInfo;
import com.jalrebex.yirongyi.bean.ProductDetailInfo;
import com.jalrebex.yirongyi.ui.personal.LoginActivity;
import com.jalrebex.yirongyi.ui.personal.ShimingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static com.jalrebex.yirongyi.ui.touzi.ProductDetailTest.detail;
import static com.jalrebex.yirongyi.ui.touzi.ProductDetailTest.dialogText;
import static com.jalrebex.yirongyi.ui.touzi.ProductDetailTest.invest;
import static com.jalrebex.yirongyi.ui.touzi.ProductDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CangpinDescribeTest extends AppTestBase {

    /** Opens the product's detail screen and its introduction row. */
    static CangpinDescribeActivity describe(int id, String title) {
        ProductDetailActivity detail = detail(id, title);
        click(detail, R.id.jieshao);
        return next(detail, CangpinDescribeActivity.class);
    }

    private static String page(CangpinDescribeActivity describe, int id) {
        // Reads the last HTML data loaded into the WebView with that id, not a URL.
        return shadowOf((WebView) describe.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void projectDescriptionShowsPagesLoadsPhotosOpensViewerAndInvests() {
        loginDemo();
        CangpinDescribeActivity describe = describe(104, "稳盈宝B104期");
        assertTrue(page(describe, R.id.web1).contains("平台加息1.5%"));
        assertTrue(page(describe, R.id.web2).contains("担保方：示例融资担保有限公司"));
        GridView grid = (GridView) describe.findViewById(R.id.gridview);
        click(describe, R.id.jiazai);
        // The grid stays empty until the dialog shown by the first click is confirmed.
        assertNull(grid.getAdapter());
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        waitUntil("photos", () -> grid.getAdapter() != null);
        // Product 104 has three photos, and afterwards the button's text reads 加载完成.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("加载完成", text(describe, R.id.jiazai));
        // Tapping the third photo opens the viewer with the whole list, starting on that same
        // index, 2.
        grid.performItemClick(null, 2, 2);
        PhotoPagerActivity pager = next(describe, PhotoPagerActivity.class);
        ArrayList<PhotosInfo.DataEntity> photos = pager.getIntent().getParcelableArrayListExtra("data");
        assertTrue(photos.get(0).getImgPath().endsWith("104-1.jpg") && photos.get(2).getImgPath().endsWith("104-3.jpg"));
        assertEquals(2, ((ViewPager) pager.findViewById(R.id.viewpager)).getCurrentItem());
        // Zero is refused, while 1000 goes on to the confirmation with ¥ 1000 shown.
        assertEquals("投资金额必须大于0", invest(describe, "0"));
        invest(describe, "1000");
        assertTrue(texts(next(describe, TouziQuerenActivity.class)).contains("\u00A5 1000"));
    }

    @Test
    public void projectDescriptionAsksLoggedOutUserToLogInAndUnverifiedUserToVerify() {
        CangpinDescribeActivity describe = describe(104, "稳盈宝B104期");
        // Logged out, investing only shows a login prompt.
        invest(describe, "1000");
        assertTrue(dialogText().contains("你还没有登录，现在去登录？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        next(describe, LoginActivity.class);
        login("fresh2025", "fresh123");
        waitUntil("login", () -> MyApplication.getLoginUtils().getLoginBean() != null);
        // After logging in as an unverified user, a fresh describe screen is opened, and investing
        // there shows the real-name dialog instead.
        CangpinDescribeActivity again = describe(104, "稳盈宝B104期");
        invest(again, "1000");
        ShadowDialog.getLatestDialog().findViewById(R.id.id_bind).performClick();
        next(again, ShimingActivity.class);
    }

    @Test
    public void projectDescriptionRefusesEmptyAndMalformedAmounts() {
        loginDemo();
        CangpinDescribeActivity describe = describe(104, "稳盈宝B104期");
        assertEquals("投资金额不能为空", invest(describe, ""));
        assertEquals("投资金额不合法", invest(describe, "12a"));
        // Neither refusal starts a screen.
        assertNull(shadowOf(describe).getNextStartedActivity());
    }

    @Test
    public void projectDescriptionInvestsDecimalAmountUncappedProductAndWithoutLoginBean() {
        loginDemo();
        CangpinDescribeActivity describe = describe(104, "稳盈宝B104期");
        invest(describe, "1000.5");
        next(describe, TouziQuerenActivity.class);
        // The product is read from the private field productInfo by reflection, so renaming that
        // field breaks this test. Changes made to it act on the open screen.
        ProductDetailInfo.DataEntity product = ReflectionHelpers.getField(describe, "productInfo");
        product.setMaxTenderedSum("0"); // no cap
        invest(describe, "1000");
        next(describe, TouziQuerenActivity.class);
        // A null cap is accepted like 0.
        product.setMaxTenderedSum(null);
        MyApplication.getLoginUtils().setLoginBean(null); // as after a restart: the login flag is stored, the bean is not
        invest(describe, "1000");
        next(describe, TouziQuerenActivity.class);
    }

    @Test
    public void projectDescriptionHoldsAmountToProductLimitsAndBalance() {
        loginDemo();
        CangpinDescribeActivity last = describe(106, "稳盈宝C106期");
        // Product 106 takes exactly 300, so 500 is refused; the same screen takes 300 at the end.
        assertEquals("您的投标金额必须为300元", invest(last, "500"));
        // Product 105 has a floor of 1000.
        assertEquals("投标金额不能小于1000元", invest(describe(105, "优选债权105期"), "500"));
        CangpinDescribeActivity novice = describe(103, "新手专享103期");
        // For product 103, 40000 breaks the 38000 limit first. 20000 is under 38000 but over the
        // 10000 per-investment maximum, so each check has its own message.
        assertEquals("投资金额不能大于38000元", invest(novice, "40000"));
        assertEquals("投资金额不能大于最大投资金额10000元", invest(novice, "20000"));
        CangpinDescribeActivity big = describe(104, "稳盈宝B104期");
        // 60000 is more than the demo user's 52000 balance.
        assertEquals("可用金额不足", invest(big, "60000"));
        assertNull(shadowOf(big).getNextStartedActivity());
        invest(last, "300");
        next(last, TouziQuerenActivity.class);
    }
}
