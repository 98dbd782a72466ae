/*
 * Wraps a PopupWindow that holds a ListView of strings. The caller adds items, sets an item click
 * listener, then shows the popup at the bottom of a view's window. While the popup is shown, the
 * hosting activity's window is dimmed; the dismiss listener undoes this, so the dim is cleared
 * whether the popup is closed by dismiss() or by a touch outside it. The inner adapter reads
 * itemList directly, so the list and the adapter share one backing list.
 */
package net.britevel.app.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import net.britevel.app.R;

public class Popwindow {
    private ArrayList<String> itemList;
    private ListView listView;
    private PopAdapter popAdapter;
    private PopupWindow popupWindow;
    private Activity context;

    /**
     * dp is passed directly as the popup width; the height wraps the list content.
     */
    public Popwindow(Activity context, int dp) {
        this.context = context;
        // 加载popupWindow的布局文件
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_popwindow, null);
        itemList = new ArrayList<String>();
        listView = (ListView) contentView.findViewById(R.id.listView);
        popAdapter = new PopAdapter();
        listView.setAdapter(popAdapter);

        popupWindow = new PopupWindow(contentView, dp, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Replaces the list because it clears first: calling it twice keeps only the second array, and
     * an empty array leaves the list empty.
     */
    public void addItems(String[] items) {
        itemList.clear();
        for (String s : items) {
            itemList.add(s);
        }
    }

    public void addItem(String str) {
        itemList.add(str);
    }

    /**
     * Backed by itemList with no copy; positions map straight to list indexes and ids equal
     * positions.
     */
    private final class PopAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new item_popwidow row for each call and sets its tv_item text to the string
         * at position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 引入窗口配置文件
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_popwidow, null);

            // 获取自定义布局文件item_popwidow.xml的视图
            TextView groupItem = (TextView) view.findViewById(R.id.tv_item);
            groupItem.setText(itemList.get(position));
            return view;
        }

    }

    /**
     * Shows the popup at the bottom of the window that holds parent, not below parent itself, with
     * no offset. Focus and outside touch are turned on and applied by update, then the activity
     * window is dimmed to alpha 0.6.
     */
    public void showAsDropDown(View parent) {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        ColorDrawable cd = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(cd);

        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.6f;
        context.getWindow().setAttributes(lp);

        // Registered again on every show, replacing the previous listener; it sets the activity
        // window alpha back to 1.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
            }
        });
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private int dp2px(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Returns the string at position from itemList; an index outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public String getItem(int position) {
        return itemList.get(position);
    }
}
