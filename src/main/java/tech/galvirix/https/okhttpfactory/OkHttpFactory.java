/*
 * Creates a single instance on first use, which owns one OkHttpInitPlugin and one OkHttpPlugin
 * built on it. Settings changed through this factory therefore reach the client used by every
 * later request. Each InterInitPlugin method passes straight to the init plugin and returns its
 * result, so setter calls can be chained.
 */
package tech.galvirix.https.okhttpfactory;

import java.io.InputStream;

import tech.galvirix.https.interfaces.InterHttpFactory;
import tech.galvirix.https.interfaces.plugins.InterInitPlugin;
import tech.galvirix.https.okhttpfactory.plugins.OkHttpInitPlugin;
import tech.galvirix.https.okhttpfactory.plugins.OkHttpPlugin;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;

/**
 * The one factory of the OkHttp stack: its init plugin holds the settings, its http plugin sends
 * the requests with the client built from them.
 */
public class OkHttpFactory implements InterHttpFactory {
    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * factory.
     */
    private static volatile OkHttpFactory instance;

    private final OkHttpInitPlugin initPlugin = new OkHttpInitPlugin();
    /**
     * Field initializers run in declaration order, so this plugin receives the same initPlugin
     * that the factory's setters change.
     */
    private final OkHttpPlugin httpPlugin = new OkHttpPlugin(initPlugin);

    private OkHttpFactory() {
    }

    public static OkHttpFactory getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from building two factories.
        if (instance == null) {
            synchronized (OkHttpFactory.class) {
                if (instance == null) {
                    instance = new OkHttpFactory();
                }
            }
        }
        return instance;
    }

    public OkHttpPlugin getHttpPlugin() {
        return httpPlugin;
    }

    public OkHttpInitPlugin getInitPlugin() {
        return initPlugin;
    }

    @Override
    public InterInitPlugin setCertificates(InputStream... certificates) {
        return initPlugin.setCertificates(certificates);
    }

    @Override
    public InterInitPlugin setConnectTimeout(long timeout) {
        return initPlugin.setConnectTimeout(timeout);
    }

    @Override
    public InterInitPlugin setReadTimeout(long timeout) {
        return initPlugin.setReadTimeout(timeout);
    }

    @Override
    public InterInitPlugin setWriteTimeout(long timeout) {
        return initPlugin.setWriteTimeout(timeout);
    }

    @Override
    public long getConnectTimeout() {
        return initPlugin.getConnectTimeout();
    }

    @Override
    public long getReadTimeout() {
        return initPlugin.getReadTimeout();
    }

    @Override
    public long getWriteTimeout() {
        return initPlugin.getWriteTimeout();
    }

    /**
     * Only sets the default media type; unlike the timeout setters it does not reset the cached
     * client, since the media type is read per request.
     */
    @Override
    public void setMediaType(MediaTypeWrap mediaType) {
        initPlugin.setMediaType(mediaType);
    }
}
