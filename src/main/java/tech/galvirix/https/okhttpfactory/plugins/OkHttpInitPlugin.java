/*
 * Keeps the client settings and builds the OkHttpClient lazily in getClient, caching it in client.
 * The certificate and timeout setters clear that cache, so the next getClient builds a fresh
 * client with the new values, while calls already under way keep the client they were made with.
 * The setters and getClient are synchronized on this plugin; the plain getters and the media type
 * methods are not.
 */
package tech.galvirix.https.okhttpfactory.plugins;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import tech.galvirix.https.interfaces.plugins.InterInitPlugin;
import tech.galvirix.https.log.LogOperate;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;

/**
 * Holds the client settings (timeouts in milliseconds, trusted certificates, default media type)
 * and builds the OkHttpClient from them; a change makes the next request use a new client.
 * No proxy is set here, so the JVM's http.proxyHost/http.proxyPort apply.
 */
public class OkHttpInitPlugin implements InterInitPlugin {
    /**
     * Default timeouts in milliseconds: 15 s to connect and 30 s each for reads and writes.
     */
    private long connectTimeout = 15000;
    private long readTimeout = 30000;
    private long writeTimeout = 30000;
    /**
     * Both stay null until setCertificates succeeds; while sslContext is null, getClient leaves
     * OkHttp's default trust in place.
     */
    private X509TrustManager trustManager;
    private SSLContext sslContext;
    /**
     * Used by OkHttpPlugin.post when a call brings no media type of its own.
     */
    private MediaTypeWrap mediaType = MediaTypeWrap.MEDIA_TYPE_FORM;
    /**
     * Cached client; null means the next getClient must build one.
     */
    private OkHttpClient client;

    @Override
    public synchronized InterInitPlugin setCertificates(InputStream... certificates) {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) gives an empty key store, so only the certificates passed in are trusted,
            // not the system ones.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                Certificate cert = factory.generateCertificate(certificate);
                // Aliases are the indexes "0", "1" and so on, so each certificate gets its own
                // entry.
                keyStore.setCertificateEntry(Integer.toString(index++), cert);
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            TrustManager[] managers = tmf.getTrustManagers();
            // The first manager is taken as the X509TrustManager that OkHttp needs alongside the
            // socket factory.
            trustManager = (X509TrustManager) managers[0];
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            // Reached only when every step above succeeded; a failure leaves the cached client as
            // it was.
            client = null;
        } catch (Exception e) {
            LogOperate.e("setCertificates: " + e);
        } finally {
            // The streams are closed whether or not parsing succeeded, so callers must not reuse
            // them; null entries are skipped.
            if (certificates != null) {
                for (InputStream certificate : certificates) {
                    if (certificate == null) {
                        continue;
                    }
                    try {
                        certificate.close();
                    } catch (IOException e) {
                        LogOperate.e(e.toString());
                    }
                }
            }
        }
        return this;
    }

    @Override
    public synchronized InterInitPlugin setConnectTimeout(long timeout) {
        // Value in milliseconds; clearing client makes the next getClient apply it.
        connectTimeout = timeout;
        client = null;
        return this;
    }

    @Override
    public synchronized InterInitPlugin setReadTimeout(long timeout) {
        readTimeout = timeout;
        client = null;
        return this;
    }

    @Override
    public synchronized InterInitPlugin setWriteTimeout(long timeout) {
        writeTimeout = timeout;
        client = null;
        return this;
    }

    @Override
    public long getConnectTimeout() {
        return connectTimeout;
    }

    @Override
    public long getReadTimeout() {
        return readTimeout;
    }

    @Override
    public long getWriteTimeout() {
        return writeTimeout;
    }

    @Override
    public void setMediaType(MediaTypeWrap mediaType) {
        this.mediaType = mediaType;
    }

    public MediaTypeWrap getMediaType() {
        return mediaType;
    }

    /**
     * The client built from the current settings.
     */
    public synchronized OkHttpClient getClient() {
        // Example: after setReadTimeout(60000), client is null, so the next call here builds a
        // client with a 60000 ms read timeout and caches it until the next setter.
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
            if (sslContext != null) {
                // Custom trust is applied only after setCertificates has succeeded.
                builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            }
            client = builder.build();
        }
        return client;
    }
}
