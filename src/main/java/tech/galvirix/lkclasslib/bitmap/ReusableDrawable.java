/*
 * Declares get and set access to a drawable's memory cache key.
 */
package tech.galvirix.lkclasslib.bitmap;

interface ReusableDrawable {

    MemCacheKey getMemCacheKey();
    void setMemCacheKey(MemCacheKey key);
}
