/*
 * Performs one blocking GET or POST in run() on whatever thread runs it, and reports the parsed
 * reply only through CallBack.back. A reply with both data and method passes them on. An error
 * reply, a reply of any other shape, a parse failure or no reply at all gives back(null, "").
 */
package net.britevel.app.http;

import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.ToastUtils;

import org.json.JSONObject;

public class HttpRunnable implements Runnable {
    private final String TAG = "HttpRunnablePost";
    private CallBack callBack;
    private String apiUrl;
    private String output;
    private boolean isJson;
    private boolean isShow;
    private boolean isPost;

    public HttpRunnable(CallBack callBack,boolean isShow,String apiUrl, String output,boolean isPost) {
        this.callBack = callBack;
        this.apiUrl = apiUrl;
        this.isShow = isShow;
        this.output = output;
        // JSON parsing is always requested for POST; the constructor offers no way to turn it off.
        this.isJson = true;
        this.isPost=isPost;
    }

    @Override
    public void run() {
        JSONObject data = null;
        try {
            if(isPost){
                data = HttpUtil.makePostRequest(apiUrl, output,isJson);
            }else {
                // For GET, output is appended to apiUrl after "&".
                data = HttpUtil.makeGetRequest(apiUrl, output);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callBack != null) {
            if (data != null) {
                try {
                    if (data.has("time")) {
                        CommonUtil.setServerTime(data.getLong("time"));
                    }
                    if (data.has("data") && data.has("method")) {
                        callBack.back(data.getJSONObject("data"), data.getString("method"));
                    } else if (data.has("error")) {
                        JSONObject errorObj = data.getJSONObject("error");
                        if (errorObj.has("message")) {
                            // The server's error message is toasted only when isShow is set.
                            if (isShow) {
                                ToastUtils.show(errorObj.optString("message"));
                            }
                        }
                        callBack.back(null, "");
                    }else{
                        callBack.back(null, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.back(null, "");
                }
            } else {
                try {
                    // When there is no reply, the null callback comes after a 100 ms wait.
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callBack.back(null, "");
            }
        }
    }
}
