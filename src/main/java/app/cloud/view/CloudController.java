/*
 * Adds calls to a host for binding a presenter, setting touch and hidden state, and pausing,
 * resuming, resetting or exiting Laya.
 */
package app.cloud.view;

public interface CloudController extends CloudHost {
    void setPresenter(CloudPresenter presenter);

    void setTouchable(boolean touchable);

    void setHidden(boolean hidden);

    boolean isReady();

    void onReset();

    void pauseLaya();

    void resumeLaya();

    void attachPresenter(CloudPresenter presenter, boolean initSuccess);

    void exitLaya();

}
