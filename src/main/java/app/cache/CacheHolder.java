/*
 * Lazily creates one shared holder and lets callers replace the Cache it exposes at any time.
 */
package app.cache;

public class CacheHolder {

  public static CacheHolder instance;

  public Cache cache;

  public static CacheHolder getInstance() {
    if (instance == null) {
      instance = new CacheHolder();
    }
    return instance;
  }

  public static void setCache(Cache cache) {
    getInstance().cache = cache;
  }

  public Cache getCache() {
    return cache;
  }
}
