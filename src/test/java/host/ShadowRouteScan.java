/*
 * Replaces ARouter's lookup of class names in a package with a class-path scan. The package name
 * becomes a resource path, every class-path directory holding that path is listed, and each .class
 * file there becomes a fully qualified class name.
 */
package host;

import android.content.Context;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** ARouter's dex scan for its route tables, done over the host's class path (a JVM has no dex). */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowRouteScan {
  @Implementation
  protected static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
    Set<String> names = new HashSet<>();
    Enumeration<URL> dirs = ShadowRouteScan.class.getClassLoader().getResources(packageName.replace('.', '/'));
    while (dirs.hasMoreElements()) {
      // Only directories can be listed; a jar entry's URL path gives null from list(), and the
      // guard below turns that into no names. Subdirectories are not walked.
      String[] files = new File(dirs.nextElement().getPath()).list();
      for (String f : files == null ? new String[0] : files) {
        // Drops the six characters of ".class": a file Root.class in package a.b gives "a.b.Root".
        if (f.endsWith(".class")) names.add(packageName + "." + f.substring(0, f.length() - 6));
      }
    }
    return names;
  }
}
