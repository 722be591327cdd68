/*
 * Robolectric tests of course downloads against the local backend: two drive ResourceDownloader
 * end to end from an activity, and two use the download helper to drive CourseDownloader directly
 * and check its listener's events. Each test starts the backend, calls CourseHost.prepare and
 * stores the base URL before downloading, and the @After method stops the backend again.
 * Background download threads and the paused main looper move forward together through loops that
 * idle the looper and sleep.
 */
package app.course.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import app.common.ActivityNavigator;
import app.common.download.CourseType;
import app.common.download.DownloadAction;
import app.common.support.ResourceDownloader;
import app.common.support.StorageUtil;
import app.course.enums.CourseSourceType;
import app.course.enums.ResourceType;
import app.course.enums.TrackingEvent;
import cn.obberen.wonderparent.pro.webset.js2java.ClearCourseCache;
import cn.obberen.wonderparent.pro.webset.js2java.GetCourseCacheSize;
import com.blankj.utilcode.util.EncryptUtils;
import com.fendadex.obberen.pad.bean.ResourceConfigBean;
import com.fendadex.obberen.pad.ui.activity.LayaAiCourseActivity;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A course package downloads from the stand-in with its dialog, unzips, opens the course screen; then the cache. */
@RunWith(RobolectricTestRunner.class)
public class CoursePackageTest {
  /**
   * Stopping the backend and clearing backend.data keeps one test's server and data directory from
   * reaching the next.
   */
  @After
  public void stop() {
    backend.Backend.stop();
    System.clearProperty("backend.data");
  }

  /**
   * Preferences file into which each test writes the backend base URL under "url"; mode 0 is
   * MODE_PRIVATE.
   */
  private static android.content.SharedPreferences activityPrefs() {
    return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("Wonder_Parent_Date", 0);
  }

  @Test
  public void downloadUnzipOpenThenCacheSizeAndClear() throws Exception {
    String base = backend.Backend.start();
    CourseHost.prepare();
    // commit rather than apply, so the URL is written before the download starts.
    activityPrefs().edit().putString("url", base).commit();
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    // The expected checksum is taken from the very file being served, lowercased, so it matches
    // the served bytes.
    String md5 = EncryptUtils.encryptMD5File2String(new File("stubs/backend/data/course/course.zip")).toLowerCase();
    ResourceConfigBean pkg = new ResourceConfigBean("course", "courseResource", "c7_hw", base + "course/course.zip", md5, "1", ResourceType.COURSE_LIVE, CoursePathUtils.parentDirectory(base + "course/course.zip"));
    AtomicInteger opened = new AtomicInteger();
    // Counts each open and then navigates, which is expected to start LayaAiCourseActivity.
    Runnable open = () -> { opened.incrementAndGet(); ActivityNavigator.getInstance(activity).openHomework(null); };
    ResourceDownloader.startResourceDownload(activity, TrackingEvent.online_homework, CourseType.COURSES, "7", "Course 7", new ArrayList<>(Collections.singletonList(pkg)), open, null);
    // Each round advances the main looper by 100 ms of clock and sleeps 50 ms so download threads
    // run; it stops once the course opens, after at most 100 rounds.
    for (int i = 0; i < 100 && opened.get() == 0; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50); }
    assertEquals(1, opened.get());
    // The download showed exactly one dialog.
    assertEquals(1, ShadowDialog.getShownDialogs().size());
    // Lists the course directory recursively, since the unzipped course.json may sit in a
    // subfolder; the list is printed if the check fails.
    List<File> files = com.blankj.utilcode.util.FileUtils.listFilesInDir(StorageUtil.getCourseDir(), true);
    assertTrue(files.toString(), files.stream().anyMatch(f -> f.getName().equals("course.json")));
    assertEquals(LayaAiCourseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    // A second open uses the downloaded copy at once.
    ResourceDownloader.startResourceDownload(activity, TrackingEvent.online_homework, CourseType.COURSES, "7", "Course 7", new ArrayList<>(Collections.singletonList(pkg)), open, null);
    for (int i = 0; i < 50 && opened.get() == 1; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20); }
    assertEquals(2, opened.get());
    // Still one dialog: the second open showed none.
    assertEquals(1, ShadowDialog.getShownDialogs().size());
    // A one-element array lets the lambdas write the reply.
    String[] reply = new String[1];
    new GetCourseCacheSize(activity, null).handler("", r -> reply[0] = r);
    for (int i = 0; i < 50 && reply[0] == null; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
    // After the download the cache is not empty.
    assertNotEquals("{\"result\" : \"0B\"}", reply[0]);
    new ClearCourseCache(activity, null).handler("", r -> reply[0] = r);
    // The clear is expected to reply with an empty string; the loop waits for it.
    for (int i = 0; i < 50 && !"".equals(reply[0]); i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
    new GetCourseCacheSize(activity, null).handler("", r -> reply[0] = r);
    // Waits while the reply is still the clear's empty string; the size must then read 0B.
    for (int i = 0; i < 50 && "".equals(reply[0]); i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
    assertEquals("{\"result\" : \"0B\"}", reply[0]);
  }

  @Test
  public void brokenPackageEndsInTheDownloadError() throws Exception {
    String base = backend.Backend.start();
    CourseHost.prepare();
    activityPrefs().edit().putString("url", base).commit();
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    // Same served file as the first test, under another id and folder.
    ResourceConfigBean pkg = new ResourceConfigBean("course", "courseResource", "c8_hw", base + "course/course.zip", "00000000000000000000000000000000", "1", ResourceType.COURSE_LIVE, "/c8");
    AtomicInteger opened = new AtomicInteger();
    ResourceDownloader.startResourceDownload(activity, TrackingEvent.online_homework, CourseType.COURSES, "8", "Course 8", new ArrayList<>(Collections.singletonList(pkg)), opened::incrementAndGet, null);
    // Waits up to 100 rounds for any toast to appear.
    for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20); }
    assertEquals("下载失败！请重试", ShadowToast.getTextOfLatestToast());
    assertEquals(0, opened.get());
  }

