/*
 * Sends three POSTs through an OkHttp client built with CommonParamsInterceptor to a MockWebServer
 * and checks what arrives. A stored session key must reach the session header, a form body must
 * pass through unchanged, and a text body must keep its bytes but go out as JSON. A multipart
 * upload must pass through with the same content type and size.
 */
package io.lorravan.contract.common.interceptor;

import static org.junit.Assert.assertEquals;

import io.lorravan.contract.common.TestRegistry;
import io.lorravan.contract.common.log.SessionKeys;
import io.lorravan.contract.common.utlis.PreferenceHelper;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

// The app hands TLS to the platform provider (its Conscrypt is a stand-in here).
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class CommonParamsInterceptorTest {

    @Test
    public void sessionHeadersAreSetFormsAndUploadsPassAndOtherBodiesGoAsJson() throws Exception {
        // Runs before the preference write and before the client is built, since both rely on the
        // registry being set up.
        TestRegistry.init("https://localhost/");
        // The session header asserted below is expected to carry this stored value.
        PreferenceHelper.putString(SessionKeys.LOGIN_SESSION_KEY, "s-42");
        MockWebServer server = new MockWebServer();
        // One queued response for each of the three calls, served in the order the calls are made.
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        server.start();
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new CommonParamsInterceptor.Factory().getInterceptor()).build();
            // Each response is closed right away so its connection is released for the next call.
            client.newCall(new Request.Builder().url(server.url("/form"))
                    .post(new FormBody.Builder().add("a", "1").build()).build()).execute().close();
            client.newCall(new Request.Builder().url(server.url("/text"))
                    .post(RequestBody.create("{\"b\":2}", MediaType.get("text/plain"))).build()).execute().close();
            MultipartBody upload = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("qrcode", "a.jpg", RequestBody.create(new byte[]{(byte) 0xFF, (byte) 0xD8, 0}, MediaType.get("image/jpeg"))).build();
            client.newCall(new Request.Builder().url(server.url("/upload")).post(upload).build()).execute().close();

            // The calls are synchronous, so the requests are taken in the order they were sent:
            // form, text, upload.
            RecordedRequest form = server.takeRequest();
            assertEquals("s-42", form.getHeader("session"));
            assertEquals("android", form.getHeader("clientTag"));
            assertEquals("7", form.getHeader("appVersion"));
            // The form encoding arrives unchanged, with no parameters added to the body.
            assertEquals("a=1", form.getBody().readUtf8());
            RecordedRequest text = server.takeRequest();
            assertEquals("{\"b\":2}", text.getBody().readUtf8());
            // Lowercased because the casing of the charset parameter may vary; the body above is
            // kept byte for byte.
            assertEquals("application/json; charset=utf-8", text.getHeader("Content-Type").toLowerCase());
            RecordedRequest sent = server.takeRequest();
            // Same multipart boundary and same length means the upload was sent through without
            // being re-encoded.
            assertEquals(upload.contentType().toString(), sent.getHeader("Content-Type"));
            assertEquals(upload.contentLength(), sent.getBodySize());
        } finally {
            server.shutdown();
        }
    }
}
