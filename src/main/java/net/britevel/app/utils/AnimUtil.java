/*
 * Builds a slide-in animation that moves a view vertically from fromYDelta pixels away back to its
 * laid-out spot over 300 ms.
 */
package net.britevel.app.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 动画工具类
 */
public class AnimUtil {

    /**
     * 从 fromYDelta 平移到原位
     */
    public static Animation createInAnimation(Context context, int fromYDelta) {
        Animation animation = new TranslateAnimation(0, 0, fromYDelta, 0);
        animation.setDuration(300);
        return animation;
    }
}
