/*
 * Tests YitouActivity's list of invested projects, which switches between three tabs on one
 * PullToRefreshListView and loads the first tab in pages. rows and pull come from AppTestBase. As
 * the row counts show, pull(list, true) loads the next page and pull(list, false) starts over from
 * the first. Rows are matched with (?s) so that .* runs across the line breaks between a row's
 * texts.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.view.View;

import com.jalrebex.yirongyi.AppTestBase;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import library.PullToRefreshListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class YitouTest extends AppTestBase {

    @Test
    public void investedProjectsShowThreeTabsByPages() {
        loginDemo();
        YitouActivity yitou = start(YitouActivity.class);
        PullToRefreshListView list = yitou.findViewById(R.id.listview);
        waitUntil("repaying, page 1", () -> rows(list).size() == 10);
        assertTrue(rows(list).get(0), rows(list).get(0).matches("(?s)稳盈宝G110期.*1000.00.*4/6.*"));
        pull(list, true);
        // Page 2 adds just 2 rows, 10 + 2 = 12, and no page follows it.
        waitUntil("repaying, page 2", () -> rows(list).size() == 12);
        assertTrue(rows(list).get(11), rows(list).get(11).matches("(?s)稳盈宝F109期.*8333.33.*7/12.*"));
        pull(list, true);
        waitUntil("the last page", () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // A load past the end keeps the 12 rows and shows a toast.
        assertEquals(12, rows(list).size());
        pull(list, false);
        // A reload drops back to the first 10 rows instead of adding to them.
        waitUntil("page 1 again", () -> rows(list).size() == 10);
        pull(list, true);
        waitUntil("repaying, page 2 again", () -> rows(list).size() == 12);

        click(yitou, R.id.toubiao_layout);
        // The bidding tab replaces the rows with its own 4.
        waitUntil("bidding", () -> rows(list).size() == 4);
        assertTrue(rows(list).toString(), rows(list).get(0).matches("(?s)优选债权105期.*3000.00.*2026-11-06.*")
                && rows(list).get(3).contains("稳盈宝E108期"));
        click(yitou, R.id.jieshu_layout);
        waitUntil("finished", () -> rows(list).size() == 3);
        assertTrue(rows(list).toString(), rows(list).get(0).contains("稳盈宝H112期") && rows(list).get(2).contains("新手标"));
    }

    @Test
    public void investedProjectsSayNoDataOnEachTabForUserWithoutInvestments() {
        login("fresh2025", "fresh123");
        // The screen is opened only after the login bean is set.
        waitUntil("login", () -> MyApplication.getLoginUtils().getLoginBean() != null);
        YitouActivity yitou = start(YitouActivity.class);
        View empty = yitou.findViewById(R.id.empty);
        waitUntil("repaying empty", () -> empty.getVisibility() == View.VISIBLE);
        yitou.findViewById(R.id.toubiao_layout).performClick();
        // Switching tabs hides the empty view at once. It shows again only when the bidding load
        // also comes back empty.
        assertEquals(View.GONE, empty.getVisibility());
        waitUntil("bidding empty", () -> empty.getVisibility() == View.VISIBLE);
        assertTrue(texts(yitou).contains("暂无数据"));
        assertEquals(0, rows(yitou.findViewById(R.id.listview)).size());
    }
}
