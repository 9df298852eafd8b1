package com.tencent.ysdk.shell.framework.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravavik.android.guesttoken.TokenCheckResult;
import com.bravavik.android.guesttoken.TokenRequest;
import com.bravavik.android.net.JsonResponse;
import com.tencent.ysdk.api.CoreTestRun;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.request.crypto.SignUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RequestTest {

    /** C3: a request's URL is host + path + own pairs + the common pairs signed with sig, then sk/sf. */
    @Test
    public void requestUrlIsSigned() throws Exception {
        CoreTestRun.start();
        String url = new TokenRequest("", "", null).getFullUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/auth/guest_login?channel="));
        // The timestamp is pulled from the URL so sig can be recomputed from the same inputs: the
        // timestamp, app id "1112223334", an empty string and "1.0.0".
        Matcher ts = Pattern.compile("[?&]timestamp=(\\d+)").matcher(url);
        assertTrue(url, ts.find());
        assertTrue(url, url.contains("&appid=1112223334"));
        assertTrue(url, url.contains("&sig=" + SignUtil.signRequest(ts.group(1), "1112223334", "", "1.0.0")));
        // The URL must end with sk=default and an sf of at least 32 upper-case hex characters.
        assertTrue(url, Pattern.compile("&sk=default&sf=[0-9A-F]{32,}$").matcher(url).find());
    }

    /** C3: a configured host name is swapped for its address and keeps its port. */
    @Test
    public void resolvedHostKeepsItsPort() throws Exception {
        CoreTestRun.start("YSDK_URL", "http://localhost:18080");
        String url = new TokenRequest("", "", null).getFullUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/auth/guest_login?channel="));
    }

    /** C3: an app id that is no QQ id gives an empty URL. */
    @Test
    public void badAppIdGivesNoUrl() throws Exception {
        // App id "0" is not taken as a QQ id, so getFullUrl returns "" instead of a URL.
        CoreTestRun.start("QQ_APP_ID", "0");
        assertEquals("", new TokenRequest("", "", null).getFullUrl());
    }

    /** C4: RequestSender sends the request to the server, which opens sf and checks sig; the parsed reply reaches the listener. */
    @Test
    public void replyComesBackParsedToTheRequester() throws Exception {
        CoreTestRun.start();
        final AtomicReference<TokenCheckResult> result = new AtomicReference<>();
        // Taking the log size first makes served.get(before) the request this test sent.
        int before = StandInServer.served.size();
        RequestSender.getInstance().enqueue(new TokenRequest("", "", new ResponseListener<TokenCheckResult>() {
            @Override
            public void onResponse(TokenCheckResult response) {
                result.set(response);
            }
        }));
        CoreTestRun.await(() -> result.get() != null);
        assertEquals(0, result.get().ret);
        // The guest open id must be "G" followed by 24 lower-case hex characters.
        assertTrue(result.get().openId, result.get().openId.matches("G[0-9a-f]{24}"));
        StandInServer.Request seen = StandInServer.served.get(before);
        assertEquals("/auth/guest_login", seen.path);
        assertEquals("default", seen.param("sk"));
        // apn and qimei36 reach the server as request parameters.
        assertTrue(seen.params.toString(), seen.params.containsKey("apn") && seen.params.containsKey("qimei36"));
    }

    /** C4: an HTTP error gives 100102, no connection 100000, a reply that is not JSON 100104. */
    @Test
    public void failuresGiveTheirCodes() throws Exception {
        CoreTestRun.start();
        // A missing path gives 100102, a closed port 100000, and the page route's non-JSON reply
        // 100104.
        assertEquals(100102, send(StandInServer.BASE + "/no/such/path?x=1"));
        assertEquals(100000, send("http://127.0.0.1:1/auth/guest_login?x=1"));
        assertEquals(100104, send(StandInServer.BASE + "/ui/page?tab=t"));
    }

    /**
     * Sends one request to url with the common QQ query appended; both onReply overloads store the
     * code, so whichever one the sender calls ends the wait.
     */
    private static int send(final String url) throws Exception {
        final AtomicReference<Integer> code = new AtomicReference<>();
        RequestSender.getInstance().enqueue(new ShellRequest("") {
            @Override
            public String getFullUrl() {
                return url + buildRequestQuery(ePlatform.QQ, "");
            }

            @Override
            public void onReply(int ret, JsonResponse response) {
                code.set(ret);
            }

            @Override
            public void onReply(int c, String response) {
                code.set(c);
            }
        });
        CoreTestRun.await(() -> code.get() != null);
        return code.get();
    }
}
