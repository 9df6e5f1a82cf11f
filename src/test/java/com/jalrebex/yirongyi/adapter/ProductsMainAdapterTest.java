package com.jalrebex.yirongyi.adapter;

import android.widget.ListView;
import android.widget.TextView;

import com.jalrebex.yirongyi.AppTestBase;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.ui.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProductsMainAdapterTest extends AppTestBase {

    private static String status(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.pro_status)).getText().toString();
    }

    @Test
    public void upcomingProductCountsDownAndTurnsInvestable() {
        MainActivity main = start(MainActivity.class);
        ListView list = (ListView) main.findViewById(R.id.listview);
        waitUntil("products", () -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        String first = status(list, 1);
        assertTrue(first, first.matches("即将上标：0天0[12]时\\d\\d分\\d\\d秒"));
        assertEquals("产品状态：招标中", status(list, 2));
        waitUntil("a tick", () -> !status(list, 1).equals(first));
        MainActivity.how += 7200; // two hours pass on TimeMainThread's count
        status(list, 1); // the first draw after that turns the row over
        assertEquals("产品状态：招标中", status(list, 1));
        assertTrue(status(list, 0), status(list, 0).startsWith("即将上标：0天21时"));
    }
}
