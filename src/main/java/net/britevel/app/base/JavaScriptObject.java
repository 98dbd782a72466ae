/*
 * Bridge object that a WebView page calls through its @JavascriptInterface methods. closeActivity
 * finishes the hosting activity directly, while back hands off to a Handler that either steps back
 * in the WebView history or finishes the activity.
 */
package net.britevel.app.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import net.britevel.app.utils.CommonUtil;

public class JavaScriptObject {
    protected static final String TAG = "JavaScriptObject";
    private Context mContext;
    private WebView mWebView;

    public String getName() {
        return "JavaScriptInterface";
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (mWebView != null) {
                    mWebView.loadUrl("javascript:JavaInterface.updateProcess(" + msg.obj.toString() + "," + msg.arg1 + ")");
                }
            } else if(msg.what == 1){
                if (mContext != null && mContext instanceof BaseActivity) {
                    if (mWebView.canGoBack()){
                        mWebView.goBack();
                    }else{
                        ((BaseActivity) mContext).finish();
                    }
                }
            }
        }
    };

    public JavaScriptObject(Context context, WebView webView) {
        mContext = context;
        mWebView = webView;
    }

    @JavascriptInterface
    public void closeActivity() {
        CommonUtil.debug("dddd","========closeActivity========");
        if (mContext != null && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).finish();
        }
    }

    @JavascriptInterface
    public void back() {
        mHandler.sendEmptyMessage(1);
    }
}
