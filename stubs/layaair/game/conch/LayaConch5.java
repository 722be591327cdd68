// Stand-in for LayaAir conch LayaConch5: a plain engine that takes the game URL and keeps the scripts sent to it; it loads and draws nothing.
package layaair.game.conch;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class LayaConch5 implements View.OnKeyListener {

    private static LayaConch5 current;

    private final Context context;
    private FrameLayout layout;
    private String gameUrl;
    private final List<String> scripts = new ArrayList<>();

    public LayaConch5(Context context) {
        this.context = context;
    }

    public static void runJS(String script) {
        LayaConch5 engine = current;
        if (engine != null) engine.evaluate(script);
    }

    public void setGameUrl(String url) {
        gameUrl = url;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    /**
     * These setters have empty bodies here, where the real engine uses their values to set up
     * loading and caching.
     */
    public void setLocalizable(boolean localizable) {
    }

    public void setIsPlugin(boolean isPlugin) {
    }

    public void setDownloadThreadNum(int num) {
    }

    public void setAppCacheDir(String dir) {
    }

    public void setExpansionZipDir(String mainPath, String patchPath) {
    }

    public void setAssetInfo(AssetManager assetManager) {
    }

    public void setInterceptKey(boolean intercept) {
    }

    public void onCreate() {
        layout = new FrameLayout(context);
        layout.setOnKeyListener(this);
        current = this;
        Log.i("LayaConch5", "game url: " + gameUrl);
    }

    public ViewGroup getAbsLayout() {
        return layout;
    }

    /**
     * Empty here, where the real engine pauses and resumes its running game.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        if (current == this) current = null;
    }

    protected void evaluate(String script) {
        scripts.add(script);
        Log.d("LayaConch5", "runJS: " + script);
    }

    /** The scripts the page has been sent, in order. */
    public List<String> getScripts() {
        return scripts;
    }

    public void alertJS(String url, String msg, int line) {
        Log.w("LayaConch5", url + ":" + line + " " + msg);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
