/*
 * Drives the app's JSCommonAPI as a Laya script would. calls finds a public method by name and
 * argument count through reflection and invokes it with strings. capturesScreen writes a PNG into
 * the cache, reports it through calls as a noticeNative captureScreenComplete notice, and returns
 * the file's bytes.
 */
package host;

import android.graphics.Bitmap;
import app.laya.bridge.LayaBridge;
import com.fendadex.js.JSCommonAPI;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import org.robolectric.RuntimeEnvironment;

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
            // Overloads are told apart only by parameter count; the first match in getMethods
            // order is invoked, and its parameters must take String.
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.invoke(bridge, (Object[]) args);
                return;
            }
        }
        throw new NoSuchMethodException(method);
    }

    /**
     * The engine's screenshot of a page (a PNG in the cache, wider for each page) reported with the
     * page's submitData through captureScreenComplete; gives the PNG's bytes.
     */
    public static byte[] capturesScreen(String name, int page, String submitData) throws Exception {
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + page + ".png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // The width is 40 times the page: page 1 is 40x30 and page 2 is 80x30, so each page's
            // PNG bytes differ.
            Bitmap.createBitmap(40 * page, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The bytes are read before the notice is sent, so the caller gets the file as written.
        byte[] bytes = Files.readAllBytes(shot.toPath());
        calls("noticeNative", "{\"args\":{\"type\":\"captureScreenComplete\",\"data\":{\"filePath\":\"" + shot
                + "\",\"page\":" + page + ",\"submitData\":" + submitData + "}}}");
        return bytes;
    }
}
