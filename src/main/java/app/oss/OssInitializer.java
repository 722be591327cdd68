/*
 * Caches one CosXmlSimpleService per region key from OssConfigStore. Each service is built on
 * first request with an HTTPS config and a credential provider filled from the store's current
 * fields. Passing forceNew drops the cached entry and rebuilds it, which picks up changed
 * credentials; clearServices empties the whole cache.
 */
package app.oss;

import androidx.collection.ArrayMap;

import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.qcloud.core.task.RetryStrategy;

import com.blankj.utilcode.util.Utils;

import java.util.Map;

public class OssInitializer {

    public static final Map<String, CosXmlSimpleService> services = new ArrayMap<>();

    /**
     * The connection and socket timeouts are 10 seconds each, and debug logging is off.
     */
    public static CosXmlServiceConfig createConfig(String region) {
        return new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .setDebuggable(false)
                .isHttps(true)
                .setRetryStrategy(new RetryStrategy(1000, 2000, 1))
                .setConnectionTimeout(10 * 1000)
                .setSocketTimeout(10 * 1000)
                .builder();
    }

    public static CosXmlSimpleService getService(boolean forceNew) {
        return getOrCreateService(forceNew);
    }

    public static void clearServices() {
        services.clear();
    }

    /**
     * Synchronized so that two threads cannot both miss the cache and build separate services for
     * one region key.
     */
    public synchronized static CosXmlSimpleService getOrCreateService(boolean forceNew) {
        OssConfigStore store = OssConfigStore.getInstance();
        String key = store.getRegionKey();
        if (forceNew) {
            services.remove(key);
        }
        CosXmlSimpleService result = services.get(key);
        if (result == null) {
            CosXmlServiceConfig config = createConfig(key);
            // The provider takes store.getRegion(), the field, while the config above takes the
            // region key from the key-value store.
            OssCredentialProvider provider = new OssCredentialProvider(
                    store.getRegion(),
                    store.getDomain(),
                    store.getSecretId(),
                    store.getStartTime(),
                    store.getExpireTime()
            );
            result = new CosXmlSimpleService(Utils.getApp(), config, provider);
            services.put(key, result);
        }
        return result;
    }
}
