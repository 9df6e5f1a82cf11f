/*
 * Checks paging of the reward coupon list. The first page holds ten coupons and pulling up adds a
 * second page of two. A further pull up only brings a last-page toast and leaves twelve rows, and
 * pulling down reloads just the first page.
 */
package com.jalrebex.yirongyi.ui.personal;

import com.jalrebex.yirongyi.AppTestBase;
import com.jalrebex.yirongyi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import library.PullToRefreshListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HongbaoListTest extends AppTestBase {

    @Test
    public void rewardsShowCouponsByPages() {
        loginDemo();
        MyHongbaoActivity hongbao = start(MyHongbaoActivity.class);
        PullToRefreshListView list = hongbao.findViewById(R.id.listview);
        waitUntil("page 1", () -> rows(list).size() == 10);
        List<String> rows = rows(list);
        assertEquals("金额：10元\n未使用\n使用条件：投资额>=1000元\n有效期：2026-01-01~2030-12-31\n", rows.get(0));
        assertTrue(rows.toString(), rows.get(3).contains("已使用") && rows.get(7).startsWith("加息：1.0%\n未使用"));
        // pull(list, true) is the pull-up that loads the next page; pull(list, false) is the
        // pull-down refresh.
        pull(list, true);
        waitUntil("page 2", () -> rows(list).size() == 12);
        assertTrue(rows(list).get(10), rows(list).get(10).startsWith("金额：100元\n未使用\n使用条件：投资额>=10000元"));
        pull(list, true);
        waitUntil("the last page", () -> "当前已经是最后一页".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, rows(list).size());
        pull(list, false);
        waitUntil("page 1 again", () -> rows(list).size() == 10);
    }
}
