/*
 * Connects an X5 WebView's chrome callbacks to its host Activity. It copies page titles into
 * WebViewActivity, moves page-supplied full-screen views into a black holder on the window's decor
 * view, and answers web file-upload requests. An upload request first stores the page's
 * ValueCallback in uploadMessage or uploadMessageAbove. It then routes by the "media_type" entry
 * in MemoryCache to a permission-gated image or video picker, or to a system ACTION_GET_CONTENT
 * chooser whose result returns through onActivityResult. Each path ends by handing URIs or null to
 * the stored callback and clearing it, mostly after a 300 ms UI-thread delay.
 */
package cn.obberen.wonderparent.pro.webset;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.pro.jsbridge.BridgeX5WebView;
import cn.obberen.wonderparent.pro.ui.WebViewActivity;
import cn.obberen.wonderparent.pro.widget.CustomWebView;

import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.util.MemoryCache;
import app.dialog.PermissionDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import app.util.PermissionUtils;
import photo.picker.PictureSelectorHelper;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;

public class WonderX5WebChromeClient extends WebChromeClient {

  private static final int MAX_LIMIT = 2 * 1024 * 1024 * 100;
  /**
   * Single-URI callback from openFileChooser; it is nulled right after delivery so each request is
   * answered once.
   */
  private ValueCallback<Uri> uploadMessage;
  /**
   * Array callback from onShowFileChooser; wherever both callbacks are set, this one is answered
   * first.
   */
  private ValueCallback<Uri[]> uploadMessageAbove;
  /**
   * Request code for the system chooser; its result only arrives if the host Activity forwards
   * onActivityResult to this class.
   */
  private static final int FILE_CHOOSER_RESULT_CODE = 10000;
  public static final String IMAGE_TYPE = "image/*";
  public static final String FILE_TYPE = "*/*";
  public static final String VIDEO_TYPE = "video/*";

  private Activity mActivity;
  private CustomWebView mCustomWebView;
  private BridgeX5WebView mWebView;

  /**
   * Non-null exactly while a page view is shown full screen; showCustomView rejects a second view
   * while it is set.
   */
  private View mCustomView;
  private FullscreenHolder fullscreenContainer;
  /**
   * Kept so hideCustomView can tell the engine the full-screen view was dismissed.
   */
  private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;
  private FrameLayout mFullScreenLayout;


  public WonderX5WebChromeClient(Activity activity, CustomWebView customWebView) {
    this.mActivity = activity;
    this.mCustomWebView = customWebView;
    this.mWebView = customWebView.getWebView();
    this.mFullScreenLayout = customWebView.getFullScreenLayout();
  }

