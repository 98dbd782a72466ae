/*
 * Shows the three hot-selling dishes from HomeManager's home data in three fixed rows, each with a
 * name, an order count, a unit and a time label. onCreateView inflates the layout and calls
 * initView, which binds all twelve labels and then fills them through refreshView. refreshView is
 * public, so it can be called again later to redraw from whatever home data is current. Any
 * failure while reading that data is logged, and the labels keep their previous text.
 */
package net.britevel.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.britevel.app.R;
import net.britevel.app.entiy.Good;
import net.britevel.app.manager.HomeManager;
import net.britevel.app.utils.CommonUtil;

/**
 * @Description: 首页热销菜品卡片
 * @ClassName: HomeHotDishFragment
 */
public class HomeHotDishFragment extends Fragment {
    private static final String TAG = "HomeHotDishFragment";
    /**
     * Scratch copy of the hot goods. It is cleared and refilled on every refreshView call, so it
     * never holds entries from an earlier refresh.
     */
    private ArrayList<Good> goodsList = new ArrayList<>();
    private TextView hotName1;
    private TextView hotName2;
    private TextView hotName3;
    private TextView hotNum1;
    private TextView hotNum2;
    private TextView hotNum3;
    private TextView hotTime1;
    private TextView hotTime2;
    private TextView hotTime3;
    private TextView hotUnit1;
    private TextView hotUnit2;
    private TextView hotUnit3;

    /**
     * The labels are bound before refreshView runs because refreshView writes to them without
     * checking for null.
     */
    private void initView(View view) {
        hotName1 = (TextView) view.findViewById(R.id.hot_name1);
        hotName2 = (TextView) view.findViewById(R.id.hot_name2);
        hotName3 = (TextView) view.findViewById(R.id.hot_name3);
        hotNum1 = (TextView) view.findViewById(R.id.hot_num1);
        hotNum2 = (TextView) view.findViewById(R.id.hot_num2);
        hotNum3 = (TextView) view.findViewById(R.id.hot_num3);
        hotTime1 = (TextView) view.findViewById(R.id.hot_time1);
        hotTime2 = (TextView) view.findViewById(R.id.hot_time2);
        hotTime3 = (TextView) view.findViewById(R.id.hot_time3);
        hotUnit1 = (TextView) view.findViewById(R.id.hot_unit1);
        hotUnit2 = (TextView) view.findViewById(R.id.hot_unit2);
        hotUnit3 = (TextView) view.findViewById(R.id.hot_unit3);
        refreshView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_hot_dish, container, false);
        initView(view);
        return view;
    }

    /**
     * Copies the hot goods again and fills the labels only when there are exactly three of them.
     * With two or four entries nothing is written, and the labels keep the text from the last
     * successful refresh.
     */
    public void refreshView() {
        goodsList.clear();
        try {
            // If getMhome() or getHotgoods() returns null, this call throws; the catch below logs
            // it and the list stays empty.
            goodsList.addAll(HomeManager.getMhome().getHotgoods());
            if (goodsList.size() == 3) {
                hotName1.setText(goodsList.get(0).getGoodName());
                hotName2.setText(goodsList.get(1).getGoodName());
                hotName3.setText(goodsList.get(2).getGoodName());
                hotNum1.setText(goodsList.get(0).getOrderNum());
                hotNum2.setText(goodsList.get(1).getOrderNum());
                hotNum3.setText(goodsList.get(2).getOrderNum());
                hotUnit1.setText(goodsList.get(0).getUnit());
                hotUnit2.setText(goodsList.get(1).getUnit());
                hotUnit3.setText(goodsList.get(2).getUnit());
                hotTime1.setText(CommonUtil.toDateString(goodsList.get(0).getTime()));
                hotTime2.setText(CommonUtil.toDateString(goodsList.get(1).getTime()));
                hotTime3.setText(CommonUtil.toDateString(goodsList.get(2).getTime()));

                // A raw time of "0" is shown as "--" instead of its formatted date, replacing the
                // text set just above. Any other value keeps the formatted date.
                if (goodsList.get(0).getTime().equals("0"))
                    hotTime1.setText("--");
                if (goodsList.get(1).getTime().equals("0"))
                    hotTime2.setText("--");
                if (goodsList.get(2).getTime().equals("0"))
                    hotTime3.setText("--");

            }
        } catch (Exception e) {
            // The error is swallowed so that a malformed home payload cannot crash the fragment;
            // only a log line is left.
            Log.e(TAG, "refreshView: 解析首页数据出现异常。");
        }
    }
}
