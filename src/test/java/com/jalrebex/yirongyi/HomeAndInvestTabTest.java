/*
 * Drives MainActivity's home, invest and about tabs and TurnUrlActivity against the lending server
 * that AppTestBase starts. Each test waits on the main looper for the server's answers, then reads
 * row texts, taps banners and rows, or pulls the invest list. The private rows and drag helpers
 * here take a ListView and int coordinates, so they sit beside AppTestBase's versions rather than
 * replacing them: rows counts adapter items, and drag moves in four steps.
 */
package com.jalrebex.yirongyi;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.jalrebex.yirongyi.ui.MainActivity;
import com.jalrebex.yirongyi.ui.home.TurnUrlActivity;
import com.jalrebex.yirongyi.ui.main.TimeMainThread;
import com.jalrebex.yirongyi.ui.touzi.ProductDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.PullToRefreshListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeAndInvestTabTest extends AppTestBase {

    @Test
    public void homeTabShowsBannersAndCountingDownProductsThatOpenOnTap() {
        MainActivity main = start(MainActivity.class);
        ListView list = main.findViewById(R.id.listview);
        waitUntil("home products", () -> list.getCount() == 5);
        String shown = texts(list);
        assertTrue(shown, shown.contains("稳盈宝A101期\n") && shown.contains("即将上标："));
        // The first snapshot is kept so the test moves on only after the countdown text has
        // changed at least once; the next line then checks the moved value.
        waitUntil("the countdown to move", () -> !texts(list).equals(shown));
        assertTrue(texts(list), texts(list).contains("即将上标：0天23时"));
        // texts only sees attached views, so the list is scrolled to its end, in 50 steps of 100
        // px, before the last product's row is read.
        scrollBy(list, 5000);
        assertTrue(texts(list), texts(list).contains("优选债权105期\n9.00\n") && texts(list).contains("2027-03-31"));

        // The banner pager sits two first-child levels below viewpager_parent, and each of its
        // children is one banner page.
        ViewGroup pager = (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.viewpager_parent)).getChildAt(0)).getChildAt(0);
        Map<String, String> banners = new HashMap<>();
        // Each page is clicked, and its url and title are keyed by url. Pages that repeat a banner
        // count once, so the size check counts distinct banners.
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertTrue(pager.getChildAt(i).performClick());
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(TurnUrlActivity.class.getName(), opened.getComponent().getClassName());
            banners.put(opened.getStringExtra("url"), opened.getStringExtra("title"));
        }
        assertEquals(3, banners.size());
        assertEquals("新手专享 年化12%", banners.get("http://www.lender.example/wap/activity/newcomer.html"));
        assertEquals("银行存管 安全保障", banners.get("http://www.lender.example/wap/activity/safety.html"));

        // What is checked are the extras of the started intent, not the id argument passed to the
        // click.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(102, detail.getIntExtra("id", 0));
        assertEquals("稳盈宝A102期", detail.getStringExtra("name"));
    }

    @Test
    public void investTabPagesWithPullUpAndReloadsWithPullDown() {
        MainActivity main = start(MainActivity.class);
        tab(main, R.id.btn_touzi);
        PullToRefreshListView pull = main.findViewById(R.id.listview);
        ListView list = pull.getRefreshableView();
        // Page 1 holds ten products; rows here excludes the list's header and footer views.
        waitUntil("page 1", () -> rows(list) == 10);
        assertTrue(texts(list).contains("稳盈宝A101期"));
        scrollBy(list, 5000);
        assertTrue(texts(list).contains("稳盈宝G110期"));
        // A drag from y 300 up to y 100 at the list's end is a pull up, which asks for the next
        // page. The count goes from 10 to 13.
        drag(pull, 300, 100);
        waitUntil("page 2", () -> rows(list) == 13);
        scrollBy(list, 5000);
        assertTrue(texts(list).contains("稳盈宝H112期"));
        // A second pull up finds no further page. The app shows a toast, and the row count stays
        // at 13.
        drag(pull, 300, 100);
        waitUntil("the last page notice", () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13, rows(list));
        scrollBy(list, -5000);
        // Back at the top, a drag down from 100 to 300 reloads page 1, so the list drops back to
        // ten rows.
        drag(pull, 100, 300);
        waitUntil("page 1 again", () -> rows(list) == 10);
        // Position 1 here maps to product 101, the first product of the reloaded page.
        list.performItemClick(null, 1, 0);
        assertEquals(101, shadowOf(main).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void investTabWithNoProductsShowsAnEmptyList() throws ReflectiveOperationException {
        // The server has no accessor for its products, so its private state field st and the
        // products list inside it are reached by reflection.
        Field st = server.getClass().getDeclaredField("st");
        st.setAccessible(true);
        Object state = st.get(server);
        Field products = state.getClass().getDeclaredField("products");
        products.setAccessible(true);
        ((List<?>) products.get(state)).clear(); // the server answers page 1 with no data
        MainActivity main = start(MainActivity.class);
        tab(main, R.id.btn_touzi);
        Object touzi = main.getFragmentManager().findFragmentById(R.id.fragment);
        // With no products the row count reads 0 both before and after the answer. Waiting for
        // TouziFragment's timeThread to run is the sign that page 1 was handled.
        waitUntil("page 1", () -> ReflectionHelpers.<TimeMainThread>getField(touzi, "timeThread").isRunning());
        assertEquals(0, rows(((PullToRefreshListView) main.findViewById(R.id.listview)).getRefreshableView()));
    }

    @Test
    public void aboutTabShowsAboutPageAndKeepsLinksInside() {
        MainActivity main = start(MainActivity.class);
        tab(main, R.id.btn_about);
        WebView web = main.findViewById(R.id.about_webview);
        assertEquals("http://www.lender.example/wap/about.html", shadowOf(web).getLastLoadedUrl());
        // Returning true means the WebView client keeps the link and loads it in the same WebView,
        // which the next assert confirms.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.lender.example/wap/team.html"));
        assertEquals("http://www.lender.example/wap/team.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void webPageLoadsItsUrlWithTheUserId() {
        String url = "http://www.lender.example/wap/activity/invite.html";
        // Without a login the page appends userid=0; after loginDemo the demo user appends
        // userid=1.
        Intent intent = new Intent(context(), TurnUrlActivity.class).putExtra("url", url).putExtra("title", "邀请好友 共享红包");
        TurnUrlActivity page = start(TurnUrlActivity.class, intent);
        assertTrue(texts(page).contains("邀请好友 共享红包"));
        assertEquals(url + "?userid=0", shadowOf((WebView) page.findViewById(R.id.guanyu_webview)).getLastLoadedUrl());
        loginDemo();
        // A new activity is started after login because the user id is read when the page starts.
        WebView web = start(TurnUrlActivity.class, intent).findViewById(R.id.guanyu_webview);
        assertEquals(url + "?userid=1", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.lender.example/wap/help.html"));
        assertEquals("http://www.lender.example/wap/help.html?userid=1", shadowOf(web).getLastLoadedUrl());
        // A URL that already has a query gets the id with &, so ?tab=2 becomes ?tab=2&userid=1.
        // One that already carries userid is loaded unchanged, and a link to another host gets no
        // id.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.lender.example/wap/help.html?tab=2");
        assertEquals("http://www.lender.example/wap/help.html?tab=2&userid=1", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.lender.example/wap/help.html?userid=1");
        assertEquals("http://www.lender.example/wap/help.html?userid=1", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://news.example/a.html");
        assertEquals("http://news.example/a.html", shadowOf(web).getLastLoadedUrl());
    }

    /** A tap on a tab: a RadioButton has no click listener, so AppTestBase.click would refuse it. */
    static void tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Idling the main looper lets the fragment switch that the click posts take place before
        // the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rows(ListView list) {
        // Counts the adapter's items without the pull header and footer views, not their texts.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void scrollBy(ListView list, int dy) {
        // dy is split into 50 scrolls, so 5000 gives 50 steps of 100 px. Integer division drops
        // any remainder below 50.
        for (int i = 0; i < 50; i++) {
            list.scrollListBy(dy / 50);
        }
    }

    /** Presses on the list at fromY, moves to toY (200 px, over the 40 dp of PullToRefreshBase) and lets go. */
    private static void drag(View view, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        // DOWN at fromY, then MOVEs at each quarter of the way, then UP at toY. From 300 to 100
        // the moves go to 250, 200, 150 and 100.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, toY, 0));
        // Runs whatever the pull posted, such as the refresh listener's request.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
