package tech.galvirix.lkclasslib.http.xhttp;

/**
 * The url of one request and its connect timeout.
 */
public class RequestParams {

    /** Connect timeout used when none is set, in milliseconds. */
    private static final int DEFAULT_CONNECT_TIMEOUT = 15 * 1000;

    private final String uri;
    private int connectTimeout = DEFAULT_CONNECT_TIMEOUT;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * In milliseconds; values below 1 keep the default.
     */
    public void setConnectTimeout(int connectTimeout) {
        if (connectTimeout > 0) {
            this.connectTimeout = connectTimeout;
        }
    }
}
