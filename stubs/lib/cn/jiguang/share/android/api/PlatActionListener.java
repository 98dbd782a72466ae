// Stand-in for JShare 1.x PlatActionListener: told how a share ended.
package cn.jiguang.share.android.api;

public interface PlatActionListener {
    void onComplete(String platform);

    void onError(String platform, String message);
}
