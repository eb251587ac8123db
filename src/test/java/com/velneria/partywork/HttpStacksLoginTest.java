/*
 * Logs in twice per http stack against StubServer, once with the right password and once with a
 * wrong one, and checks both the parsed answer and how each stack delivers it. lkLogin posts a
 * form through LKHttp and records the order of its four callbacks; lpLogin posts through
 * LPRequestUtils and parses the raw body with Gson. Both helpers block by polling the main looper
 * through StubServerRule.waitFor, because the stacks deliver answers there. The class rule's proxy
 * setting is what routes LOGIN to the local server. @Config swaps in a plain Application, so the
 * app's own Application class is not created for these tests.
 */
package com.velneria.partywork;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telratix.lpclasslibraries.http.LPNetCallBack;
import com.telratix.lpclasslibraries.http.LPRequestUtils;
import com.telratix.lpclasslibraries.http.async.RequestParams;
import com.velneria.partywork.app.StatusUtils;
import com.velneria.partywork.bean.LoginBeanObj;

import org.apache.http.Header;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tech.galvirix.https.lib.CallBack;
import tech.galvirix.https.lib.LKHttp;
import tech.galvirix.https.lib.setting.Settings;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Logging in, and a wrong password refused, at the level of the two http stacks: a real request to the
 * stand-in through the proxy setting, once through LKHttp (OkHttp) and once through LPRequestUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpStacksLoginTest {
    /**
     * This host is never contacted directly; the http.proxyHost and http.proxyPort properties that
     * the class rule sets send the request to the local server.
     */
    private static final String LOGIN = "http://203.0.113.10:8087/wn/mobile/login";

    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void lkHttpLogsInAndRefusesAWrongPassword() {
        List<String> events = new ArrayList<>();
        LoginBeanObj ok = lkLogin("member", "123456", events);
        // The exact order is the contract: onStart gets the true load flag passed in lkLogin,
        // onSuccess runs before onFinish, onFinish gets HTTP status 200, and no onFailure appears
        // in between.
        assertEquals("[start true, success, finish 200]", events.toString());
        assertEquals(StatusUtils.REQUEST_SUCCESS, ok.getStatus());
        assertFalse(ok.getSESSIONID().isEmpty());
        assertEquals("张明", ok.getUSER().getName());

        // A throwaway list: only the parsed answer matters for the refusal, not its callback
        // order.
        LoginBeanObj refused = lkLogin("member", "654321", new ArrayList<String>());
        assertEquals(StatusUtils.REQUEST_ABNORMAL, refused.getStatus());
        // The refusal text comes from the server's answer body, so a wrong password still reaches
        // onSuccess with an abnormal status rather than onFailure.
        assertEquals("账号或密码错误", refused.getMsg());
    }

    @Test
    public void lpRequestUtilsLogsInAndRefusesAWrongPassword() {
        // A second seed account, so the region check reads a field that only LPRequestUtils' raw
        // JSON exposes here.
        JsonObject ok = lpLogin("hcmember", "123456");
        assertEquals(StatusUtils.REQUEST_SUCCESS, ok.get("status").getAsInt());
        assertEquals("610581", ok.getAsJsonObject("REGION").get("id").getAsString());

        JsonObject refused = lpLogin("hcmember", "wrong");
        assertEquals(StatusUtils.REQUEST_ABNORMAL, refused.get("status").getAsInt());
    }

    private static LoginBeanObj lkLogin(String account, String password, final List<String> events) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("password", password);
        map.put("terminal", "ANDROID");
        // One-element arrays let the anonymous callback hand values back, since it may only
        // capture effectively final locals.
        final LoginBeanObj[] result = new LoginBeanObj[1];
        final boolean[] finished = new boolean[1];
        LKHttp.post(LOGIN, map, LoginBeanObj.class, new CallBack<LoginBeanObj>() {
            @Override
            public void onStart(String url, boolean isLoad) {
                events.add("start " + isLoad);
            }

            @Override
            public void onSuccess(String url, LoginBeanObj bean) {
                // Fails the test if LKHttp calls onSuccess off the main thread; the waitFor loop's
                // idling of the main looper is what lets that call run.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                events.add("success");
                result[0] = bean;
            }

            @Override
            public void onFailure(String url, boolean isLoad, String msg) {
                events.add("failure " + msg);
            }

            @Override
            public void onFinish(String url, int code, boolean isLoad) {
                events.add("finish " + code);
                // onFinish follows success and failure alike, so waiting on this flag ends the
                // wait in both cases.
                finished[0] = true;
            }
        }, true, new Settings(MediaTypeWrap.MEDIA_TYPE_FORM));
        StubServerRule.waitFor(() -> finished[0], 10000);
        // Stays null if the stack called onFailure instead of onSuccess, which makes the caller's
        // first getter throw.
        return result[0];
    }

    private static JsonObject lpLogin(String account, String password) {
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("password", password);
        final String[] body = new String[1];
        LPRequestUtils.clientPost(LOGIN, params, new LPNetCallBack() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                body[0] = new String(responseBody, StandardCharsets.UTF_8);
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure writes text too, so the wait ends at once; the startsWith check below
                // then fails with this text as its message instead of a bare timeout.
                body[0] = "failure " + statusCode + " " + error;
            }
        });
        StubServerRule.waitFor(() -> body[0] != null, 10000);
        assertTrue(body[0], body[0].startsWith("{"));
        // Parsing fails for a non-JSON body, but the startsWith check above has already rejected
        // bodies that do not open an object.
        return new JsonParser().parse(body[0]).getAsJsonObject();
    }
}
