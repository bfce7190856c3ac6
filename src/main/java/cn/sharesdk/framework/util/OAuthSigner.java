/*
 * Builds OAuth 1.0 request parameters and an Authorization header from stored consumer and token
 * credentials. signGet, signPost and signPut all funnel into sign, which computes an HMAC-SHA1 or
 * PLAINTEXT signature and returns only the oauth_* parameters plus oauth_signature. The caller's
 * own params take part in the signature but are not in the returned list. setConsumer and setToken
 * should run before signing, since unset secrets encode to empty text; buildAuthorizationHeader
 * then turns the returned list into headers.
 */
package cn.sharesdk.framework.util;

import android.util.Base64;

import com.mob.tools.h.k_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 简化OAuth签名和鉴定
 *
 */
public class OAuthSigner {
	/**
	 * Shared by every signing call; setConsumer, setToken and the object returned by
	 * getCredentials all change it in place, so later signatures see the change.
	 */
	private OAuthConfig credentials;
	private PercentEncoder encoder;
	
	public static class OAuthConfig {
		public String consumerKey;
		public String consumerSecret;
		public String callback;
		public String token;
		public String tokenSecret;
	}

    /** 签名方法. */
    public enum SignatureMethod {
    	/**
    	 * HMAC-SHA1
    	 */
        HMAC_SHA1,
        
        /**
         * PLAINTEXT
         */
        PLAINTEXT
    };
    
    public OAuthSigner() {
    	// Every key and value that enters a signature or header goes through this single encoder
    	// via percentEncode.
    	encoder = new PercentEncoder("-._~", false);
    	credentials = new OAuthConfig();
    }
    
    public void setConsumer(String key, String secret, String callback) {
    	credentials.consumerKey = key;
    	credentials.consumerSecret = secret;
    	credentials.callback = callback;
    }
    
    /**
     * 对请求数据签名。
     * @param uri, GET请求的URL
     * @param params, 请求参数
     * @return 带签名的OAuth参数列表
     */
    public ArrayList<k_2<String>> signGet(String uri, ArrayList<k_2<String>> params) throws Throwable {
    	return signGet(uri, params, SignatureMethod.HMAC_SHA1);
    }
    
    /**
	 * 对请求数据签名。
     * @param uri, GET请求的URL
     * @param params, 请求参数
     * @param signatureMethod, 认证方式
     * @return 带签名的OAuth参数列表
     */
    public ArrayList<k_2<String>> signGet(String uri, ArrayList<k_2<String>> params,
    		SignatureMethod signatureMethod) throws Throwable {
    	return sign(uri, "GET", params, signatureMethod);
    }
    
    /**
     * 对请求数据签名。
     * @param uri, POST请求的URL
     * @param params, 请求参数
     * @return 带签名的OAuth参数列表
     */
    public ArrayList<k_2<String>> signPost(String uri, ArrayList<k_2<String>> params) throws Throwable {
    	return signPost(uri, params, SignatureMethod.HMAC_SHA1);
    }
    
	/**
     * 对请求数据签名。
     * @param uri, POST请求的URL
     * @param params, 请求参数
     * @param signatureMethod, 认证方式
     * @return 带签名的OAuth参数列表
     */
    public ArrayList<k_2<String>> signPost(String uri, ArrayList<k_2<String>> params,
    		SignatureMethod signatureMethod) throws Throwable {
    	return sign(uri, "POST", params, signatureMethod);
    }
    
    /**
     * 对请求数据签名。
     * @param uri, PUT请求的URL
     * @param params, 请求参数
     * @param signatureMethod, 认证方式
     * @return 带签名的OAuth参数列表
     */
    public ArrayList<k_2<String>> signPut(String uri, ArrayList<k_2<String>> params,
    		SignatureMethod signatureMethod) throws Throwable {
    	return sign(uri, "PUT", params, signatureMethod);
    }
    
