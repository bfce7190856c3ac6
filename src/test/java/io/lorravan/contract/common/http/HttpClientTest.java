/*
 * Exercises HttpClient and RetrofitClient against a MockWebServer served over HTTPS with the
 * shared test certificate: each test queues canned JSON replies, makes the app's call, then checks
 * what the callback or observer received and what the server recorded. setUp points TestRegistry
 * at the server before each test, so the common headers, parameters and code interceptor come from
 * that registry. The call helper turns the asynchronous callback into a return value by running
 * the main looper until an outcome shows up.
 */
package io.lorravan.contract.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.lorravan.contract.common.TestRegistry;
import io.lorravan.contract.common.api.RetrofitClient;
import io.lorravan.contract.common.error.ApiException;
import io.lorravan.contract.common.http.result.BaseHttpResult;
import io.lorravan.contract.common.rx.ResultObserver;
import io.reactivex.rxjava3.core.Observable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import retrofit2.http.GET;
import retrofit2.http.Query;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

// The app hands TLS to the platform provider (its Conscrypt is a stand-in here).
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(TestRegistry.certificate()).build()
                .sslSocketFactory(), false);
        server.start();
        TestRegistry.init(server.url("/").toString());
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    private String[] call(Map<String, String> params) throws Exception {
        // Slot 0 holds the success body and slot 1 the failure text; an array lets the anonymous
        // callback write results the method then returns.
        final String[] got = new String[2];
        int seen = TestRegistry.intercepted.size();
        HttpClient.getInstance().requestWithHeaders("v1/test/echo", params, null, false, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                got[0] = result;
            }

            @Override
            public void onFailure(Call call, IOException e) {
                got[1] = String.valueOf(e);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        // Stops on success, failure or a newly recorded intercepted code, since a consumed code
        // reaches neither callback; otherwise it gives up after ten seconds and returns nulls.
        while (got[0] == null && got[1] == null && TestRegistry.intercepted.size() == seen
                && System.currentTimeMillis() < end) {
            // Work posted to the main looper only runs under Robolectric when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return got;
    }

    @Test
    public void formPostCarriesCommonParamsAndHeadersAndDeliversTheEnvelope() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"n\":1}}"));
        Map<String, String> params = new HashMap<>();
        // This key is expected to be left out of the sent body, while amount is kept and
        // appVersion=7 and terminalType=android are added.
        params.put("http_form_847894", "1");
        params.put("amount", "5");

        String[] got = call(params);
        assertEquals("{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"n\":1}}", got[0]);
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("/v1/test/echo", request.getPath());
        assertEquals("token-1", request.getHeader("X-Authorization"));
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("amount=5"));
        assertTrue(body, body.contains("appVersion=7"));
        assertTrue(body, body.contains("terminalType=android"));
        assertTrue(body, !body.contains("http_form_847894"));
    }

    @Test
    public void aConsumedResultCodeNeverReachesTheCaller() throws Exception {
        // Two replies in order: the first carries the code the registry's interceptor consumes,
        // the second shows the client still delivers normally afterwards.
        server.enqueue(new MockResponse().setBody("{\"code\":\"800\",\"msg\":\"token lost\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"msg\":\"ok\"}"));
        int before = TestRegistry.intercepted.size();

        String[] first = call(new HashMap<String, String>());
        // One more idle lets any late post run, so the null checks would catch a callback that
        // arrived after the loop stopped.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(first[0]);
        assertNull(first[1]);
        assertEquals(before + 1, TestRegistry.intercepted.size());
        String[] second = call(new HashMap<String, String>());
        assertEquals("{\"code\":\"0\",\"msg\":\"ok\"}", second[0]);
    }

    public interface PriceApi {
        @GET("v1/price")
        Observable<BaseHttpResult<Map<String, String>>> price(@Query("symbol") String symbol);
    }

    @Test
    public void retrofitServiceOnTheSwitchedBaseUrlUnwrapsDataAndRoutesApiErrors() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"last\":\"101.5\"}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":\"4001\",\"msg\":\"no such symbol\"}"));
        RetrofitClient.getInstance().setBaseUrl(server.url("/").toString());
        PriceApi api = RetrofitClient.create(PriceApi.class);
        final Object[] got = new Object[2];
        ResultObserver<Map<String, String>> observer = new ResultObserver<Map<String, String>>(null) {
            @Override
            public void doNext(Map<String, String> data) {
                got[0] = data.get("last");
            }

            @Override
            public boolean doError(Throwable e) {
                got[1] = e;
                return true;
            }
        };
        api.price("BTC").blockingSubscribe(observer);
        // The assertion message prints any error, so a failed first call shows why doNext was not
        // reached.
        assertEquals(String.valueOf(got[1]), "101.5", got[0]);
        assertEquals("/v1/price?symbol=BTC", server.takeRequest(1, TimeUnit.SECONDS).getPath());

        // Code 4001 is not consumed, so it is expected to reach doError as an ApiException after
        // the main looper runs.
        api.price("XYZ").blockingSubscribe(observer);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(got[1]), got[1] instanceof ApiException);
    }
}
