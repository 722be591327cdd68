// Stand-in for LayaAir conch ConchJNI: hands each script to the running LayaConch5 stand-in instead of the native engine.
package layaair.game.browser;

import layaair.game.conch.LayaConch5;

public class ConchJNI {

    public static void RunJS(String script) {
        LayaConch5.runJS(script);
    }
}
