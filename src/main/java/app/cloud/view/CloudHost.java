/*
 * Takes the cloud view to display and supplies the Context that views are built from.
 */
package app.cloud.view;

import android.content.Context;

public interface CloudHost {
    void setView(CloudView view);

    Context getContext();
}
