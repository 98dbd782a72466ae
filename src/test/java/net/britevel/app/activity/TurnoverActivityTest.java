/*
 * Drives the turnover screen of shop 101 under Robolectric and checks its header figures, tab
 * switching and period choices against fixed expected values. The test signs in, opens the
 * function and reads the header. It then clicks each header tab and uses listSum to check that the
 * slot list adds up to that tab's header figure. Last it switches to the previous day and to the
 * all-time view, where the tallest laid-out bar must be full.
 */
package net.britevel.app.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.britevel.app.R;
import net.britevel.app.TestApp;
import net.britevel.app.utils.NumberFormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TurnoverActivityTest {

    @Test
    public void shopTurnoverShowsThePeriodsSumsAndEachTabListsItsHeaderFigure() {
        Activity turnover = TestApp.openFunction(TestApp.signIn("13800000001", true, "101"), "营业总计");
        TextView consume = turnover.findViewById(R.id.turnover_textview_turnovermoney);
        // The money text starts empty, so waiting for any content means the first load has arrived
        // before anything is read.
        TestApp.waitFor(() -> consume.length() > 0);

        // DATA.md: 101 today has 4 paid orders, turnover (real) 1284, income payments 984.
        assertEquals("1284.00", consume.getText().toString());
        assertEquals("984.00", TestApp.text(turnover, R.id.turnover_real));
        assertEquals("4", TestApp.text(turnover, R.id.turnover_textview_ordernum));
        // The per-order figure is the turnover divided by the order count: 1284 / 4 gives 321.00.
        assertEquals("321.00", TestApp.text(turnover, R.id.turnover_textview_eachturnover));
        assertEquals("今日实收金额", TestApp.text(turnover, R.id.turn_over_turnview));
        assertEquals(984, listSum(turnover), 0.001);
        // The real-income tab swaps the header label to turnover, so the list must now add up to
        // 1284 instead of 984.
        turnover.findViewById(R.id.rl_real).performClick();
        assertEquals("今日营业额", TestApp.text(turnover, R.id.turn_over_turnview));
        assertEquals(1284, listSum(turnover), 0.001);
        // The order-count tab makes rows show counts such as "2单", and these must total the 4
        // orders in the header.
        turnover.findViewById(R.id.turn_over_ordernum).performClick();
        assertEquals(4, listSum(turnover), 0.001);

        // DATA.md: yesterday, 4 paid orders with real 802.6.
        TestApp.click(turnover.getWindow().getDecorView(), "昨日");
        // The text already holds today's value, so the wait looks for the exact new figure rather
        // than any content.
        TestApp.waitFor(() -> consume.getText().toString().equals("802.60"));
        assertEquals("4", TestApp.text(turnover, R.id.turnover_textview_ordernum));
        assertEquals(4, listSum(turnover), 0.001);

        // Over all time, the real-income bars are scaled to the best year.
        turnover.findViewById(R.id.turn_over_turnover).performClick();
        TestApp.click(turnover.getWindow().getDecorView(), "历史");
        TestApp.waitFor(() -> true);
        RecyclerView list = turnover.findViewById(R.id.turn_over_recyclerview);
        int longest = 0;
        // The maximum progress over the laid-out rows must be exactly 100, so the largest bar
        // fills its track.
        for (int i = 0; i < list.getChildCount(); i++) {
            longest = Math.max(longest, ((ProgressBar) list.getChildAt(i).findViewById(R.id.item_turnover_bar)).getProgress());
        }
        assertEquals(100, longest);
    }

    /** The sum of the figures the slot list shows ("301.00元", "2单"). */
    private static double listSum(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.turn_over_recyclerview);
        TestApp.waitFor(() -> true);
        double sum = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            String shown = ((TextView) list.getChildAt(i).findViewById(R.id.item_turn_money)).getText().toString();
            // Everything but digits and dots is removed before parsing, so "301.00元" becomes
            // 301.00 and "2单" becomes 2; 0 is passed as the fallback for text that does not parse.
            // Only rows currently laid out are summed.
            sum += NumberFormatUtils.obj2double(shown.replaceAll("[^0-9.]", ""), 0);
        }
        return sum;
    }
}
