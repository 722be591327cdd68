/*
 * Key-value storage contract: store, typed lookup and removal by string key.
 */
package app.cache;

public interface Cache {

  String put(String key, Object data);

  <T> T get(String key, Class<T> target);

  void remove(String key);
}
