/*
 * Builds a full-width, focusable popup holding a title, a submit button and three LoopView columns
 * fed from a nested map. Selecting in the first column rebuilds the second column from that key's
 * inner map. Selecting in the second column rebuilds the third from the list under both keys, so
 * the columns stay in step with the current first choice. The submit button reads all three
 * selected texts, dismisses the popup, and only then passes the texts to the listener.
 */
package net.britevel.app.date.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.britevel.app.R;
import net.britevel.app.date.OptionsWindowHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 底部弹出的三级联动选择框: 第一列为 map 的键, 第二列为所选第一项下的键, 第三列为所选第二项下的列表
 */
public class CharacterPickerWindow extends PopupWindow {

    private final TextView txvTitle;
    private final TextView btnSubmit;
    private final LoopView options1;
    private final LoopView options2;
    private final LoopView options3;
    /**
     * Starts empty, so second() and the refresh methods find no keys instead of a null map before
     * setPicker is called.
     */
    private Map<String, Map<String, List<String>>> data = new LinkedHashMap<>();
    private OptionsWindowHelper.OnOptionsSelectListener listener;

    public CharacterPickerWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.window_character_picker, null);
        txvTitle = (TextView) view.findViewById(R.id.txv_picker_title);
        btnSubmit = (TextView) view.findViewById(R.id.btn_picker_submit);
        options1 = (LoopView) view.findViewById(R.id.loop_options1);
        options2 = (LoopView) view.findViewById(R.id.loop_options2);
        options3 = (LoopView) view.findViewById(R.id.loop_options3);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        options1.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                refreshSecond();
            }
        });
        options2.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                refreshThird();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The texts are read before dismiss. Hidden columns are still read, and an empty
                // column gives "".
                String o1 = options1.getSelectedText();
                String o2 = options2.getSelectedText();
                String o3 = options3.getSelectedText();
                dismiss();
                if (listener != null) {
                    listener.onOptionsSelect(o1, o2, o3);
                }
            }
        });
    }

    /**
     * 设置数据(复制一份, 调用方之后重建共享数据不影响本窗口)
     */
    public void setPicker(Map<String, Map<String, List<String>>> data) {
        // Only the outer map is copied; the inner maps and lists are still shared with the caller.
        this.data = new LinkedHashMap<>(data);
        options1.setArrayList(new ArrayList<>(this.data.keySet()));
        // setArrayList resets column one to its first key, and the cascade then refills the second
        // and third columns to match it.
        refreshSecond();
    }

    public void setOnoptionsSelectListener(OptionsWindowHelper.OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String title) {
        txvTitle.setText(title);
    }

    public void setBtnSubmitText(String text) {
        btnSubmit.setText(text);
    }

    public void setIsShowDay(boolean isShow) {
        options3.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setIsShowMonth(boolean isShow) {
        options2.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 选中第一列的第 option1 项
     */
    public void setSelectOptions(int option1) {
        // The index is not range-checked here. With looping off, LoopView.getSelectItem clamps it
        // when the column is read, so 9 on a 3-key column reads as index 2.
        options1.setPosition(option1);
        refreshSecond();
    }

    /**
     * Falls back to an empty map when the first column's text is not a key (for example "" from an
     * empty column), so callers never get null.
     */
    private Map<String, List<String>> second() {
        Map<String, List<String>> map = data.get(options1.getSelectedText());
        return map == null ? new LinkedHashMap<String, List<String>>() : map;
    }

    private void refreshSecond() {
        options2.setArrayList(new ArrayList<>(second().keySet()));
        refreshThird();
    }

    private void refreshThird() {
        // A missing second-column key gives null here, and setArrayList turns that into an empty
        // list.
        options3.setArrayList(second().get(options2.getSelectedText()));
    }
}
