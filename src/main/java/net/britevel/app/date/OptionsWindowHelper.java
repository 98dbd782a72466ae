/*
 * Creates a CharacterPickerWindow from the shared ArrayDataDemo.DATAs table and attaches the
 * selection listener; the caller then sets the title, hides columns and shows it.
 */
package net.britevel.app.date;

import android.app.Activity;

import net.britevel.app.date.widget.CharacterPickerWindow;

/**
 * 用 ArrayDataDemo.DATAs 当前的数据建一个选择框; 调用前先由 ArrayDataDemo 填好数据
 */
public class OptionsWindowHelper {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(String options1, String options2, String options3);
    }

    public static CharacterPickerWindow builder(Activity activity, OnOptionsSelectListener listener) {
        CharacterPickerWindow window = new CharacterPickerWindow(activity);
        // setPicker copies the top-level map here, so later rebuilds of DATAs do not change a
        // window already built.
        window.setPicker(ArrayDataDemo.DATAs);
        window.setOnoptionsSelectListener(listener);
        return window;
    }
}
