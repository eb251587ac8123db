package tech.galvirix.lkclasslib.bitmap;

/**
 * Names one image in the memory cache: the same url shown with another options object is another
 * entry.
 */
final class MemCacheKey {
    final String url;
    final ImageOptions options;

    MemCacheKey(String url, ImageOptions options) {
        this.url = url;
        this.options = options;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MemCacheKey)) {
            return false;
        }
        MemCacheKey that = (MemCacheKey) o;
        return url.equals(that.url) && options == that.options;
    }

    @Override
    public int hashCode() {
        return 31 * url.hashCode() + System.identityHashCode(options);
    }
}