  /**
   * Falls back to the app icon when no default video poster is available.
   */
  @Nullable
  @Override
  public Bitmap getDefaultVideoPoster() {
    // When the engine supplies no poster, the shortcut drawable is decoded again on every call;
    // nothing is cached.
    if (super.getDefaultVideoPoster() == null) {
      return BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_shortcut);
    }
    return super.getDefaultVideoPoster();
  }

  // black container that swallows touches while a custom view is shown full screen
  public static class FullscreenHolder extends FrameLayout {

    public FullscreenHolder(Context context) {
      super(context);
      setBackgroundColor(context.getResources().getColor(android.R.color.black));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      // Consumes every touch so nothing reaches the hidden WebView underneath while full screen.
      return true;
    }
  }


  /**
   * Shows the full screen (e.g. video) view supplied by the page.
   */
  @Override
  public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    // The superclass runs first, then the view is moved into this class's own full-screen holder.
    super.onShowCustomView(view, callback);
    showCustomView(view, callback);
  }

  @Override
  public void onHideCustomView() {
    super.onHideCustomView();
    hideCustomView();
  }


  @Override
  public void onReceivedTitle(WebView webView, String title) {
    super.onReceivedTitle(webView, title);
    // Only WebViewActivity hosts show the title; other activities ignore it.
    if (mActivity instanceof WebViewActivity) {
      ((WebViewActivity) mActivity).setTitle(title);
    }
  }


  @Override
  public void onProgressChanged(WebView webView, int newProgress) {
    super.onProgressChanged(webView, newProgress);
  }

  @Override
  public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
    // Returning true makes this class responsible for answering valueCallback; every picker path
    // below ends by delivering URIs or null.
    uploadMessageAbove = valueCallback;
    openImageChooserActivity();
    return true;
  }

  @Override
  public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
    super.openFileChooser(valueCallback, acceptType, capture);
    // The legacy callback takes one Uri rather than an array, so it is stored in its own field.
    this.uploadMessage = valueCallback;
    openImageChooserActivity();
  }


  /**
   * Opens the picker matching the cached media type, or the system content chooser otherwise.
   */
  private void openImageChooserActivity() {
    Object fType = MemoryCache.getInstance().get("media_type");
    Intent i = new Intent(Intent.ACTION_PICK);
    if (fType instanceof String) {
      String fileType = (String) fType;
      if (IMAGE_TYPE.equals(fileType)) {
        Object mediaPressType = MemoryCache.getInstance().get("media_press");
        // Any Boolean, true or false, opens the picker; the value itself is never read.
        if (mediaPressType instanceof Boolean) {
          checkPicPermission();
        }
        return;
      } else if (VIDEO_TYPE.equals(fileType)) {
        checkVideoPer();
        return;
      }
    }
    // The ACTION_GET_CONTENT action replaces the ACTION_PICK set above while keeping the image
    // type; the result comes back through onActivityResult with FILE_CHOOSER_RESULT_CODE.
    i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_TYPE);
    i.setAction(Intent.ACTION_GET_CONTENT);
    mActivity.startActivityForResult(i, FILE_CHOOSER_RESULT_CODE);

  }

  private void checkVideoPer() {
    // If the permission is already held, the picker opens at once; otherwise a dialog explains the
    // need, onNext continues to the picker, and onClose cancels the upload.
    if (hasSelectVideoPermission()) {
      setVideoSelect();
    } else {
      PermissionDialog permissionDialog = new PermissionDialog(ActivityUtils.getTopActivity());
      permissionDialog.setTitle("存储权限申请");
      permissionDialog.setContent(getContent("选择本地文件上传功能", "存储"));
      permissionDialog.setListener(new PermissionDialog.Listener() {
        @Override
        public void onClose() {
          // Answers the pending array callback with null so the page's file input is not left
          // waiting; the delay matches the other completion paths.
          ThreadUtils.runOnUiThreadDelayed(() -> {
            releaseUploadMsgValue();
          }, 300);
        }

        @Override
        public void onNext() {
          setVideoSelect();
        }
      });
      permissionDialog.show();
    }
  }

  private boolean hasSelectVideoPermission() {
    // From VERSION_CODES.S up, the check uses READ_MEDIA_VIDEO; below that it uses the
    // external-storage read and write permissions.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      return PermissionUtils.hasPermissions(ActivityUtils.getTopActivity(), "android.permission.READ_MEDIA_VIDEO");
    } else {
      return PermissionUtils.hasPermissions(ActivityUtils.getTopActivity(), "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }
  }

  private boolean hasSelectPicPermission() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      return PermissionUtils.hasPermissions(ActivityUtils.getTopActivity(), "android.permission.READ_MEDIA_IMAGES");
    } else {
      return PermissionUtils.hasPermissions(ActivityUtils.getTopActivity(), "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }
  }

  /**
   * Inserts the feature description and the permission name into fixed dialog text around the
   * quoted app name. For example, ("选择本地文件上传功能", "存储") produces a request to open storage
   * permission for local file upload.
   */
  private String getContent(String functionContent, String permissionName) {
    String appName = "小树学习助手";
    StringBuilder sb = new StringBuilder();
    sb.append("为保障您可以正常使用");
    sb.append(functionContent);//某某功能
    sb.append("，请允许");
    sb.append("“" + appName + "”");
    sb.append("访问相关权限，点击下方按钮，前往开启");
    sb.append(permissionName);//"存储"
    sb.append("权限。");
    return sb.toString();
  }

  private void checkPicPermission() {
    // Same flow as checkVideoPer, but it opens the image picker.
    if (hasSelectPicPermission()) {
      setPhotoSelect();
    } else {
      PermissionDialog permissionDialog = new PermissionDialog(ActivityUtils.getTopActivity());
      permissionDialog.setTitle("存储权限申请");
      permissionDialog.setContent(getContent("选择本地文件上传功能", "存储"));
      permissionDialog.setListener(new PermissionDialog.Listener() {
        @Override
        public void onClose() {
          ThreadUtils.runOnUiThreadDelayed(() -> {
            releaseUploadMsgValue();
          }, 300);
        }

        @Override
        public void onNext() {
          setPhotoSelect();
        }
      });
      permissionDialog.show();
    }
  }


  /**
   * 隐藏自定义的view
   */
  public void hideCustomView() {
    // Returns at once when nothing is shown, so a second call from the close button or from
    // onHideCustomView does nothing.
    if (mCustomView == null || mActivity == null) {
      return;
    }
    setStatusBarVisibility(true);
    // Forces portrait, which undoes the landscape request in showCustomView; the orientation from
    // before is not restored.
    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    mCustomView.setVisibility(View.GONE);
    mCustomView = null;
    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // The holder is detached from the decor view before it is emptied, which releases the page's
    // view from its parent.
    if (fullscreenContainer != null) {
      FrameLayout decorView = (FrameLayout) mActivity.getWindow().getDecorView();
      decorView.removeView(fullscreenContainer);
      fullscreenContainer.removeAllViews();
    }

    mWebView.setVisibility(View.VISIBLE);
    fullscreenContainer = null;
    // Any exception from the engine callback is logged and swallowed, so hiding still completes.
    try {
      mCustomViewCallback.onCustomViewHidden();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    // if a view already exists then immediately terminate the new one
    if (mCustomView != null || mActivity == null) {
      try {
        callback.onCustomViewHidden();
      } catch (Exception e) {
        e.printStackTrace();
      }
      return;
    }
    // Landscape is requested unless QbSdk reports that the system WebView was forced.
    if (!QbSdk.getIsSysWebViewForcedByOuter()) {
      mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    setStatusBarVisibility(false);
    this.mCustomView = view;
    this.mCustomViewCallback = callback;
    // Hides the WebView, then stacks the page's view and a close button in the holder. Attaching
    // the holder to the decor view makes it cover the whole window.
    mWebView.setVisibility(View.GONE);
    fullscreenContainer = new FullscreenHolder(mActivity);
    FrameLayout decorView = (FrameLayout) mActivity.getWindow().getDecorView();
    fullscreenContainer.addView(view);
    ImageView closeIm = new ImageView(mActivity);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The close button sits 20 dp from the top-left corner; at density 3.0 that is 60 px.
    params.leftMargin = dp2px(mActivity, 20);
    params.topMargin = dp2px(mActivity, 20);
    closeIm.setLayoutParams(params);
    closeIm.setImageResource(R.drawable.picture_icon_close_white);
    closeIm.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        // The close button hides the view through the same path as onHideCustomView.
        hideCustomView();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    fullscreenContainer.addView(closeIm);
    decorView.addView(fullscreenContainer);

  }

  public static int dp2px(Context context, float dipValue) {
    float m = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncating rounds to the nearest pixel. For example, 15 dp at density 1.5
    // gives 22.5 + 0.5 = 23.0, which becomes 23.
    return (int) (dipValue * m + 0.5f);
  }

  private void setStatusBarVisibility(boolean visible) {
    int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
    // FLAG_FULLSCREEN is the mask, so passing 0 clears only that flag and passing the flag sets
    // it; other window flags stay as they are.
    mActivity.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
    // Runs 300 ms later on the UI thread. Any other request code that arrives while an array
    // callback is pending answers that callback with null and clears media_type.
    ThreadUtils.runOnUiThreadDelayed(() -> {
      if (requestCode != FILE_CHOOSER_RESULT_CODE
              || (uploadMessage == null && uploadMessageAbove == null)) {
        if (uploadMessageAbove != null) {
          releaseUploadMsgValue();
        }
        return;
      }
      Uri result = null;
      // A cancelled result or a null intent leaves result null, and the single-URI callback
      // receives null.
      if (resultCode == Activity.RESULT_OK && intent != null) {
        result = intent.getData();
      }
      // The array callback is answered first; the single callback is only used when no array
      // callback is pending.
      if (uploadMessageAbove != null) {
        onActivityResultAboveLollipop(requestCode, resultCode, intent);
      } else if (uploadMessage != null) {
        uploadMessage.onReceiveValue(result);
        uploadMessage = null;

      }
    }, 300);
  }


  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void onActivityResultAboveLollipop(int requestCode, int resultCode, Intent intent) {
    if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAbove == null) {
      return;
    }
    Uri[] results = null;
    if (resultCode == Activity.RESULT_OK) {
      if (intent != null) {
        String dataString = intent.getDataString();
        ClipData clipData = intent.getClipData();
        if (clipData != null) {
          results = new Uri[clipData.getItemCount()];
          for (int i = 0; i < clipData.getItemCount(); i++) {
            ClipData.Item item = clipData.getItemAt(i);
            results[i] = item.getUri();
          }
        }
        if (dataString != null)
          results = new Uri[]{Uri.parse(dataString)};
      }
    }
    uploadMessageAbove.onReceiveValue(results);
    uploadMessageAbove = null;
    // Clearing the cached type sends a later request that sets no new type to the system chooser.
    MemoryCache.getInstance().put("media_type", "");
  }

  /**
   * Shared by every cancel path: clears media_type and answers a pending array callback with null.
   */
  private void releaseUploadMsgValue() {
    MemoryCache.getInstance().put("media_type", "");
    if (uploadMessageAbove != null) {
      uploadMessageAbove.onReceiveValue(null);
      uploadMessageAbove = null;
    }
  }

  private void setPhotoSelect() {
    new PictureSelectorHelper()
            //打开image
            .setImageMode()
            //single
            .setSelectionMode(1)
            .setResultCallback(new OnResultCallbackListener<LocalMedia>() {
              @Override
              public void onResult(ArrayList<LocalMedia> result) {
                ThreadUtils.runOnUiThreadDelayed(() -> {
                  if (result != null && result.size() > 0) {
                    ArrayList<Uri> uris = new ArrayList<Uri>();
                    for (int i = 0; i < result.size(); i++) {
                      String path = PictureSelectorHelper.Companion.getMediaPath(result.get(i));
                      // Uri.fromFile produces a file scheme URI from the absolute path.
                      uris.add(Uri.fromFile(new File(path)));
                    }
                    if (uploadMessageAbove != null) {
                      uploadMessageAbove.onReceiveValue(uris.toArray(new Uri[] {}));
                      uploadMessageAbove = null;
                    } else if (uploadMessage != null) {
                      uploadMessage.onReceiveValue(uris.get(0));
                      uploadMessage = null;
                    }
                  }
                }, 300);
              }

              @Override
              public void onCancel() {
                ThreadUtils.runOnUiThreadDelayed(() -> {
                  releaseUploadMsgValue();
                }, 300);
              }
            })
            .startWithPermission(ActivityUtils.getTopActivity());
  }

  private void setVideoSelect() {
    // Unlike the photo path, an empty result or an empty media path cancels the request with null,
    // so the page always gets an answer.
    new PictureSelectorHelper()
            //打开video
            .setVideoMode()
            .setMaxVideoDuration(180)
            //single
            .setSelectionMode(1)
            .setResultCallback(new OnResultCallbackListener<LocalMedia>() {
              @Override
              public void onResult(ArrayList<LocalMedia> result) {
                ThreadUtils.runOnUiThreadDelayed(() -> {
                  if (result != null && result.size() != 0) {
                    String path = PictureSelectorHelper.Companion.getMediaPath(result.get(0));
                    // The media path can be empty; the request is then cancelled instead of
                    // building a URI from an empty file name.
                    if (TextUtils.isEmpty(path)) {
                      releaseUploadMsgValue();
                      return;
                    }
                    Uri uri = Uri.fromFile(new File(path));
                    Uri[] uris = new Uri[]{uri};
                    if (uploadMessageAbove != null) {
                      uploadMessageAbove.onReceiveValue(uris);
                      uploadMessageAbove = null;
                    } else if (uploadMessage != null) {
                      uploadMessage.onReceiveValue(uri);
                      uploadMessage = null;
                    }
                  } else {
                    releaseUploadMsgValue();
                  }
                }, 300);

              }

              @Override
              public void onCancel() {
                ThreadUtils.runOnUiThreadDelayed(() -> {
                  releaseUploadMsgValue();
                }, 300);
              }
            })
            .startWithPermission(ActivityUtils.getTopActivity());
  }



}
