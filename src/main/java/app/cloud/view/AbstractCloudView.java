/*
 * Base for cloud views that keeps the first host it is given and builds its Android view once,
 * from that host's context, through the subclass's createView. A running flag is set by resume and
 * cleared by pause, and canShow always answers true.
 */
package app.cloud.view;

import android.content.Context;
import android.view.View;

public abstract class AbstractCloudView implements CloudView {

    public CloudHost host;
    public View view;
    public boolean running = false;

    @Override
    public boolean canShow() {
        return true;
    }

    @Override
    public View getView() {
        // attach must run before the first call, because the host's context is read here; the
        // built view is then cached and returned on every later call.
        if (view == null) {
            view = createView(host.getContext());
        }
        return view;
    }

    @Override
    public void attach(CloudHost host) {
        // Only the first host is kept, and later attach calls are ignored.
        if (this.host == null) {
            this.host = host;
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void resume() {
        running = true;
    }

    @Override
    public void pause() {
        running = false;
    }

    public abstract View createView(Context context);
}
