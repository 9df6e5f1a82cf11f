/*
 * Checks paging of the fund records. Page one holds ten records, each starting with a
 * one-character kind mark, and pulling up adds six more while the list keeps its scroll place. A
 * third pull adds nothing, and pulling down brings back the same first page.
 */
package com.jalrebex.yirongyi.ui.personal;

import com.jalrebex.yirongyi.AppTestBase;
import com.jalrebex.yirongyi.R;

import org.junit.Test;

import java.util.List;

import library.PullToRefreshListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MingxiTest extends AppTestBase {

    @Test
    public void fundRecordsShowByPagesWithTheirKindMarks() {
        loginDemo();
        MingxiActivity mingxi = start(MingxiActivity.class);
        PullToRefreshListView list = mingxi.findViewById(R.id.mingxi_list);
        waitUntil("page 1", () -> rows(list).size() == 10);
        List<String> rows = rows(list);
        assertEquals("冻\n投资冻结（稳盈宝B104期）\n2026-11-02 10:00:00\n5000.00\n", rows.get(0));
        assertTrue(rows.toString(), rows.get(3).startsWith("收\n收取利息") && rows.get(6).startsWith("支\n提现")
                && rows.get(8).startsWith("解\n解冻投资"));
        pull(list, true);
        waitUntil("page 2", () -> rows(list).size() == 16);
        assertTrue("kept its place", list.getRefreshableView().getFirstVisiblePosition() > 0);
        assertEquals("收\n充值\n2026-01-10 10:00:00\n100000.00\n", rows(list).get(15));
        pull(list, true);
        // The third page adds no rows, so the wait is for the refreshing label to go away rather
        // than for a row count.
        waitUntil("page 3 answered", () -> !texts(list).contains("正在刷新数据中"));
        assertEquals(16, rows(list).size());
        pull(list, false);
        waitUntil("page 1 again", () -> rows(list).size() == 10);
        assertEquals(rows, rows(list));
    }
}
