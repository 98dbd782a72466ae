/*
 * Shows the page from the "web_url" extra in an in-app WebView with JavaScript on and a
 * JavaScriptObject bound under its own name. When web_type is not 1, the page is a report: the
 * title gets a share menu that sends the "web_content" text and the URL through JShare to the WX
 * or QQ_2 platform, or copies them to the clipboard. onNewIntent reloads the page with the new
 * extras. Back walks the page history before finishing.
 */
package net.britevel.app.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.ShareParams;

import net.britevel.app.R;
import net.britevel.app.base.BaseActivity;
import net.britevel.app.base.JavaScriptObject;
import net.britevel.app.constant.SharePlatform;
import net.britevel.app.utils.TextUtils;
import net.britevel.app.utils.ToastUtils;
import net.britevel.app.utils.Utils;
import net.britevel.app.widget.Popwindow;
import net.britevel.app.widget.TitleView;

/**
 * 网页：报表详情（可分享）或问卷反馈（web_type=1）
 */
public class WebViewActivity extends BaseActivity {

    private TitleView webTitleview;
    private WebView webView;
    /**
     * The share actions read these fields, so they always refer to the most recently loaded
     * intent.
     */
    private String webUrl = "";
    private String webContent = "";

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webTitleview = (TitleView) findViewById(R.id.web_titleview);
        webTitleview.setLeftImageOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接留在应用内打开
        webView.setWebViewClient(new WebViewClient());
        JavaScriptObject obj = new JavaScriptObject(this, webView);
        webView.addJavascriptInterface(obj, obj.getName());
        loadPage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadPage(intent);
    }

    private void loadPage(Intent intent) {
        // Both extras are read on every load, so a new intent replaces both values.
        webUrl = TextUtils.valueOfNoNull(intent.getStringExtra("web_url"));
        webContent = TextUtils.valueOfNoNull(intent.getStringExtra("web_content"));
        if (intent.getIntExtra("web_type", 0) == 1) {
            webTitleview.setTitleText(getString(R.string.mine_feedback));
        } else {
            webTitleview.setTitleText(getString(R.string.web_report));
            webTitleview.setRightTextNoImage(getString(R.string.web_share));
            webTitleview.setRightTextOnclick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShare();
                }
            });
        }
        webView.loadUrl(webUrl);
    }

    private void showShare() {
        final Popwindow popwindow = new Popwindow(this, getResources().getDisplayMetrics().widthPixels);
        popwindow.addItems(new String[]{getString(R.string.share_wx), getString(R.string.share_qq), getString(R.string.share_copy)});
        popwindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popwindow.dismiss();
                // Positions follow the item order: 0 is WX, 1 is QQ_2, and anything else is
                // DEFAULT, the clipboard copy.
                share(position == 0 ? SharePlatform.WX : position == 1 ? SharePlatform.QQ_2 : SharePlatform.DEFAULT);
            }
        });
        popwindow.showAsDropDown(webView);
    }

    private void share(String platform) {
        // Copying needs no other app. The clip is the text, a space and the URL, and the text also
        // serves as the clip label.
        if (SharePlatform.DEFAULT.equals(platform)) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(webContent, webContent + " " + webUrl));
            ToastUtils.show(R.string.share_copied);
            return;
        }
        // When the target app is not installed, sharing stops here with a hint and JShare is never
        // called.
        if (SharePlatform.WX.equals(platform) && !Utils.isWeiXinInstalled(this)) {
            ToastUtils.show(R.string.share_no_wx);
            return;
        }
        if (SharePlatform.QQ_2.equals(platform) && !Utils.isQQInstalled(this)) {
            ToastUtils.show(R.string.share_no_qq);
            return;
        }
        // The title is the app name; the text and URL are those of the last loaded page.
        ShareParams params = new ShareParams();
        params.setTitle(getString(R.string.app_name));
        params.setText(webContent);
        params.setUrl(webUrl);
        JShareInterface.share(platform, params, new PlatActionListener() {
            @Override
            public void onComplete(String platform) {
                ToastUtils.show(R.string.share_success);
            }

            @Override
            public void onError(String platform, String message) {
                // The platform's error message is appended to the failure text.
                ToastUtils.show(getString(R.string.share_fail) + message);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first steps back through the page history and finishes the activity only on the
        // first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
