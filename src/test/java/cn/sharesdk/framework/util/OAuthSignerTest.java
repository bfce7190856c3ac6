/*
 * Rebuilds the HMAC-SHA1 signature independently with javax.crypto and compares it to the one
 * signPost returns. This pins down the base-string layout, the parameter sort and encoding, and
 * the key format. Only percentEncode from the signer is reused, for the outer encoding step.
 */
package cn.sharesdk.framework.util;

import static org.junit.Assert.assertEquals;

import com.mob.tools.h.k_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OAuthSignerTest {

    @Test
    public void hmacSha1SignatureCoversSortedEncodedParams() throws Throwable {
        OAuthSigner signer = new OAuthSigner();
        signer.setConsumer("ck", "c secret", "cb");
        signer.setToken("tk", "t/secret");
        ArrayList<k_2<String>> params = new ArrayList<>();
        params.add(new k_2<>("status", "hi there!"));

        // The returned pairs are gathered into a map so the test can look up oauth_token,
        // oauth_nonce, oauth_timestamp and oauth_signature.
        ArrayList<k_2<String>> oauth = signer.signPost("https://api.example.test/1/update", params,
                OAuthSigner.SignatureMethod.HMAC_SHA1);
        Map<String, String> got = new HashMap<>();
        for (k_2<String> p : oauth) {
            got.put(p.a, p.b);
        }
        assertEquals("tk", got.get("oauth_token"));

        // Parameters are sorted by name and the status value is encoded, with the space as %20 and
        // "!" as %21. The nonce and timestamp are copied from the signer's output because they
        // change with every call.
        String base = "oauth_consumer_key=ck&oauth_nonce=" + got.get("oauth_nonce")
                + "&oauth_signature_method=HMAC-SHA1&oauth_timestamp=" + got.get("oauth_timestamp")
                + "&oauth_token=tk&oauth_version=1.0&status=hi%20there%21";
        // The signed text is the method, the encoded URL and the encoded parameter string, joined
        // by "&".
        String text = "POST&https%3A%2F%2Fapi.example.test%2F1%2Fupdate&" + signer.percentEncode(base);
        Mac mac = Mac.getInstance("HmacSHA1");
        // The key is the encoded consumer secret and the encoded token secret joined by "&": "c
        // secret" becomes "c%20secret" and "t/secret" becomes "t%2Fsecret".
        mac.init(new SecretKeySpec("c%20secret&t%2Fsecret".getBytes("utf-8"), "HmacSHA1"));
        String expected = java.util.Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes("utf-8")));
        assertEquals(expected, got.get("oauth_signature"));
    }
}
