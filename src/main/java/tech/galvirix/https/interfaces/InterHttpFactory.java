/*
 * Contract for HTTP settings: certificate and timeout setters return an InterInitPlugin so calls
 * can chain, getters read the timeouts back, and a setter takes the media type.
 */
package tech.galvirix.https.interfaces;

import java.io.InputStream;

import tech.galvirix.https.interfaces.plugins.InterInitPlugin;
import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;

public interface InterHttpFactory {
    InterInitPlugin setCertificates(InputStream... certificates);

    InterInitPlugin setConnectTimeout(long timeout);

    InterInitPlugin setReadTimeout(long timeout);

    InterInitPlugin setWriteTimeout(long timeout);

    long getConnectTimeout();

    long getReadTimeout();

    long getWriteTimeout();

    void setMediaType(MediaTypeWrap mediaType);
}
