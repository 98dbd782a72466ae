/*
 * Drives CommonUtil's request helpers against a local HttpServer. The JVM's http.proxyHost and
 * http.proxyPort point at that server, so requests meant for the BuildConfig base URLs arrive
 * there and are recorded. setUp starts the server, saves the old proxy settings and sets a session
 * token. tearDown undoes all three. After each helper call, take() waits for the recorded request
 * and for the callback's permit, then idles the main looper before the next call. The tests check
 * the base and HTTP method of each helper, the UTF-8 form encoding of values, and where a token
 * parameter appears.
 */
package net.britevel.app.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import net.britevel.app.BuildConfig;
import net.britevel.app.http.CallBack;
import net.britevel.app.http.HttpCallBack;
import net.britevel.app.manager.UserInfoManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The request helpers: which base and HTTP method each uses, where the parameters go, how values
 * are encoded and when the session token is added. A local server behind the JVM proxy settings
 * records what arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilRequestTest {

    /** Released when a reply has been read, so no request is cut off when the server stops. */
    private final Semaphore answered = new Semaphore(0);

    /**
     * Only back releases a permit. If a helper reported through updateUI instead, take() would
     * fail with "no reply read" after ten seconds.
     */
    private final HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void back(JSONObject dataInfo, String method) {
            answered.release();
        }

        @Override
        public void updateUI(int resultCode, String msg) {
        }
    };

    /**
     * What the server saw for one request. query is the raw, still-encoded query string, and body
     * is the decoded text of the request body.
     */
    private static class Request {
        String method;
        String url;
        String query;
        String body;
    }

    /**
     * The server's handler thread adds to this queue and the test thread polls it, so it needs a
     * thread-safe blocking queue.
     */
    private final BlockingQueue<Request> requests = new LinkedBlockingQueue<Request>();
    private HttpServer server;
    private String oldProxyHost;
    private String oldProxyPort;
    private Context context;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the OS pick a free port; setUp reads it back for http.proxyPort.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Request request = new Request();
                request.method = exchange.getRequestMethod();
                // Requests come in through the proxy setting, so the intended host comes from the
                // Host header. Host plus path is the full URL that is compared with the
                // BuildConfig base plus method.
                request.url = "http://" + exchange.getRequestHeaders().getFirst("Host")
                        + exchange.getRequestURI().getPath();
                // A raw query keeps the percent-encoding for values() to check, and is null when
                // the URL has none, which assertPost relies on.
                request.query = exchange.getRequestURI().getRawQuery();
                request.body = read(exchange.getRequestBody());
                requests.add(request);
                // Every request gets the same fixed JSON reply with status 200.
                byte[] reply = "{\"method\":\"m\",\"data\":{},\"time\":1}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            }
        });
        server.start();
        // Either value may be null; restore() then clears the property instead of setting it.
        oldProxyHost = System.getProperty("http.proxyHost");
        oldProxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        context = RuntimeEnvironment.getApplication();
        // The value the session calls are expected to carry as their token parameter.
        UserInfoManager.getInstance().refreshAccessToken("tok-1");
    }

    @After
    public void tearDown() {
        server.stop(0);
        restore("http.proxyHost", oldProxyHost);
        restore("http.proxyPort", oldProxyPort);
        // Clears the token so it does not carry over to later tests.
        UserInfoManager.getInstance().clearUserInfo();
    }

    @Test
    public void eachHelperUsesItsBaseAndMethodAndPutsParamsInQueryOrBody() throws Exception {
        // Parameters are passed as "name=value" strings, one argument each.
        CommonUtil.makeThreadGetForUI(callBack, false, context, false, "Api/Turnover/getHomeData", "shopId=5");
        assertGet(take(), BuildConfig.REQUEST_BASE_URL + "Api/Turnover/getHomeData");
        CommonUtil.makeThreadPostForUI(callBack, false, context, false, "Api/Report/setReportStatus", "shopId=5");
        assertPost(take(), BuildConfig.REQUEST_BASE_URL + "Api/Report/setReportStatus");
        CommonUtil.makeThreadGetForSmart(callBack, false, context, false, "device/getAlarmCount", "shopId=5");
        assertGet(take(), BuildConfig.ROUTER_BASE_URL + "device/getAlarmCount");
        CommonUtil.makeThreadPostForSmart(callBack, false, context, false, "router/reboot", "shopId=5");
        assertPost(take(), BuildConfig.ROUTER_BASE_URL + "router/reboot");
        CommonUtil.makeLoginGetForUI(callBack, false, context, false, "Orderstatistics/getCondition", "shopId=5");
        assertGet(take(), BuildConfig.LOGIN_BASE_URL + "Orderstatistics/getCondition");
        // A leading '/' is dropped: the bases end with one.
        CommonUtil.makeLoginThreadPostForUI(callBack, false, context, false, "/Entrance/sendCode", "shopId=5");
        assertPost(take(), BuildConfig.LOGIN_BASE_URL + "Entrance/sendCode");
        // The APK helper takes a plain CallBack and no Context, so it needs its own callback to
        // release the permit.
        CommonUtil.makeThreadGetAPKRequest(new CallBack() {
            @Override
            public void back(JSONObject dataInfo, String method) {
                answered.release();
            }
        }, false, "version/apk", "shopId=5");
        assertGet(take(), BuildConfig.REQUEST_APK_URL + "version/apk");
    }

    @Test
    public void valuesAreUtf8EncodedInQueryAndBody() throws Exception {
        // Holds a space, CJK characters, '&', brackets and a comma. Left unencoded, the '&' would
        // split this value into two parameters.
        String search = "鸡 汤&[1,2]";
        CommonUtil.makeThreadGetForUI(callBack, false, context, false, "Api/Vip/getMember", "search=" + search, "shopIds=[3,4]");
        Request get = take();
        assertEquals(Arrays.asList(search), values(get.query, "search"));
        assertEquals(Arrays.asList("[3,4]"), values(get.query, "shopIds"));

        String wifi = "{\"24\":{\"ssid\":\"店铺 WiFi\",\"encryption\":\"psk2+ccmp\"}}";
        // Only the first '=' separates name from value, so "name=a=b" must arrive with value "a=b"
        // and its second '=' encoded.
        CommonUtil.makeThreadPostForSmart(callBack, false, context, false, "router/setWifi", "wifi=" + wifi, "name=a=b");
        Request post = take();
        assertEquals(Arrays.asList(wifi), values(post.body, "wifi"));
        assertEquals(Arrays.asList("a=b"), values(post.body, "name"));
    }

    @Test
    public void sessionTokenIsAddedToSessionCallsOnlyAndNeverOverridesTheCallers() throws Exception {
        CommonUtil.makeThreadGetForSmart(callBack, false, context, false, "device/getAlarmCount", "shopId=5");
        // The router GET carries the session token in its query; the login-base POST to
        // shop/getStaffList carries it in its body.
        assertEquals(Arrays.asList("tok-1"), values(take().query, "token"));
        CommonUtil.makeLoginThreadPostForUI(callBack, false, context, false, "shop/getStaffList", "shopId=5");
        assertEquals(Arrays.asList("tok-1"), values(take().body, "token"));

        // The login call itself must go out with no token parameter at all.
        CommonUtil.makeLoginThreadPostForUI(callBack, false, context, false, "entrance/login", "mobile=13800000000", "password=pw", "isBoss=1");
        assertEquals(Collections.<String>emptyList(), values(take().body, "token"));

        // A token the caller passes is kept, and no second token value is added beside it.
        CommonUtil.makeThreadPostForUI(callBack, false, context, false, "Api/Report/setReportStatus", "token=own", "status=1");
        assertEquals(Arrays.asList("own"), values(take().body, "token"));
    }

    private Request take() throws InterruptedException {
        // Waits up to ten seconds for the server to record a request, and fails if none arrives.
        Request request = requests.poll(10, TimeUnit.SECONDS);
        assertNotNull("no request arrived", request);
        // The request alone is not enough: the reply must also have reached the callback, so later
        // calls and server shutdown do not cut it off.
        assertTrue("no reply read", answered.tryAcquire(10, TimeUnit.SECONDS));
        // Runs whatever has been posted to the paused Robolectric main looper, so it finishes
        // before the next request starts.
        shadowOf(getMainLooper()).idle();
        return request;
    }

    private static void assertGet(Request request, String url) throws Exception {
        assertEquals("GET", request.method);
        assertEquals(url, request.url);
        assertEquals(Arrays.asList("5"), values(request.query, "shopId"));
        // A GET has no body, so read() yields the empty string.
        assertEquals("", request.body);
    }

    private static void assertPost(Request request, String url) throws Exception {
        assertEquals("POST", request.method);
        assertEquals(url, request.url);
        // A POST must send every parameter in the body, leaving no query string at all.
        assertNull(request.query);
        assertEquals(Arrays.asList("5"), values(request.body, "shopId"));
    }

    /** Decoded values of one parameter in a form-encoded string. */
    private static List<String> values(String encoded, String name) throws Exception {
        List<String> result = new ArrayList<String>();
        // A missing query string gives an empty list, so "no token" shows up as an empty list
        // rather than an exception.
        if (encoded == null) {
            return result;
        }
        for (String part : encoded.split("&")) {
            int index = part.indexOf('=');
            // Allows at most one raw '=' per pair. For example, "name=a%3Db" passes, while
            // "name=a=b" fails here.
            assertTrue("raw '=' inside a value: " + part, index < 0 || part.indexOf('=', index + 1) < 0);
            // index > 0 skips pairs with no '=' or an empty name. Both sides are URL-decoded, so
            // for "shopId=5" the index is 6, the name is "shopId" and the value added is "5"; a
            // '+' decodes to a space.
            if (index > 0 && name.equals(URLDecoder.decode(part.substring(0, index), "UTF-8"))) {
                result.add(URLDecoder.decode(part.substring(index + 1), "UTF-8"));
            }
        }
        return result;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at the end of the stream, which stops the loop.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), "UTF-8");
    }

    /**
     * System.setProperty throws on a null value, so a property that was unset before is cleared
     * instead.
     */
    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }
}
