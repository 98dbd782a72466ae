/*
 * Blocking HTTP helpers built on HttpURLConnection, with 10-second connect and read timeouts.
 * makeGetRequest and makePostRequest read a 200 response line by line into one string and parse it
 * as a JSONObject. Any other status is turned by getNetException into a NetException whose message
 * is toasted, and the method returns null without throwing it. getNetException first checks
 * whether the connection ended on another host than the one requested, then maps the status code
 * to a user message. Network and JSON errors propagate to the caller.
 */
package net.britevel.app.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.britevel.app.utils.CommonUtil;
import net.britevel.app.utils.TextUtils;
import net.britevel.app.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 提供http请求 异常处理 json解析功能
 */
public class HttpUtil {
    private static final String TAG = "HttpUtil";
    /**
     * 网络连接超时异常
     */
    private static final int TIMEOUT_CONNECT = 10 * 1000;
    /**
     * 读取数据超时异常
     */
    private static final int TIMEOUT_READ = 10 * 1000;

    /**
     * 获取Http状态码对应的网络异常
     *
     * @param con
     * @return
     * @throws IOException
     */
    public static NetException getNetException(URL url, HttpURLConnection con)
            throws IOException {
        // HttpURLConnection follows same-protocol redirects by default, and getURL returns the
        // final address. A changed host therefore means the request was redirected elsewhere,
        // which is reported as a WiFi login problem with code -1 before the status is examined.
        if (!url.getHost().equalsIgnoreCase(con.getURL().getHost())) {
            return new NetException(-1, "WiFi没有登录！");
        }
        // getResponseCode returns -1 when the reply is not valid HTTP; that value is handled by
        // the -1 case below.
        int statusCode = con.getResponseCode();
        switch (statusCode) {
            case 503:
                return new NetException(statusCode, "服务器暂时不可用,请稍后重试！"
                        + statusCode);
            case 504:
                return new NetException(statusCode, "网关超时。" + statusCode);
            case 502:
                return new NetException(statusCode, "网关异常。" + statusCode);
            case 500:
                return new NetException(statusCode, "服务器内部异常。" + statusCode);
            case 408:
                return new NetException(statusCode, "请求超时。" + statusCode);
            case 400:
            case 401:
            case 403:
                return new NetException(statusCode, "服务器设置错误！" + statusCode);
            case 302:
            case 303:
            case 307:
                return new NetException(statusCode, "网络无法正常连接服务器。"
                        + statusCode);
            case -1:
                // The exception is thrown and caught on the spot, so it only produces a log line,
                // and a NetException is still returned.
                try {
                    throw new RuntimeException("No Valid Status Code[-1]");
                } catch (RuntimeException e) {
                    Log.e(TAG, "getNetException: " + e);
                }
                return new NetException(statusCode, "无法正常发起网络连接" + statusCode);
            case 706:
                // 连接网络服务提供商超时
                return new NetException(statusCode, "连接网络服务提供商(SP)超时。"
                        + statusCode);
            case 705:
                // 连接网络服务提供商失败
                return new NetException(statusCode, "连接网络服务提供商(SP)失败。"
                        + statusCode);
            case 450:
                // 服务器接收到的数据不完整
                return new NetException(statusCode, "服务器接收到的数据不完整,请重试！"
                        + statusCode);
            // Unlisted codes use the server's reason phrase as the message, which can be null.
            default:
                Log.e(TAG, "getNetException: 其它状态码 = " + statusCode
                        + con.getResponseMessage() + con.getErrorStream());
                return new NetException(statusCode, con.getResponseMessage());
        }
    }

    /**
     * 网络异常
     */
    static public class NetException extends Exception {
        private static final long serialVersionUID = -8429715221153115002L;

        /**
         * httpStatusCode
         */
        private final int statusCode;

        /**
         * @param statusCode
         * @param detailMessage
         * @see Exception#Exception(String)
         */
        public NetException(int statusCode, String detailMessage) {
            super(detailMessage);
            this.statusCode = statusCode;
        }

        public int getStatusCode() {
            return statusCode;
        }
    }

