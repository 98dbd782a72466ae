package net.britevel.app.utils;

/**
 * Implementations may return null to keep the original text unchanged.
 */
public interface OnSetTextListener {
    /**
     * 在提示文字设置时调用（setText回调）
     *
     * @param text 提示文字
     *
     * @return 修改后的提示文字
     */
    CharSequence WhenOnSetText(CharSequence text);
}
