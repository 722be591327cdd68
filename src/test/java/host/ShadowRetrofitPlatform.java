/*
 * Makes Retrofit's platform lookup under Robolectric always return its Android platform. It builds
 * that platform reflectively through the no-argument constructor of the nested Platform$Android
 * class, opened with setAccessible.
 */
package host;

import java.lang.reflect.Constructor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Retrofit picks its Android platform (callbacks on the main thread) by the VM's name, which a JVM host does not have. */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {
  @Implementation
  protected static Object findPlatform() throws Exception {
    Constructor<?> android = Class.forName("retrofit2.Platform$Android").getDeclaredConstructor();
    android.setAccessible(true);
    return android.newInstance();
  }
}