    /**
     * 数据签名。先构建oauth的请求参数，然后计算签名。得到最终请求数据。
     */
    private ArrayList<k_2<String>> sign(String uri, String method, ArrayList<k_2<String>> params,
    		SignatureMethod signatureMethod) throws Throwable {
    	// One millisecond reading feeds both oauth_timestamp and oauth_nonce, and the same value
    	// is reused for the signed list and the returned list so the two agree.
    	long microseconds = System.currentTimeMillis();
    	String signatureMethodName = null;
    	String signature = null;
    	
    	switch (signatureMethod) {
    	case HMAC_SHA1: {
    		signatureMethodName = "HMAC-SHA1";
    		
    		//填充key
    		StringBuilder data = new StringBuilder(percentEncode(credentials.consumerSecret));
    		data.append('&');
    		data.append(percentEncode(credentials.tokenSecret));
    		// The key is the encoded consumer secret, '&', then the encoded token secret; with no
    		// token secret it ends in a bare '&', e.g. "cs&".
    		byte key[] = data.toString().getBytes("utf-8");
    		SecretKeySpec macKey = new SecretKeySpec(key, "HMAC-" + "SHA1");
    		
    		//获取签名者
    		Mac mac = Mac.getInstance("HMAC-" + "SHA1");
    		mac.init(macKey);
    		
    		// The sorted, encoded parameters are joined here, then percent-encoded again as a
    		// whole below to form METHOD&uri&params.
    		String paramsData = joinParams(buildSignatureParams(microseconds, params, signatureMethodName));

    		//计算签名
    		data = new StringBuilder(method);
    		data.append("&").append(percentEncode(uri));
    		data.append("&").append(percentEncode(paramsData));
    		byte[] text = data.toString().getBytes("utf-8");
    		byte[] bs = mac.doFinal(text);
    		// Base64.DEFAULT ends its output with a newline; trim removes it so the signature
    		// carries no trailing whitespace.
    		signature = new String(Base64.encode(bs, Base64.DEFAULT)).trim();
    	} break;
    	
    	case PLAINTEXT: {
    		signatureMethodName = "PLAINTEXT";
    		
    		StringBuilder data = new StringBuilder(percentEncode(credentials.consumerSecret));
    		data.append('&');
    		data.append(percentEncode(credentials.tokenSecret));
    		// PLAINTEXT uses the key string itself as the signature without hashing;
    		// buildAuthorizationHeader encodes it again when placing it in the header.
    		signature = data.toString();
    	} break;
    	}
    	
    	//构造返回结果
    	ArrayList<k_2<String>> finalParams = buildOAuthParams(microseconds,
    			signatureMethodName);
    	finalParams.add(new k_2<String>("oauth_signature", signature));
    	return finalParams;
    }
    
    private String joinParams(ArrayList<k_2<String>> params) {
    	if (params != null && params.size() > 0) {
    		StringBuilder text = new StringBuilder();
    		int i = 0;
    		// Pairs are joined as key=value with '&' in list order and no further encoding, so
    		// callers must pass already encoded, sorted pairs.
    		for (k_2<String> nvp : params) {
    			if (i++ > 0) {
    				text.append('&');
    			}
    			
    			text.append(nvp.a)
    			.append('=')
    			.append(nvp.b);
    		}
    
    		return text.toString();
    	}
    	
    	return "";
	}
    
    /**
     * 百分号编码
     */
    public String percentEncode(String text) {
    	// Null becomes "", so missing secrets, tokens or parameter values sign as empty strings
    	// instead of throwing.
    	if (text == null) {
    		return "";
    	}
    	
    	return encoder.escape(text);
    }
    
