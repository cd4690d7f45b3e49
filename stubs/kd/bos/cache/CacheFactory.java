// Stand-in for the Cosmic platform's CacheFactory: hands out the temp file cache.
package kd.bos.cache;

public class CacheFactory {

    private static final CacheFactory COMMON_CACHE_FACTORY = new CacheFactory();

    public static CacheFactory getCommonCacheFactory() {
        return COMMON_CACHE_FACTORY;
    }

    public TempFileCache getTempFileCache() {
        return new TempFileCache();
    }
}
