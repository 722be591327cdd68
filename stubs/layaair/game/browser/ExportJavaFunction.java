// Stand-in for LayaAir conch ExportJavaFunction: turns a bridge callback into a conch.platCallBack script and hands it to ConchJNI; a script's call into Java runs the named method by reflection.
package layaair.game.browser;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ExportJavaFunction {

    private static final Map<String, Object> objects = new HashMap<>();

    public static void CallBackToJS(Object target, String method, Object value) {
        String className = target == null ? "null" : target.getClass().getName();
        String json = value == null ? "null" : JSONObject.quote(String.valueOf(value));
        ConchJNI.RunJS("conch.platCallBack(" + JSONObject.quote(className + "." + method) + "," + json + ");");
    }

    /**
     * A script's call of a Java method: param is the JSON array of its arguments. Object id -1 calls
     * a static method; any other id calls the object of that id, created on its first call.
     */
    public static void callMethod(int objid, boolean isSyn, String className, String methodName, String param) {
        try {
            Class<?> cls = Class.forName(className);
            JSONArray args = new JSONArray(param == null || param.isEmpty() ? "[]" : param);
            Object target = null;
            if (objid != -1) {
                String key = className + "#" + objid;
                target = objects.get(key);
                if (target == null) {
                    target = cls.getConstructor().newInstance();
                    objects.put(key, target);
                }
            }
            for (Method m : cls.getMethods()) {
                Class<?>[] types = m.getParameterTypes();
                if (!m.getName().equals(methodName) || types.length != args.length()) continue;
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    Class<?> t = types[i];
                    values[i] = args.isNull(i) ? null
                            : t == int.class ? args.getInt(i)
                            : t == long.class ? args.getLong(i)
                            : t == double.class ? args.getDouble(i)
                            : t == float.class ? (float) args.getDouble(i)
                            : t == boolean.class ? args.getBoolean(i)
                            : args.getString(i);
                }
                m.invoke(target, values);
                return;
            }
            Log.w("ExportJavaFunction", "no method " + className + "." + methodName);
        } catch (Exception e) {
            Log.w("ExportJavaFunction", "call " + className + "." + methodName + " failed", e);
        }
    }
}