  /** A download that keeps failing is retried, then reported failed once. */
  @Test
  public void aFailingDownloadIsReportedFailedOnceAfterItsRetries() throws Exception {
    // The exact one-item list means no success and no second failure report for the same download.
    assertEquals(List.of("failed DOWNLOAD"), download("course/missing.zip", null));
  }

  /** A file whose MD5 begins with a zero passes the check against its checksum. */
  @Test
  public void aFileWhoseMd5BeginsWithZeroIsAccepted() throws Exception {
    java.nio.file.Path data = Files.createTempDirectory("backend");
    byte[] body;
    int i = 0;
    // Tries "file 0", "file 1" and so on until the MD5 hex starts with 0, which takes about 16
    // tries on average.
    do {
      body = ("file " + i++).getBytes();
    } while (!EncryptUtils.encryptMD5ToString(body).startsWith("0"));
    // The served file lives in its own temporary directory, named by backend.data before download
    // starts the backend.
    Files.write(data.resolve("zero.bin"), body);
    System.setProperty("backend.data", data.toString());
    // The digest is lowercased to the same form the other tests use.
    assertEquals(List.of("success"), download("zero.bin", EncryptUtils.encryptMD5ToString(body).toLowerCase()));
  }

  /** Downloads one file of the stand-in through a CourseDownloader and gives the listener's results. */
  private static List<String> download(String path, String md5) throws Exception {
    String base = backend.Backend.start();
    CourseHost.prepare();
    activityPrefs().edit().putString("url", base).commit();
    // CopyOnWriteArrayList lets listener calls on download threads add events while the test reads
    // the list.
    List<String> events = new CopyOnWriteArrayList<>();
    CourseDownloader downloader = new CourseDownloader(CourseSourceType.COURSES, "9", new CourseDownloader.Listener() {
      @Override public void onSuccess(CourseSourceType type) { events.add("success"); }
      @Override public void onFailed(CourseSourceType type, CourseDownloader.Stage stage) { events.add("failed " + stage); }
      // Progress and cache-use calls are ignored; only the outcome is recorded.
      @Override public void onProgress(CourseSourceType type, String id, int progress) { }
      @Override public void useDownload(CourseSourceType type, Boolean isDownload) { }
    });
    DownloadAction action = new DownloadAction();
    action.setUrl(base + path);
    action.setCacheName("item.bin");
    action.setDownloadDir(StorageUtil.getCacheDirPath());
    // A null md5 is passed for the missing file, where no checksum applies.
    action.setMd5(md5);
    downloader.addItem(action);
    downloader.startNext();
    // A fixed 40 rounds with no early exit, so retries and any repeated report have time to arrive
    // before the events are returned.
    for (int i = 0; i < 40; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50); }
    return events;
  }
}