    /**
     * 构造签名的请求参数列表
     */
    private ArrayList<k_2<String>> buildSignatureParams(long microseconds,
    		ArrayList<k_2<String>> params, String signatureMethodName) {
    	// Keyed by encoded name, so duplicate names keep one value: a later caller param
    	// overwrites an earlier one, and an oauth_* param overwrites a caller param of the same
    	// name.
    	HashMap<String, String> kvs = new HashMap<String, String>();
    	if (params != null) {
    		for (k_2<String> nvp : params) {
    			String k = percentEncode(nvp.a);
    			String v = percentEncode(nvp.b);
    			kvs.put(k, v);
    		}
    	}
    	
    	//先构造oauth参数
    	ArrayList<k_2<String>> extraParams = buildOAuthParams(microseconds,
    			signatureMethodName);
    	if (extraParams != null) {
    		for (k_2<String> nvp : extraParams) {
    			String k = percentEncode(nvp.a);
    			String v = percentEncode(nvp.b);
    			kvs.put(k, v);
    		}
    	}

    	String[] ks = new String[kvs.size()];
    	int i = 0;
    	for (Map.Entry<String, String> e : kvs.entrySet()) {
    		ks[i++] = e.getKey();
    	}
    	// Order is by encoded key in natural String order; e.g. "oauth_nonce", "a",
    	// "oauth_version" sort to "a", "oauth_nonce", "oauth_version".
    	Arrays.sort(ks);
    	ArrayList<k_2<String>> signatureParams = new ArrayList<k_2<String>>();
    	for (String key : ks) {
    		signatureParams.add(new k_2<String>(key, kvs.get(key)));
    	}
    	
		return signatureParams;
	}
    
    /**
     * 构造OAuth的请求参数列表
     */
    private ArrayList<k_2<String>> buildOAuthParams(long microseconds, String signatureMethodName) {
    	ArrayList<k_2<String>> oauthParams = new ArrayList<k_2<String>>();
		oauthParams.add(new k_2<String>("oauth_consumer_key", credentials.consumerKey));
		oauthParams.add(new k_2<String>("oauth_signature_method", signatureMethodName));
		// Example: a reading of 5000123 gives timestamp "5000" and nonce "5000123".
		oauthParams.add(new k_2<String>("oauth_timestamp", String.valueOf(microseconds / 1000)));
		oauthParams.add(new k_2<String>("oauth_nonce", String.valueOf(microseconds)));
		oauthParams.add(new k_2<String>("oauth_version", "1.0"));

		String token = credentials.token;		
    	// Before a non-empty token is set the list has five entries; afterwards oauth_token makes
    	// six.
    	if (token != null && token.length() > 0) {
    		oauthParams.add(new k_2<String>("oauth_token", token));
    	}
    	
    	return oauthParams;
	}
    
    /**
     * 认证授权，构造httpGet和httpPost的header
     */
    public ArrayList<k_2<String>> buildAuthorizationHeader(ArrayList<k_2<String>> params) {
		ArrayList<k_2<String>> httpHeaders = new ArrayList<k_2<String>>();
		StringBuilder s = new StringBuilder();
		s.append("OAuth ");
		int count = 0;
		// A null list throws NullPointerException here. Values are percent-encoded and quoted but
		// names are written as is, joined by commas without spaces, e.g. OAuth
		// oauth_consumer_key="k",oauth_signature="...".
		for (k_2<String> nvp : params) {
    		if (count++ > 0) {
    			s.append(',');
    		}
    		
    		String value = percentEncode(nvp.b);
    		s.append(nvp.a).append("=\"").append(value).append("\"");
    	}
		httpHeaders.add(new k_2<String>("Authorization", s.toString()));
		// The form Content-Type header is always added, whatever the request method.
		httpHeaders.add(new k_2<String>("Content-Type", "application/x-www-form-urlencoded"));
		return httpHeaders;
    }

    public void setToken(String token, String tokenSecret) {
    	credentials.token = token;
    	credentials.tokenSecret = tokenSecret;
    }

    /**
     * Returns the live config, not a copy, so edits to its fields affect subsequent signing.
     */
    public OAuthConfig getCredentials() {
		return credentials;
	}
}
