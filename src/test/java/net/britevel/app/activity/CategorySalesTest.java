/*
 * Drives the category sales screen of shop 101 under Robolectric. openCategories signs in, opens
 * the navigation, taps the 分类统计 tile and waits for today's original total before either test
 * starts. One test checks the real total and the four top categories, then opens 主食 and its goods
 * list. The other opens 菜肴, checks the order of its sub-categories, reverses it and opens the
 * first row. Every figure asserted here comes from the backend seed, so changing the seed changes
 * the expected texts.
 */
package net.britevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import net.britevel.app.R;
import net.britevel.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Category sales (tile 分类统计): the categories of a period, a category's detail, its sub-categories. */
@RunWith(RobolectricTestRunner.class)
public class CategorySalesTest {

    private static Activity openCategories() {
        Activity menu = TestApp.signIn("13800000001", true, "101");
        TestApp.click(menu.getWindow().getDecorView(), "导航");
        // The tile can be tapped only once the navigation has shown it, so this wait keeps the
        // click from missing it.
        TestApp.waitFor(() -> TestApp.find(menu.getWindow().getDecorView(), "分类统计") != null);
        TestApp.click(menu.getWindow().getDecorView(), "分类统计");
        Activity categories = TestApp.follow(menu);
        // shop 101 today (DATA.md): original 1412, real 1284
        TestApp.waitFor(() -> TestApp.find(categories.getWindow().getDecorView(), "1412.00") != null);
        return categories;
    }

    @Test
    public void aCategoryRowOpensItsSlotsAndGoods() {
        Activity categories = openCategories();
        View root = categories.getWindow().getDecorView();
        // openCategories has already waited for the original total, so the real total is expected
        // without another wait.
        assertNotNull(TestApp.find(root, "1284.00"));
        List<String> texts = TestApp.texts(root);
        assertTrue(texts.containsAll(Arrays.asList("菜肴", "主食", "酒水饮料", "套餐")));

        TestApp.click(root, "主食");
        Activity detail = TestApp.follow(categories);
        View detailRoot = detail.getWindow().getDecorView();
        // today's 主食: rice 2 + 4 bowls at 2, 红糖糍粑 2 at 18
        TestApp.waitFor(() -> TestApp.find(detailRoot, "48.00") != null);
        // The detail screen is titled with the tapped category, and its chart header names today's
        // original price distribution.
        assertEquals("主食", ((android.widget.TextView) detail.findViewById(R.id.txv_title)).getText().toString());
        assertEquals("今日原价分布图", ((android.widget.TextView) detail.findViewById(R.id.turn_over_turnview)).getText().toString());

        TestApp.click(detailRoot, "明细");
        // The goods list fills only after the tap on 明细, so the wait looks inside that list rather
        // than the whole window.
        TestApp.waitFor(() -> TestApp.find(detail.findViewById(R.id.categroy_listview), "米饭") != null);
        List<String> goods = TestApp.texts(detail.findViewById(R.id.categroy_listview));
        // Each good shows its name and then two amounts, equal here. 米饭 is 6 bowls at 2, giving
        // 12.00, and 红糖糍粑 is 2 at 18, giving 36.00. Together they make the 48.00 waited for above.
        assertEquals(Arrays.asList("米饭", "12.00元", "12.00元", "红糖糍粑", "36.00元", "36.00元"), goods);
    }

    @Test
    public void aCategoryWithSubCategoriesListsThemAndOpensTheTappedOneInTheShownOrder() {
        Activity categories = openCategories();
        TestApp.click(categories.getWindow().getDecorView(), "菜肴");
        Activity children = TestApp.follow(categories);
        View root = children.getWindow().getDecorView();
        TestApp.waitFor(() -> TestApp.find(root, "汤品") != null);
        List<String> texts = TestApp.texts(root);
        // Top to bottom, the sub-categories must run 招牌热菜, then 凉菜, then 汤品.
        assertTrue(texts.indexOf("招牌热菜") < texts.indexOf("凉菜") && texts.indexOf("凉菜") < texts.indexOf("汤品"));

        // reversed, the first row is 汤品
        children.findViewById(R.id.view_rl_Image_right).performClick();
        // The texts are read again on every check because the list is redrawn after the reverse.
        TestApp.waitFor(() -> TestApp.texts(root).indexOf("汤品") < TestApp.texts(root).indexOf("招牌热菜"));
        android.support.v7.widget.RecyclerView list = children.findViewById(R.id.categroychild_recyclerview);
        // getChildAt(0) is the first row laid out, which after the reverse is 汤品. The click goes
        // to its rl_content, which is the view that opens the detail.
        list.getChildAt(0).findViewById(R.id.rl_content).performClick();
        Activity detail = TestApp.follow(children);
        // 番茄蛋汤, one today at 18
        TestApp.waitFor(() -> TestApp.find(detail.getWindow().getDecorView(), "18.00") != null);
        assertEquals("汤品", ((android.widget.TextView) detail.findViewById(R.id.txv_title)).getText().toString());
    }
}
