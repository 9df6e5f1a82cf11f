/*
 * Checks the home product list in two ways. One test drives MainActivity against the server and
 * watches an upcoming product's countdown tick, then turn to open for bidding once
 * MainActivity.elapsedSeconds is pushed forward. The other builds ProductsAdapter straight from
 * Gson-parsed entries and reuses the first row's view for the second, to check that a recycled row
 * resets its extra-rate label.
 */
package com.jalrebex.yirongyi.adapter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrebex.yirongyi.AppTestBase;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.ProductInfo;
import com.jalrebex.yirongyi.ui.MainActivity;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProductsMainAdapterTest extends AppTestBase {

    /**
     * Draws the row afresh with no convertView and reads its status text, so each call shows the
     * adapter's current state rather than an old view.
     */
    private static String status(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.pro_status)).getText().toString();
    }

    @Test
    public void upcomingProductCountsDownAndTurnsInvestable() {
        MainActivity main = start(MainActivity.class);
        ListView list = (ListView) main.findViewById(R.id.listview);
        waitUntil("products", () -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        String first = status(list, 1);
        // The hour may read 1 or 2, and adding 7200 seconds later is enough to open the product.
        assertTrue(first, first.matches("即将上标：0天0[12]时\\d\\d分\\d\\d秒"));
        assertEquals("产品状态：招标中", status(list, 2));
        // Waiting for a change proves the countdown ticks on its own before time is pushed
        // forward.
        waitUntil("a tick", () -> !status(list, 1).equals(first));
        MainActivity.elapsedSeconds += 7200; // two hours pass on TimeMainThread's count
        status(list, 1); // the first draw after that turns the row over
        assertEquals("产品状态：招标中", status(list, 1));
        // Row 0 reads 21 hours after the two-hour jump, so it started about 23 hours from opening.
        assertTrue(status(list, 0), status(list, 0).startsWith("即将上标：0天21时"));
    }

    @Test
    public void recycledProductRowShowsItsAreaAndNoStaleExtraRate() {
        Gson gson = new Gson();
        ProductsAdapter adapter = new ProductsAdapter(Arrays.asList(
                gson.fromJson("{borrowType:2,borrowStatus:2,addRate:'1.5'}", ProductInfo.DataEntity.class),
                gson.fromJson("{borrowType:3,borrowStatus:2,addRate:'0'}", ProductInfo.DataEntity.class)), null);
        // Row 0 (type 2, extra rate 1.5) is drawn first and handed back as convertView for row 1
        // (type 3, rate '0'). So pro_bg must show and add_value must be hidden, or the first row's
        // state leaked through.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.pro_bg).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.add_value).getVisibility());
    }
}
