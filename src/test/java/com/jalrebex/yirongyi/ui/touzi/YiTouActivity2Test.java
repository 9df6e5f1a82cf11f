/*
 * Checks the three tabs of the invested-projects screen: repaying, bidding and finished. Each
 * tab's pull-to-refresh list exists only after its tab is clicked. It fills its first page and
 * loads another page on a pull-up. The second test uses a user with no investments and expects the
 * empty-data text on every tab.
 */
package com.jalrebex.yirongyi.ui.touzi;

import android.widget.ListView;
import android.widget.TextView;

import com.jalrebex.yirongyi.AppTestBase;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;

import org.junit.Test;

import library.PullToRefreshListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class YiTouActivity2Test extends AppTestBase {

    @Test
    public void investedProjectsSecondScreenFillsEachTab() {
        loginDemo();
        YiTouActivity2 yitou = start(YiTouActivity2.class);
        // The first page of repaying investments holds ten rows.
        waitUntil("repaying", () -> rows(yitou.findViewById(R.id.id_huikuan_pulllistview)).size() == 10);
        String repaying = rows(yitou.findViewById(R.id.id_huikuan_pulllistview)).get(0);
        assertTrue(repaying, repaying.matches("(?s)稳盈宝G110期.*1000.00.*4/6.*"));
        // Pulling up fetches page two, which adds two rows to make twelve.
        pull(yitou.findViewById(R.id.id_huikuan_pulllistview), true);
        waitUntil("repaying, page 2", () -> rows(yitou.findViewById(R.id.id_huikuan_pulllistview)).size() == 12);
        click(yitou, R.id.toubiao_layout);
        // The list view is null until the tab's content is shown, hence the null check before
        // counting rows.
        waitUntil("bidding", () -> yitou.findViewById(R.id.id_toubiao_pulllistview) != null
                && rows(yitou.findViewById(R.id.id_toubiao_pulllistview)).size() == 4);
        PullToRefreshListView toubiao = yitou.findViewById(R.id.id_toubiao_pulllistview);
        pull(toubiao, true);
        ListView list = toubiao.getRefreshableView();
        // The adapter's last item is the pull-up footer. Its label keeps the loading text until
        // the page-two request ends. The row count then stays at four, which shows that the second
        // page added nothing.
        TextView pullUpLabel = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        waitUntil("bidding, page 2", () -> !pullUpLabel.getText().toString().equals("正在刷新数据中"));
        assertEquals(4, rows(toubiao).size());
        String bidding = String.join("|", rows(toubiao));
        // Joining the rows with "|" lets one pattern check both the content and the order of the
        // rows.
        assertTrue(bidding, bidding.matches("(?s)优选债权105期.*3000.00.*2026-11-06.*稳盈宝E108期.*20000.00.*"));
        click(yitou, R.id.jieshu_layout);
        waitUntil("finished", () -> yitou.findViewById(R.id.id_jieshu_pulllistview) != null
                && rows(yitou.findViewById(R.id.id_jieshu_pulllistview)).size() == 3);
        PullToRefreshListView jieshu = yitou.findViewById(R.id.id_jieshu_pulllistview);
        String finished = String.join("|", rows(jieshu));
        assertTrue(finished, finished.matches("(?s)稳盈宝H112期.*108.49.*1/1.*新手专享113期.*"));
        pull(jieshu, true);
        waitUntil("finished, page 2", () -> !texts(jieshu).contains("正在刷新数据中"));
        assertEquals(3, rows(jieshu).size());
        // Back on the repaying tab the count is ten, not the twelve loaded before, so the tab
        // starts over from page one.
        click(yitou, R.id.huikuan_layout);
        waitUntil("repaying again", () -> yitou.findViewById(R.id.id_huikuan_pulllistview) != null
                && rows(yitou.findViewById(R.id.id_huikuan_pulllistview)).size() == 10);
    }

    @Test
    public void investedProjectsSecondScreenSaysNoDataOnEachTabForUserWithoutInvestments() {
        login("fresh2025", "fresh123");
        waitUntil("login", () -> MyApplication.getLoginUtils().getLoginBean() != null);
        YiTouActivity2 yitou = start(YiTouActivity2.class);
        int[][] tabs = {{R.id.huikuan_layout, R.id.id_huikuan_pulllistview},
                {R.id.toubiao_layout, R.id.id_toubiao_pulllistview}, {R.id.jieshu_layout, R.id.id_jieshu_pulllistview}};
        for (int[] tab : tabs) {
            click(yitou, tab[0]);
            waitUntil("no data on tab " + tab[1], () -> yitou.findViewById(tab[1]) != null
                    && texts(yitou.findViewById(tab[1])).contains("暂无数据"));
        }
    }
}
