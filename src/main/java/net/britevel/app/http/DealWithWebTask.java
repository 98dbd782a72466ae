/*
 * Runs one HTTP request off the main thread and turns the server's JSON envelope into a result
 * code and message for an HttpCallBack. doInBackground fetches through toWeb, stores the server
 * time and calls back() on the worker thread. onPostExecute then dismisses the optional progress
 * dialog, shows errors, sends an "OffLine" broadcast for session errors and finally calls
 * updateUI(code, message) on the main thread. Code 0 means success, 101010 an unknown host and -1
 * an unreadable or missing reply; other codes come from the server's error object.
 */
package net.britevel.app.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.net.UnknownHostException;

import net.britevel.app.R;
import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.NumberFormatUtils;
import net.britevel.app.utils.TextUtils;
import net.britevel.app.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DealWithWebTask extends AsyncTask<Void, Integer, Integer> {

    protected String url;
    /**
     * 请求内容
     */
    protected String params;
    protected ProgressDialog dialog;
    /**
     * 返回码
     */
    private int code;
    /**
     * 返回消息
     */
    private String message;
    protected String info;
    /**
     * 业务逻辑回调
     */
    protected HttpCallBack callBack;
    protected Context context;
    private Boolean isShow;

    /**
     * 创建一个新的实例
     *
     * @param callBack
     * @param context
     * @param url
     * @param params
     */
    public DealWithWebTask(HttpCallBack callBack, Context context,boolean isShow, boolean isHorizonBar,
                           String url, String params) {
        this.callBack = callBack;
        this.context = context;
        this.url = url;
        this.params = params;
        this.isShow=isShow;
        String msg = "";
        if (context != null) {
            msg = context.getResources().getString(R.string.load_title);
        }
        if (isShow) {
            dialog = new ProgressDialog(context);
            dialog.setTitle(null);
            dialog.setMessage(msg);
            if (isHorizonBar) {
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setMax(100);
            } else {
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            }
            // The dialog is not cancelable, so it stays up until onPostExecute dismisses it.
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
        }
    }


    @Override
    protected Integer doInBackground(Void... params) {
        // result is 1 on success and -1 on a failure that may be toasted. 0 suppresses the dialog
        // toast in onPostExecute.
        int result = 0;
        JSONObject strJson = null;
        try {
            strJson = toWeb();
        } catch (UnknownHostException e) {
            // An unknown host skips back() entirely. Returning 0 stops the dialog branch from
            // toasting, because onPostExecute toasts code 101010 itself.
            code=101010;
            message=context.getString(R.string.no_host);
            return result;
        }catch (Exception e){
            e.printStackTrace();
        }
        if (callBack != null) {
            if (strJson != null) {
                try {
                    if(strJson.has("time")) {
                        CommonUtil.setServerTime(strJson.getLong("time"));
                    }
                    // A reply that has both method and data counts as success even if it also
                    // carries an error key.
                    if (strJson.has("method") && strJson.has("data")) {
                        callBack.back(strJson.getJSONObject("data"), strJson.getString("method"));
                        code = 0;
                        message = "";
                        result = 1;
                    } else if (strJson.has("error")) {
                        // If the error object lacks code or message, the field keeps its earlier
                        // value, so an error without a code reaches updateUI as 0.
                        JSONObject errorObj = strJson.getJSONObject("error");
                        if (errorObj.has("code")) {
                            code = errorObj.getInt("code");
                        }
                        if (errorObj.has("message")) {
                            message = errorObj.getString("message");
                        }
                        callBack.back(null, "");
                        result=-1;
                    } else if(strJson.has("data")) {
                        //如果只是只有data
                        callBack.back(strJson,strJson.getString("method"));
                        code = 201;
                        message = "";
                        result=-1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.back(strJson,"");
                    code = -1;
                    message = context.getString(R.string.label_unknownError);
                }
            }else{
                callBack.back(null,"");
                code = -1;
                message = context.getString(R.string.label_unknownError);
                result=-1;
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // The toast sits inside the dialog check, so failures are toasted only for requests that
        // showed a dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            if (isShow&&(result==-1)) {
                ToastUtils.show(message);
            }
        }

        // Code 1002 or the token-format error message triggers the broadcast, even when there is
        // no callback.
        if ((NumberFormatUtils.obj2int(Integer.valueOf(code),0)==1002)||"参数token格式错误".equals(TextUtils.valueOfNoNull(message))) {
            context.sendBroadcast(new Intent("OffLine"));
        }
        if (callBack != null) {
            if (code == 101010) {
                ToastUtils.show(message);
            }
            // updateUI runs for every outcome, after any toast and broadcast.
            callBack.updateUI(code, message);
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (dialog != null) {
            if(isShow) {
                dialog.show();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (dialog != null) {
            dialog.setProgress(values[0]);
        }
    }

    protected JSONObject toWeb() throws Exception {
        JSONObject object = null;
        // Non-empty params choose a POST with params as the body and JSON parsing on. Null or
        // empty params choose a plain GET of url.
        if (params != null&& !params.equals("")) {
            CommonUtil.debug("opp", params.toString());
            object = HttpUtil.makePostRequest(url, params,true);
        } else {
            object= HttpUtil.makeGetRequest(url, "");
        }
        return object;
    }

}
