/*
 * Wraps two view helpers. dip2px delegates to CommonUtil.dp2px. getViewMeasuredHeight measures
 * with UNSPECIFIED specs, so a view reports its natural height even before layout.
 */
package net.britevel.app.utils;

import android.content.Context;
import android.view.View;

/**
 * 视图工具类
 */
public class ViewUtil {

    public static int dip2px(Context context, float dp) {
        return CommonUtil.dp2px(context, dp);
    }

    /**
     * 不限宽高时测得的高度
     */
    public static int getViewMeasuredHeight(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }
}
