/*
 * A host-attached view with a show check and pause/resume state.
 */
package app.cloud.view;

import android.view.View;

public interface CloudView {
    View getView();

    void attach(CloudHost host);

    boolean canShow();

    boolean isRunning();

    void pause();

    void resume();

}
