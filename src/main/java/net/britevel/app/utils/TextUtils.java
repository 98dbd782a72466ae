/*
 * Null-safe text helpers.
 */
package net.britevel.app.utils;

import android.content.Context;
import android.widget.TextView;

/**
 * 文本判空工具类
 */
public class TextUtils {

    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    /**
     * null 返回 ""，其它返回 String.valueOf
     */
    public static String valueOfNoNull(Object obj) {
        return obj == null ? "" : String.valueOf(obj);
    }

    /**
     * null、空串或只有空白时为 true；TextView/EditText 判断其文字
     */
    public static boolean isEmptyOrOnlyWhiteSpace(Object obj) {
        // A TextView or EditText is replaced by its text, so an empty input field counts as empty.
        // Any other object is judged by toString().
        if (obj instanceof TextView) {
            obj = ((TextView) obj).getText();
        }
        return obj == null || obj.toString().trim().length() == 0;
    }
}
