package tech.galvirix.https.okhttpfactory.plugins.httpplugin;

import okhttp3.MediaType;

/**
 * The content type a request body is sent with; MEDIA_TYPE_FORM posts the parameters URL-encoded.
 */
public class MediaTypeWrap {
    public static final MediaTypeWrap MEDIA_TYPE_FORM =
            new MediaTypeWrap(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"));

    private final MediaType mediaType;

    private MediaTypeWrap(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public MediaType getMediaType() {
        return mediaType;
    }
}
