/*
 * A controller that keeps only a presenter and ignores view, touch, visibility, reset and pause or
 * resume calls. isReady is always false and getContext always returns null. exitLaya releases the
 * presenter, which was set by the constructor or later replaced by setPresenter.
 */
package app.cloud.view;

import android.content.Context;

public class NoOpCloudController implements CloudController {
    public CloudPresenter presenter;

    public NoOpCloudController(CloudPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The presenter is dereferenced here, so it must be non-null.
     */
    public void releaseSelf() {
        presenter.release();
    }

    @Override
    public void setPresenter(CloudPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setView(CloudView view) {

    }

    @Override
    public void setTouchable(boolean touchable) {

    }

    @Override
    public void setHidden(boolean hidden) {

    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onReset() {

    }

    @Override
    public void pauseLaya() {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void resumeLaya() {

    }

    @Override
    public void attachPresenter(CloudPresenter presenter, boolean initSuccess) {
        // 不处理
    }

    @Override
    public void exitLaya() {
        releaseSelf();
    }
}
