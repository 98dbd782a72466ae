/*
 * Shows one waste order passed in by the caller under the extra "wasteorder": staff name, order
 * id, table, guest count, open and update times, reason and amount. onCreate calls initView, which
 * reads the extra, binds the views, and fills them only when an order is present.
 */
package net.britevel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import net.britevel.app.R;
import net.britevel.app.entiy.WasteOrder;
import net.britevel.app.utils.TimeUtil;
import net.britevel.app.widget.TitleView;

public class WasteDetailActivity extends AppCompatActivity {


    private TitleView wastedatail_titleview;
    private TextView wastedatail_waiter, wastedatail_order, wastedatail_table, wastedatail_seat, wastedatail_opentime, wastedatail_updatetime, wastedatail_case,wastedatail_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waste_detail);
        initView();

    }

    private WasteOrder wasteOrder;

    public void initView() {
        Intent intent = getIntent();
        // getSerializableExtra returns null when the extra is absent; the text views then keep
        // their layout defaults.
        wasteOrder = (WasteOrder) intent.getSerializableExtra("wasteorder");
        wastedatail_titleview = (TitleView) findViewById(R.id.wastedatail_titleview);
        wastedatail_waiter = (TextView) findViewById(R.id.wastedatail_waiter);
        wastedatail_order = (TextView) findViewById(R.id.wastedatail_order);
        wastedatail_table = (TextView) findViewById(R.id.wastedatail_table);
        wastedatail_seat = (TextView) findViewById(R.id.wastedatail_seat);
        wastedatail_opentime = (TextView) findViewById(R.id.wastedatail_opentime);
        wastedatail_updatetime = (TextView) findViewById(R.id.wastedatail_updatetime);
        wastedatail_case = (TextView) findViewById(R.id.wastedatail_case);
        wastedatail_money = (TextView)findViewById(R.id.wastedatail_money);
        wastedatail_titleview.setTitleText(getString(R.string.wastedatail_title));
        wastedatail_titleview.setLeftImageOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Only the title bar and back button are set up when no order was passed.
        if (wasteOrder != null) {
            wastedatail_waiter.setText(wasteOrder.getUname());
            wastedatail_order.setText(wasteOrder.getOid());
            wastedatail_table.setText(wasteOrder.getTableName());
            wastedatail_seat.setText(wasteOrder.getPersonNum());
            // The times arrive as numeric strings and are parsed to long, then turned back into
            // strings for TimeUtil.timedate. A null or non-numeric value makes Long.parseLong
            // throw NumberFormatException.
            long openTime = Long.parseLong(wasteOrder.getCreateTime());
            wastedatail_opentime.setText(TimeUtil.timedate(openTime + ""));
            long updateTime = Long.parseLong(wasteOrder.getUpdateTime());
            wastedatail_updatetime.setText(TimeUtil.timedate(updateTime + ""));
            wastedatail_case.setText(wasteOrder.getReason());
            wastedatail_money.setText(wasteOrder.getConsume());
        }
    }

}
