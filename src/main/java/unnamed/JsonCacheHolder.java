/*
 * Serves get by asking an LruCache created with 10 for the key, passing the same JsonObjectLoader
 * on every lookup.
 */
package unnamed;

import org.json.JSONObject;

/**
 * JSONObject 캐시와 로더로 값을 조회함.
 */
public class JsonCacheHolder implements Cacheable{
    public final Cache<JSONObject> cache;
    public final Loader<JSONObject> jsonLoader;

    public JsonCacheHolder(){
        this.cache = new LruCache(10);
        this.jsonLoader = new JsonObjectLoader();
    }

    @Override
    public Object get(Object key) {
        return cache.get(key, jsonLoader);
    }
}
