/*
 * getListener ignores the presenter and always returns null, so callers must handle null.
 */
package app.cloud.view;

public final class CloudUtils {

    public static CloudPresenter.CloudListener getListener(CloudPresenter presenter) {
        return null;
    }

}
