/*
 * Same setters and getters as InterHttpFactory, declared for the init plugin. Each setter returns
 * this interface's type, so setup calls can chain.
 */
package tech.galvirix.https.interfaces.plugins;

import java.io.InputStream;

import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;

public interface InterInitPlugin {

    InterInitPlugin setCertificates(InputStream... certificates);

    InterInitPlugin setConnectTimeout(long timeout);

    InterInitPlugin setReadTimeout(long timeout);

    InterInitPlugin setWriteTimeout(long timeout);

    long getConnectTimeout();

    long getReadTimeout();

    long getWriteTimeout();

    void setMediaType(MediaTypeWrap mediaType);
}
