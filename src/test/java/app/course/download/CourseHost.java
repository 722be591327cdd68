/*
 * Readies a Robolectric test for course downloads and serves course packages from a temporary copy
 * of stubs/backend/data. prepare gives the storage paths free space and creates OkDownload's
 * provider; startWithPackages starts the backend and returns a package config template with %s for
 * the package name, which courseConfig fills for the course and its three public packages.
 */
package app.course.download;

import android.app.Application;
import android.os.Environment;
import com.liulishuo.okdownload.OkDownloadProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** What a phone has before a course download and the host lacks: free space and the manifest's OkDownload provider. */
public final class CourseHost {
  public static void prepare() {
    Application app = RuntimeEnvironment.getApplication();
    // The host's StatFs reports no free space, which would stop at the clean-up offer or OkDownload's pre-allocation.
    for (java.io.File dir : new java.io.File[] {Environment.getExternalStorageDirectory(), Environment.getRootDirectory(), app.getFilesDir().getParentFile()}) {
      // Each directory reports 1 << 20 blocks with 1 << 19 of them free and available, half the
      // disk.
      ShadowStatFs.registerStats(dir, 1 << 20, 1 << 19, 1 << 19);
    }
    // The phone creates the manifest's providers at start; Robolectric only on first use.
    Robolectric.setupContentProvider(OkDownloadProvider.class);
  }

  /**
   * Starts the stand-in over a copy of its data where its one package also stands as sdk, share and
   * version (the phone's packages have their own file names); gives a package's config, %s its name.
   */
  public static String startWithPackages() throws java.io.IOException {
    // A fresh temporary directory per call keeps the extra zip files out of stubs/backend/data.
    java.nio.file.Path data = java.nio.file.Files.createTempDirectory("backend");
    com.blankj.utilcode.util.FileUtils.copy("stubs/backend/data", data.toString());
    for (String name : new String[] {"sdk", "share", "version"}) {
      // Files.copy fails if the target exists, so the data must not already hold sdk.zip,
      // share.zip or version.zip. As copies of course.zip they share its bytes, so the one md5 in
      // the returned config fits all four.
      java.nio.file.Files.copy(data.resolve("course/course.zip"), data.resolve("course/" + name + ".zip"));
    }
    // Set before Backend.start is called.
    System.setProperty("backend.data", data.toString());
    // The base URL is joined straight to course/, so it has to end with a slash.
    return "{\"url\":\"" + backend.Backend.start() + "course/%s.zip\",\"md5\":\"843c94c55d8db3ec08acc54f96be80dd\",\"version\":\"1\"}";
  }

  /** The course config with its own package and the public ones. */
  public static String courseConfig(String lib) {
    // Each %s becomes a package name: with a template whose url ends in course/%s.zip, courseSdk
    // gets .../course/sdk.zip and thisConfig gets .../course/course.zip.
    return "{\"liveChapterConfig\":{\"thisConfig\":" + String.format(lib, "course") + ",\"publicConfig\":{\"courseSdk\":" + String.format(lib, "sdk")
        + ",\"courseShare\":" + String.format(lib, "share") + ",\"courseVersion\":" + String.format(lib, "version") + "}}}";
  }
}
