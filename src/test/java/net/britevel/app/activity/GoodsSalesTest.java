/*
 * Drives the goods-sales screen under Robolectric against the backend that TestApp holds. Each
 * test signs in as the boss for one shop and opens a tile from the navigation tab. It then waits
 * until the cost text is filled, which marks the end of the first load. The paging test counts the
 * distinct dishes sold in the backend's order data to know how many rows load-more must reach. The
 * other tests check search, the per-dish detail screen and the empty state. Row counts subtract
 * the adapter's trailing footer item.
 */
package net.britevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import net.britevel.app.R;
import net.britevel.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

/** Dish and set-meal sales (tiles 单品统计, 套餐统计): paged list, search, detail per metric. */
@RunWith(RobolectricTestRunner.class)
public class GoodsSalesTest {

    /**
     * Waits for the tile label to be rendered before clicking it, since the navigation tab fills
     * in after the click. It returns only once txv_cost is non-empty, so callers can read the list
     * without racing the first request.
     */
    private static Activity open(String shop, String tile) {
        Activity menu = TestApp.signIn("13800000001", true, shop);
        TestApp.click(menu.getWindow().getDecorView(), "导航");
        TestApp.waitFor(() -> TestApp.find(menu.getWindow().getDecorView(), tile) != null);
        TestApp.click(menu.getWindow().getDecorView(), tile);
        Activity goods = TestApp.follow(menu);
        TestApp.waitFor(() -> ((TextView) goods.findViewById(R.id.txv_cost)).length() > 0);
        return goods;
    }

    /**
     * With no data the footer is the only item, so this gives 0, which the set-meal test relies
     * on.
     */
    private static int rows(Activity goods) {
        // the load-more footer is one more item
        return ((RecyclerView) goods.findViewById(R.id.good_recycleview)).getAdapter().getItemCount() - 1;
    }

    @Test
    public void theDishListLoadsItsSecondPageAtTheEnd() {
        // Collects the distinct goods ids ("g") of shop 101's orders with day 0 and st 4. Items
        // without "g" are skipped, and an id sold in several orders counts once. The set size is
        // the row count expected after the second page.
        Set<Long> sold = new HashSet<>();
        for (JsonObject order : Store.where(TestApp.backend().data, "orders", "shop", 101)) {
            if (order.get("day").getAsInt() == 0 && order.get("st").getAsInt() == 4) {
                for (JsonElement item : order.getAsJsonArray("items")) {
                    if (item.getAsJsonObject().has("g")) {
                        sold.add(item.getAsJsonObject().get("g").getAsLong());
                    }
                }
            }
        }
        Activity goods = open("101", "单品统计");
        // More than ten distinct dishes means the ten-row first page cannot be the whole list, so
        // the scroll really has a page to load.
        assertTrue(sold.size() > 10);
        assertEquals(10, rows(goods));

        RecyclerView list = goods.findViewById(R.id.good_recycleview);
        // The first big scroll reaches the footer and fetches the next page. The second scroll
        // comes after every row is in and must bring up the finished state instead of another
        // request.
        list.scrollBy(0, 5000);
        TestApp.waitFor(() -> rows(goods) == sold.size());
        list.scrollBy(0, 5000);
        TestApp.waitFor(() -> list.findViewById(R.id.load_finish) != null);
        assertEquals(View.VISIBLE, list.findViewById(R.id.load_finish).getVisibility());
    }

    @Test
    public void searchAsksTheServerByNameAndClearOrCancelBringTheListBack() {
        Activity goods = open("101", "单品统计");
        View root = goods.getWindow().getDecorView();
        // img_right opens the search bar. Typing alone then sends the query, and no button is
        // pressed.
        goods.findViewById(R.id.img_right).performClick();
        ((EditText) goods.findViewById(R.id.goods_edt)).setText("鱼");
        // Two rows show that the server filtered by name: both dishes contain the typed character.
        TestApp.waitFor(() -> rows(goods) == 2);
        assertNotNull(TestApp.find(root, "水煮鱼"));
        assertNotNull(TestApp.find(root, "鱼香肉丝"));

        // Clearing the text restores the unfiltered first page of ten.
        goods.findViewById(R.id.good_serch_clear).performClick();
        TestApp.waitFor(() -> rows(goods) == 10);

        ((EditText) goods.findViewById(R.id.goods_edt)).setText("鱼");
        TestApp.waitFor(() -> rows(goods) == 2);
        // The button is only tapped once enabled, because a tap on a disabled view does nothing.
        // Here it cancels the search, and the first page and main content come back.
        TestApp.waitFor(() -> goods.findViewById(R.id.good_serch_bt).isEnabled());
        goods.findViewById(R.id.good_serch_bt).performClick();
        TestApp.waitFor(() -> rows(goods) == 10);
        assertEquals(View.VISIBLE, goods.findViewById(R.id.ll_main_content).getVisibility());
    }

    @Test
    public void aDishOpensItsTotalsAndTheChartPerMetric() {
        Activity goods = open("101", "单品统计");
        // A dish row opens its detail screen, which defaults to the sales-volume metric for today.
        TestApp.click(goods.getWindow().getDecorView(), "水煮鱼");
        Activity detail = TestApp.follow(goods);
        View root = detail.getWindow().getDecorView();
        // today: 1010001 and 1010005, one 水煮鱼 at 88 each
        TestApp.waitFor(() -> TestApp.find(root, "176.00") != null);
        // On the default tab the total field holds a count, 2, not money.
        assertEquals("2", ((TextView) detail.findViewById(R.id.turnover_textview_turnovermoney)).getText().toString());
        assertEquals("今日商品销量分布图", ((TextView) detail.findViewById(R.id.turn_over_turnview)).getText().toString());

        // on the real-price tab a new period still lists amounts, not counts
        detail.findViewById(R.id.ll_receivable).performClick();
        TestApp.click(root, "昨日");
        TestApp.waitFor(() -> "昨日商品实收分布图".equals(((TextView) detail.findViewById(R.id.turn_over_turnview)).getText().toString()));
        RecyclerView slots = detail.findViewById(R.id.turn_over_recyclerview);
        TestApp.waitFor(() -> slots.getChildCount() > 0);
        // yesterday: 1010010 at 18:20, one at 88
        assertEquals("88.00元", ((TextView) slots.getChildAt(0).findViewById(R.id.item_turn_money)).getText().toString());
    }

    @Test
    public void aPeriodWithoutSetMealsShowsNoDataNotTheSearchHint() {
        // shop 104 sold no set meal today
        Activity goods = open("104", "套餐统计");
        // The same screen serves both tiles, and the set-meal tile only changes the title.
        assertEquals("套餐", ((TextView) goods.findViewById(R.id.txv_title)).getText().toString());
        assertEquals(0, rows(goods));
        // With zero rows the no-data view shows and the search-empty hint stays gone, which tells
        // the two empty states apart.
        assertEquals(View.VISIBLE, goods.findViewById(R.id.include_nodata).getVisibility());
        assertEquals(View.GONE, goods.findViewById(R.id.good_nosearch).getVisibility());
    }
}
