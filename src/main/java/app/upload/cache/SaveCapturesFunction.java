/*
 * Adapts CaptureCacheManager.persistCaptures to an RxJava Function, so a map step can replace
 * captures and rewrite the journal, passing the list on unchanged.
 */
package app.upload.cache;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

public final class SaveCapturesFunction implements Function<Object, Object> {
    public final CaptureCacheManager manager;

    public SaveCapturesFunction(CaptureCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object apply(Object obj) {
        return persistCaptures((List) obj);
    }

    private final List persistCaptures(@SuppressWarnings("rawtypes") List it) {
        this.manager.persistCaptures(it);
        return it;
    }
}
