package net.britevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.TestApp;
import net.britevel.app.utils.NumberFormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DATA.md: 101 today has 4 paid orders, turnover 1284. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {

    /** The figures one column of a list shows ("2单", "1038.00元"), as numbers. */
    static List<Double> figures(RecyclerView list, int id) {
        // Checks shop statistics screens (areas, party sizes, payments and tables) against a
        // shop's known order count and turnover, and that a row opens a detail screen showing the
        // same figure. figures reads one column of the visible rows as numbers and sum adds them,
        // so totals can be compared with the shop's figures. Tab clicks switch the metric between
        // orders and amounts, and figures is read again after each switch. The always-true wait at
        // the start lets pending UI work run so the rows are current.
        TestApp.waitFor(() -> true);
        List<Double> figures = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String shown = ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
            // Strips everything except digits and dots before parsing, so 1038.00元 becomes 1038.00
            // and 2单 becomes 2.
            figures.add(NumberFormatUtils.obj2double(shown.replaceAll("[^0-9.]", ""), 0));
        }
        return figures;
    }

    static double sum(List<Double> figures) {
        double sum = 0;
        for (double figure : figures) {
            sum += figure;
        }
        return sum;
    }

    @Test
    public void areasShareTodaysOrdersAndAnAreaOpensItsDetailOnTheSameMetric() {
        Activity stats = TestApp.openFunction(TestApp.signIn("13800000001", true, "101"), "区域统计");
        RecyclerView list = stats.findViewById(R.id.statistics_recyclerview);
        // Shop 101 has three areas with orders today.
        TestApp.waitFor(() -> list.getChildCount() == 3);
        // Today's four paid orders are shared among the areas.
        assertEquals(4, sum(figures(list, R.id.item_statistics_num)), 0.001);
        // After switching to amounts, the same column totals the turnover of 1284.
        stats.findViewById(R.id.ll_order_money).performClick();
        List<Double> amounts = figures(list, R.id.item_statistics_num);
        assertEquals(1284, sum(amounts), 0.001);

        // 包间, the second area, in amounts: its detail shows them too.
        TestApp.click(list, "包间");
        Activity region = TestApp.follow(stats);
        TestApp.waitFor(() -> TestApp.text(region, R.id.tv_order_number).length() > 0);
        assertEquals("今日营业额", TestApp.text(region, R.id.tv_detail_diningview));
        // The amounts of the area detail's tables add up to the area's row amount.
        assertEquals(amounts.get(1), sum(figures(region.findViewById(R.id.region_detail_recyclerview), R.id.item_region_tableno_money)), 0.001);
    }

    @Test
    public void partySizesOpenTheirDetailAndPaymentsShareTheTurnover() {
        Activity menu = TestApp.signIn("13800000001", true, "101");
        Activity sizes = TestApp.openFunction(menu, "人数统计");
        RecyclerView list = sizes.findViewById(R.id.statistics_recyclerview);
        TestApp.waitFor(() -> list.getChildCount() > 0);
        List<Double> orders = figures(list, R.id.item_statistics_num);
        assertEquals(4, sum(orders), 0.001);
        // The first row's label is used both to click the row and to check the detail's title.
        String size = ((TextView) list.getChildAt(0).findViewById(R.id.item_statistics_area)).getText().toString();
        TestApp.click(list, size);
        Activity dining = TestApp.follow(sizes);
        TestApp.waitFor(() -> TestApp.text(dining, R.id.tv_dining_number).length() > 0);
        assertEquals(size, TestApp.texts(dining.getWindow().getDecorView()).get(0));
        // The detail's order count equals the row's count.
        assertEquals(orders.get(0), Double.parseDouble(TestApp.text(dining, R.id.tv_dining_number)), 0.001);

        Activity pays = TestApp.openFunction(menu, "支付统计");
        RecyclerView payList = pays.findViewById(R.id.statistics_recyclerview);
        TestApp.waitFor(() -> payList.getChildCount() > 0);
        assertEquals(1284, sum(figures(payList, R.id.item_statistics_num)), 0.001);
        TestApp.click(payList, "现金");
        // Payment rows open no detail screen.
        assertNull(shadowOf(pays).getNextStartedActivity());
    }

    @Test
    public void historyListsEveryPartySizeAndAnAreaWithoutOrdersClearsItsChart() {
        Activity menu = TestApp.signIn("13800000001", true, "102");
        Activity sizes = TestApp.openFunction(menu, "人数统计");
        TestApp.click(sizes.getWindow().getDecorView(), "历史");
        RecyclerView list = sizes.findViewById(R.id.statistics_recyclerview);
        // 102's paid orders seat 2, 3, 4, 5 and 6
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 5);
        // All five rows are laid out, not just counted by the adapter.
        assertEquals(5, list.getChildCount());
        // 6人桌 sat today, not yesterday
        TestApp.click(list, "6人桌");
        Activity dining = TestApp.follow(sizes);
        LineChart sixes = dining.findViewById(R.id.tuenover_chart);
        TestApp.waitFor(() -> sixes.getData() != null);
        TestApp.click(dining.getWindow().getDecorView(), "昨日");
        // With no orders yesterday, the chart's data is cleared and the no-data view is shown.
        TestApp.waitFor(() -> dining.findViewById(R.id.include_nodata).getVisibility() == View.VISIBLE);
        assertNull(sixes.getData());

        // 包间 sold today, not yesterday
        Activity areas = TestApp.openFunction(menu, "区域统计");
        RecyclerView areaList = areas.findViewById(R.id.statistics_recyclerview);
        // Shop 102 has two areas with orders today.
        TestApp.waitFor(() -> areaList.getChildCount() == 2);
        areas.findViewById(R.id.ll_order_money).performClick();
        TestApp.click(areaList, "包间");
        Activity region = TestApp.follow(areas);
        LineChart chart = region.findViewById(R.id.region_chart);
        TestApp.waitFor(() -> chart.getData() != null);
        TestApp.click(region.getWindow().getDecorView(), "昨日");
        // Waiting for the title confirms the yesterday request has finished before the chart is
        // checked.
        TestApp.waitFor(() -> "昨日营业额".equals(TestApp.text(region, R.id.tv_detail_diningview)));
        assertNull(chart.getData());
        TestApp.click(region.getWindow().getDecorView(), "历史");
        TestApp.waitFor(() -> "历史营业额".equals(TestApp.text(region, R.id.tv_detail_diningview)));
    }

    @Test
    public void tablesSortBothWaysAndATableOpensItsDetail() {
        Activity tables = TestApp.openFunction(TestApp.signIn("13800000001", true, "101"), "台位统计");
        RecyclerView list = tables.findViewById(R.id.table_recyclerview);
        TestApp.waitFor(() -> list.getChildCount() > 0);
        // The header shows the order count of 4 and the turnover of 1284, each with two decimals.
        assertEquals("4.00", TestApp.text(tables, R.id.table_ordernum_tv));
        assertEquals(4, sum(figures(list, R.id.item_turn_money)), 0.001);
        assertEquals("1284.00", TestApp.text(tables, R.id.table_orderCount_tv));
        List<Double> down = figures(list, R.id.item_turn_money);
        // Rows start sorted by orders, largest first.
        assertEquals(down.get(0), Collections.max(down));
        // The amount tab sorts the rows by amount, the order tab by orders again.
        tables.findViewById(R.id.ll_order_money).performClick();
        List<Double> amounts = figures(list, R.id.item_turn_money);
        assertEquals(amounts.get(0), Collections.max(amounts));
        tables.findViewById(R.id.ll_order_num).performClick();

        // The right image toggles the sort direction, so after one click the smallest figure comes
        // first.
        tables.findViewById(R.id.view_rl_Image_right).performClick();
        List<Double> up = figures(list, R.id.item_turn_money);
        assertEquals(up.get(0), Collections.min(up));

        // Back to the busiest first; it opens with its own figures.
        tables.findViewById(R.id.view_rl_Image_right).performClick();
        TestApp.waitFor(() -> true);
        String busiest = ((TextView) list.getChildAt(0).findViewById(R.id.item_turn_tv)).getText().toString();
        TestApp.click(list, busiest);
        Activity table = TestApp.follow(tables);
        TestApp.waitFor(() -> TestApp.text(table, R.id.tv_order_number).length() > 0);
        assertEquals(busiest, TestApp.texts(table.getWindow().getDecorView()).get(0));
        // The table detail's count equals the busiest row's figure from the first, descending
        // read.
        assertEquals(down.get(0), Double.parseDouble(TestApp.text(table, R.id.tv_order_number)), 0.001);
    }
}
