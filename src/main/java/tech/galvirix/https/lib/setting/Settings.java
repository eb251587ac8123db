package tech.galvirix.https.lib.setting;

import tech.galvirix.https.okhttpfactory.plugins.httpplugin.MediaTypeWrap;

/**
 * Per-request settings of LKHttp: the content type of the request body.
 */
public class Settings {
    private final MediaTypeWrap mediaType;

    public Settings(MediaTypeWrap mediaType) {
        this.mediaType = mediaType;
    }

    public MediaTypeWrap getMediaType() {
        return mediaType;
    }
}
