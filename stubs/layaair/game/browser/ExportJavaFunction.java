// Stand-in for LayaAir conch ExportJavaFunction: turns a bridge callback into a conch.platCallBack script and hands it to ConchJNI.
package layaair.game.browser;

import org.json.JSONObject;

public class ExportJavaFunction {

    public static void CallBackToJS(Object target, String method, Object value) {
        String className = target == null ? "null" : target.getClass().getName();
        String json = value == null ? "null" : JSONObject.quote(String.valueOf(value));
        ConchJNI.RunJS("conch.platCallBack(" + JSONObject.quote(className + "." + method) + "," + json + ");");
    }
}
