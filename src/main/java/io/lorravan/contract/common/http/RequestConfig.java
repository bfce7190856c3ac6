/*
 * Carries one request's target (path, baseUrl, url), its body text and its connection settings,
 * which HttpClient fills and passes to OkHttpClientUtil.
 */
package io.lorravan.contract.common.http;

public class RequestConfig {
    public String url;
    public String baseUrl;
    public String path;
    public String body;

    /**
     * The timeout fields start from these defaults unless one of the six- or seven-argument
     * constructors sets them.
     */
    public static final long DEFAULT_CONNECT_TIMEOUT = 30;

    public static final long DEFAULT_WRITE_TIMEOUT = 60;

    public static final long DEFAULT_READ_TIMEOUT = 60;

    public long connectTimeout = DEFAULT_CONNECT_TIMEOUT;

    public long writeTimeout = DEFAULT_WRITE_TIMEOUT;

    public long readTimeout = DEFAULT_READ_TIMEOUT;

    /**
     * Stays true unless a constructor that takes retryOnFailure passes false.
     */
    public boolean retryOnFailure = true;

    /**
     * The argument order is path, baseUrl, url; HttpClient passes the same string as both path and
     * url.
     */
    public RequestConfig(String path, String baseUrl, String url) {
        this.path = path;
        this.baseUrl = baseUrl;
        this.url = url;
    }

    public RequestConfig(String path, String baseUrl, String url, boolean retryOnFailure) {
        this.path = path;
        this.baseUrl = baseUrl;
        this.url = url;
        this.retryOnFailure = retryOnFailure;
    }


    public RequestConfig(String path, String baseUrl, String url, long connectTimeout, long writeTimeout, long readTimeout) {
        this.path = path;
        this.baseUrl = baseUrl;
        this.url = url;
        this.connectTimeout = connectTimeout;
        this.writeTimeout = writeTimeout;
        this.readTimeout = readTimeout;
    }


    public RequestConfig(String path, String baseUrl, String url, long connectTimeout, long writeTimeout, long readTimeout, boolean retryOnFailure) {
        this.path = path;
        this.baseUrl = baseUrl;
        this.url = url;
        this.connectTimeout = connectTimeout;
        this.writeTimeout = writeTimeout;
        this.readTimeout = readTimeout;
        this.retryOnFailure = retryOnFailure;
    }
}