    /**
     * get请求
     *
     * @param output 请求内容
     * @return
     */
    public static JSONObject makeGetRequest(String apiURL, String output) throws Exception {
        // output is joined with "&", so apiURL must already carry a query: "/x?a=1" with "b=2"
        // becomes "/x?a=1&b=2".
        String url = null;
        if (output != null && !"".equals(output)) {
            url = apiURL + "&" + output;
        } else {
            url = apiURL;
        }
        URL uRL = new URL(url);
        CommonUtil.debug(TAG, "URL= " + uRL.toString());
        HttpURLConnection uRLConnection = (HttpURLConnection) uRL.openConnection();
        uRLConnection.setRequestProperty("content-type", "text/html");
        uRLConnection.setConnectTimeout(TIMEOUT_CONNECT);
        uRLConnection.setReadTimeout(TIMEOUT_READ);
        // getResponseCode sends the request and blocks for up to the timeouts.
        int code = uRLConnection.getResponseCode();
        String response = "";
        switch (code) {
            case 200: {
                InputStream is = uRLConnection.getInputStream();
                BufferedReader bfr = new BufferedReader(new InputStreamReader(is));
                String temp;
                // readLine drops line breaks, so lines are joined without separators. JSON still
                // parses unless a string value spans lines.
                while ((temp = bfr.readLine()) != null) {
                    response += temp;
                }
                is.close();
                bfr.close();
                uRLConnection.disconnect();
            }
            break;
            // Any status other than 200, including other 2xx codes, leaves response empty, so the
            // method returns null after the toast.
            default:
                CommonUtil.debug(TAG, "==makePostRequest==code=== " + code);
                NetException netException = getNetException(uRL, uRLConnection);
                ToastUtils.show(netException.getMessage());
                break;
        }
        CommonUtil.debug(TAG, "==makePostRequest==response=== " + response);
        JSONObject object = null;
        // Replies of two characters or fewer, such as "{}", give null. Text that is not JSON
        // throws JSONException to the caller.
        if (!TextUtils.isEmptyOrOnlyWhiteSpace(response) && response.length() > 2) {
            object = new JSONObject(response);
        }
        return object;
    }

    /**
     * Post请求
     *
     * @param output 请求内容
     * @return
     */
    public static JSONObject makePostRequest(String apiURL, String output, boolean isJson) throws Exception {
        URL uRL = new URL(apiURL);
        // output travels only in the body; it is joined to the URL here just for the log.
        CommonUtil.debug(TAG, "==makePostRequest==url=== " + apiURL + "&" + output);
        HttpURLConnection uRLConnection = (HttpURLConnection) uRL.openConnection();
        uRLConnection.setDoOutput(true);
        uRLConnection.setDoInput(true);
        uRLConnection.setRequestMethod("POST");
        uRLConnection.setUseCaches(false);
        uRLConnection.setConnectTimeout(TIMEOUT_CONNECT);
        uRLConnection.setReadTimeout(TIMEOUT_READ);
        OutputStream outputFormat = uRLConnection.getOutputStream();
        DataOutputStream printout = new DataOutputStream(outputFormat);
        // writeBytes writes the low eight bits of each char, so only characters up to U+00FF reach
        // the server unchanged.
        printout.writeBytes(output);
        printout.close();
        // The body is written and closed before getResponseCode, which completes the request and
        // waits for the status.
        int code = uRLConnection.getResponseCode();
        String response = "";
        switch (code) {
            case 200: {
                InputStream is = uRLConnection.getInputStream();
                BufferedReader bfr = new BufferedReader(new InputStreamReader(is));
                String temp;
                while ((temp = bfr.readLine()) != null) {
                    response += temp;
                }
                is.close();
                bfr.close();
                uRLConnection.disconnect();

            }
            break;
            default:
                CommonUtil.debug(TAG, "==makePostRequest==code=== " + code);
                NetException netException = getNetException(uRL, uRLConnection);
                ToastUtils.show(netException.getMessage());
                break;
        }
        CommonUtil.debug(TAG, "==makePostRequest==response=== " + response);
        JSONObject object = null;
        // With isJson false the response is read but never parsed, so the method returns null.
        if (isJson && !TextUtils.isEmptyOrOnlyWhiteSpace(response) && response.length() > 2) {
            object = new JSONObject(response);
        }
        return object;
    }
}
