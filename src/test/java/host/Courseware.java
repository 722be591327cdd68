package host;

import app.laya.bridge.LayaBridge;
import com.fendadex.js.JSCommonAPI;
import java.lang.reflect.Method;

/** The courseware's side of the Laya engine: a script's call of the app's bridge object. */
public final class Courseware {

    /**
     * Calls the bridge's public method of that name with the script's string arguments; the bridge
     * object is made on the first call, as the engine makes it when a script first uses it.
     */
    public static void calls(String method, String... args) throws Exception {
        Object bridge = LayaBridge._apiMap.get(JSCommonAPI.class.getName());
        if (bridge == null) {
            bridge = new JSCommonAPI();
        }
        for (Method m : JSCommonAPI.class.getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.invoke(bridge, (Object[]) args);
                return;
            }
        }
        throw new NoSuchMethodException(method);
    }
}
