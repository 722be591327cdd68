/*
 * Hands out RetryingServiceProxy instances for one API interface. getApi lazily builds and then
 * reuses one proxy for the default id, while getApiById keeps one proxy per requested id, so
 * subclasses can route calls by service id.
 */
package app.network.api;

import android.util.SparseArray;

import app.net.service.RetryingServiceProxy;

public class BaseApiProvider<API> {

    public final Class<API> apiClass;
    public final int apiId;

    public RetryingServiceProxy<API> api;
    public SparseArray<RetryingServiceProxy<API>> apiCache;

    public BaseApiProvider(Class<API> apiClass, int apiId) {
        this.apiClass = apiClass;
        this.apiId = apiId;
    }

    public RetryingServiceProxy<API> getApi() {
        if (api == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // building two proxies.
            synchronized (this) {
                if (api == null) {
                    api = new RetryingServiceProxy<>(apiClass, apiId);
                }
            }
        }
        return api;
    }

    public RetryingServiceProxy<API> getApiById(int serviceId) {
        RetryingServiceProxy<API> sp;
        if (apiCache == null) {
            apiCache = new SparseArray<>();
            sp = new RetryingServiceProxy<>(apiClass, serviceId);
            apiCache.put(serviceId, sp);
        }
        else {
            // A repeated id reuses the stored proxy, so each id maps to a single instance.
            sp = apiCache.get(serviceId);
            if (sp == null) {
                sp = new RetryingServiceProxy<>(apiClass, serviceId);
                apiCache.put(serviceId, sp);
            }
        }
        return sp;
    }
}
