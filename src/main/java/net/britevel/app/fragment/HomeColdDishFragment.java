/*
 * Shows three cold-dish goods from the home data held by HomeManager, in three fixed rows of name,
 * order number, unit and time. onCreateView inflates the layout, binds the twelve TextViews in
 * initView, then fills them through refreshView. refreshView is public so it can be called again
 * later, but it writes to the fields that initView sets, so it only updates the screen after the
 * view has been created.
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
 * 主页冷菜数据部分
 */
public class HomeColdDishFragment extends Fragment {
    private final static String TAG = "HomeColdDishFragment";

    /**
     * Reused across refreshes instead of being replaced, so each refresh must empty it first.
     */
    private ArrayList<Good> goodsList = new ArrayList();
    private TextView coldName1, coldName2, coldName3;
    private TextView coldNum1, coldNum2, coldNum3;
    private TextView coldUnit1, coldUnit2, coldUnit3;
    private TextView coldTime1, coldTime2, coldTime3;

    /**
     * Every lookup here must succeed before refreshView runs; a null field makes refreshView throw
     * and fall into its catch.
     */
    private void initView(View view) {
        coldName1 = (TextView) view.findViewById(R.id.cold_name1);
        coldName2 = (TextView) view.findViewById(R.id.cold_name2);
        coldName3 = (TextView) view.findViewById(R.id.cold_name3);
        coldNum1 = (TextView) view.findViewById(R.id.cold_num1);
        coldNum2 = (TextView) view.findViewById(R.id.cold_num2);
        coldNum3 = (TextView) view.findViewById(R.id.cold_num3);
        coldTime1 = (TextView) view.findViewById(R.id.cold_time1);
        coldTime2 = (TextView) view.findViewById(R.id.cold_time2);
        coldTime3 = (TextView) view.findViewById(R.id.cold_time3);
        coldUnit1 = (TextView) view.findViewById(R.id.cold_unit1);
        coldUnit2 = (TextView) view.findViewById(R.id.cold_unit2);
        coldUnit3 = (TextView) view.findViewById(R.id.cold_unit3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_cold_dish, container, false);
        initView(view);

        // Fills the rows at once, so the first display already shows the current home data.
        refreshView();
        return view;
    }


    public void refreshView() {
        // Without this, a second refresh would append to the old entries and make the size six, so
        // the rows would never update again.
        goodsList.clear();
        try {
            goodsList.addAll(HomeManager.getMhome().getColdgoods());
            // Only exactly three goods update the rows; with two or four, every view keeps its
            // previous or layout text.
            if (goodsList.size() == 3) {
                coldName1.setText(goodsList.get(0).getGoodName());
                coldName2.setText(goodsList.get(1).getGoodName());
                coldName3.setText(goodsList.get(2).getGoodName());

                coldNum1.setText(goodsList.get(0).getOrderNum());
                coldNum2.setText(goodsList.get(1).getOrderNum());
                coldNum3.setText(goodsList.get(2).getOrderNum());

                coldUnit1.setText(goodsList.get(0).getUnit());
                coldUnit2.setText(goodsList.get(1).getUnit());
                coldUnit3.setText(goodsList.get(2).getUnit());

                coldTime1.setText(CommonUtil.toDateString(goodsList.get(0).getTime()));
                coldTime2.setText(CommonUtil.toDateString(goodsList.get(1).getTime()));
                coldTime3.setText(CommonUtil.toDateString(goodsList.get(2).getTime()));

                // A raw time of "0" replaces the already formatted date with "--", so the
                // formatted text is set first and then overwritten.
                if(goodsList.get(0).getTime().equals("0")){
                    coldTime1.setText("--");
                }
                if(goodsList.get(1).getTime().equals("0")){
                    coldTime2.setText("--");
                }
                if(goodsList.get(2).getTime().equals("0")){
                    coldTime3.setText("--");
                }
            }
        } catch (Exception e) {
            // Any failure, including a null home object or list, is only logged; text already
            // written to the views stays.
            Log.e(TAG, "refreshView: 解析首页数据出错。");
        }
    }

}
