/*
 * Wraps a title-less Dialog around content supplied by the caller, and binds a one-line
 * ArrayAdapter to the first ListView found inside that content. The adapter reads mItems directly,
 * so addItem both appends an item and refreshes the list. Clicks reach whatever listener
 * setOnItemClickListener last set, while show and dissmiss forward to the dialog.
 */
package net.britevel.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Dialog showing the given content at the given gravity (e.g. Gravity.BOTTOM), full width. The
 * content must hold a ListView, which lists the items added with addItem; a click passes the
 * item's index as position.
 */
public class AlertDialog {

    private final Dialog mDialog;
    private final ArrayList<String> mItems = new ArrayList<>();
    private final ArrayAdapter<String> mAdapter;
    private final ListView mListView;

    public AlertDialog(Context context, View content, int gravity) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(content);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
            // Makes the window full width, with its height fitted to the content, at the requested
            // gravity.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mListView = findListView(content);
        // The adapter holds mItems itself, so items added later appear after notifyDataSetChanged.
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, mItems);
        mListView.setAdapter(mAdapter);
    }

    /**
     * A depth-first search that returns the first ListView in child order, or null if there is
     * none. A null result makes the constructor's setAdapter call throw NullPointerException.
     */
    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findListView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void addItem(String item) {
        mItems.add(item);
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void show() {
        mDialog.show();
    }

    public void dissmiss() {
        mDialog.dismiss();
    }
}
