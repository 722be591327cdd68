/*
 * A test screen for the PictureSelector library. Eight buttons open camera or gallery pickers for
 * images or video with different limits, and every flow reports to a fresh SelectResultListener.
 * That listener logs each picked item and starts a Luban compression for it. Separate View-taking
 * methods show a bottom delete dialog, open mixed-media galleries, and run a timed fake upload
 * that drives an UploadDialog's progress bar.
 */
package cn.obberen.wonderparent.pro.ui;

import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.pro.widget.BaseDialogFragment;
import cn.obberen.wonderparent.pro.widget.NiceDialogFragment;
import cn.obberen.wonderparent.pro.widget.UploadDialog;

import com.fendadex.obberen.core.base.BaseActivity;
import com.luck.picture.lib.entity.LocalMedia;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;
import cn.obberen.wonderparent.pro.widget.ViewHolder;

import com.luck.picture.lib.basic.PictureSelectionCameraModel;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import photo.picker.GlideEngine;
import photo.picker.PictureSelectorHelper;

import java.io.File;
import java.util.ArrayList;

public class PictureSelector2Activity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_selector;
    }

    @Override
    public void initViews() {
        // onClick switches on the view id, so a new button needs both a registration here and a
        // matching case there.
        findViewById(R.id.button_1).setOnClickListener(this);
        findViewById(R.id.button_2).setOnClickListener(this);
        findViewById(R.id.button_3).setOnClickListener(this);
        findViewById(R.id.button_4).setOnClickListener(this);
        findViewById(R.id.button_5).setOnClickListener(this);
        findViewById(R.id.button_6).setOnClickListener(this);
        findViewById(R.id.button_7).setOnClickListener(this);
        findViewById(R.id.button_8).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_1:
                // Records video for at most 60 seconds, with default camera settings otherwise.
                PictureSelectionCameraModel videoCamera
                        = PictureSelector.create(this).openCamera(SelectMimeType.ofVideo());
                videoCamera.setRecordVideoMaxSecond(60);
                videoCamera.forResult(new SelectResultListener());
                break;
            case R.id.button_2:
                // Still-image capture with every option left at the library default.
                PictureSelector.create(this)
                        .openCamera(SelectMimeType.ofImage())
                        .forResult(new SelectResultListener());  // 设置回调监听
                break;
            case R.id.button_3:
                // Allows 1 to 9 images, shows a camera tile inside the grid, and passes items
                // through the helper's compress engine before they reach the listener.
                PictureSelectionModel imageGallery
                        = PictureSelector.create(this)
                        .openGallery(SelectMimeType.ofImage());
                imageGallery.setImageEngine(GlideEngine.INSTANCE);
                imageGallery.setMaxSelectNum(9);
                imageGallery.setMinSelectNum(1);
                imageGallery.isDisplayCamera(true);
                imageGallery.setCompressEngine(new PictureSelectorHelper.ImageCompressEngine());
                imageGallery.forResult(new SelectResultListener());  // 设置回调监听
                break;
            case R.id.button_4:
                // Min and max are both 1, so exactly one video must be chosen.
                PictureSelectionModel videoGallery
                        = PictureSelector.create(this)
                        .openGallery(SelectMimeType.ofVideo());
                videoGallery.setImageEngine(GlideEngine.INSTANCE);
                videoGallery.setMaxVideoSelectNum(1);
                videoGallery.setMinVideoSelectNum(1);
                videoGallery.isDisplayCamera(true);
                videoGallery.forResult(new SelectResultListener());  // 设置回调监听
                break;
            case R.id.button_5:
                // Differs from button_1 only by clearing the camera intercept listener and pinning
                // the camera type to video.
                PictureSelectionCameraModel videoOnlyCamera
                        = PictureSelector.create(this).openCamera(SelectMimeType.ofVideo());
                videoOnlyCamera.setRecordVideoMaxSecond(60);
                videoOnlyCamera.setCameraInterceptListener(null);
                videoOnlyCamera.setOfAllCameraType(SelectMimeType.ofVideo());
                videoOnlyCamera.forResult(new SelectResultListener());
                break;
            case R.id.button_6:
                // Same as button_2 except that the intercept listener is cleared and the camera
                // type is pinned to images.
                PictureSelectionCameraModel imageOnlyCamera
                        = PictureSelector.create(this).openCamera(SelectMimeType.ofImage());
                imageOnlyCamera.setCameraInterceptListener(null);
                imageOnlyCamera.setOfAllCameraType(SelectMimeType.ofImage());
                imageOnlyCamera.forResult(new SelectResultListener());
                break;
            case R.id.button_7:
                // Like button_3 but with no camera tile, no compress engine and no intercept
                // listener.
                PictureSelectionModel imageGalleryNoCamera
                        = PictureSelector.create(this)
                        .openGallery(SelectMimeType.ofImage());
                imageGalleryNoCamera.setImageEngine(GlideEngine.INSTANCE);
                imageGalleryNoCamera.setMaxSelectNum(9);
                imageGalleryNoCamera.setMinSelectNum(1);
                imageGalleryNoCamera.isDisplayCamera(false);
                imageGalleryNoCamera.setCameraInterceptListener(null);
                imageGalleryNoCamera.forResult(new SelectResultListener());  // 设置回调监听
                break;
            case R.id.button_8:
                // Like button_4 but without the camera tile and with the intercept listener
                // cleared.
                PictureSelectionModel videoGalleryNoCamera
                        = PictureSelector.create(this)
                        .openGallery(SelectMimeType.ofVideo());
                videoGalleryNoCamera.setImageEngine(GlideEngine.INSTANCE);
                videoGalleryNoCamera.setMaxVideoSelectNum(1);
                videoGalleryNoCamera.setMinVideoSelectNum(1);
                videoGalleryNoCamera.isDisplayCamera(false);
                videoGalleryNoCamera.setCameraInterceptListener(null);
                videoGalleryNoCamera.forResult(new SelectResultListener());  // 设置回调监听
                break;
            default:
                break;
        }
    }


    /**
     * Logs each picked item's fields, then compresses it from getPath(); the compression result
     * and failure are ignored.
     */
    public class SelectResultListener implements OnResultCallbackListener<LocalMedia> {

        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            for (LocalMedia media : result) {
                Log.i("hhh", "\u662f\u5426\u538b\u7f29:" + media.isCompressed());
                Log.i("hhh", "\u538b\u7f29:" + media.getCompressPath());
                Log.i("hhh", "\u539f\u56fe:" + media.getPath());
                Log.i("hhh", "\u539f\u56fe\u8def\u5f84:" + media.getOriginalPath());
                Log.i("hhh", "Android Q \u7279\u6709Path:" + media.getSandboxPath());
                Log.i("hhh", "Size: " + media.getSize());

                // Each request uses this activity as context and starts only when launch() is
                // called. Results arrive later through the callbacks below, not in this loop.
                Luban.with(PictureSelector2Activity.this).load(media.getPath()).setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String source, File compressFile) {
                    }

                    @Override
                    public void onError(String source, Throwable e) {

                    }
                }).launch();
            }
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * The binder runs when the dialog builds its view. Cancel and commit are both wired to the
     * same action, dismiss.
     */
    public void delete(View view) {
        NiceDialogFragment dialog = NiceDialogFragment.newInstance();
        dialog.setLayoutRes(R.layout.dialog_layout_delete_video);
        dialog.setListener(new BaseDialogFragment.ViewBinder() {
            @Override
            public void bindView(ViewHolder holder, final BaseDialogFragment dialog) {
                holder.setOnClickListener(R.id.dialog_btn_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                holder.setOnClickListener(R.id.dialog_btn_commit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        // Set before show() so the flag is already in place when the fragment is displayed.
        dialog.showBottom = true;
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Same setup as openSelector2 without its camera settings, but adds a mime-type filter built
     * from PictureMimeType.ofJPEG().
     */
    public void openSelector(View view) {
        PictureSelectionModel selectionModel
                = PictureSelector.create(this)
                .openGallery(SelectMimeType.ofAll());
        selectionModel.setImageEngine(GlideEngine.INSTANCE);
        selectionModel.setMaxSelectNum(9);
        selectionModel.setMinSelectNum(1);
        // In this mixed gallery, images cap at 9 while videos cap at 1.
        selectionModel.setMaxVideoSelectNum(1);
        selectionModel.setImageSpanCount(4);
        // With false, finishing with nothing selected does not hand an empty list to the listener.
        selectionModel.isEmptyResultReturn(false);
        selectionModel.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        selectionModel.setSelectionMode(SelectModeConfig.MULTIPLE);
        // The gallery is opened for all types, yet only JPEG entries are queried, so videos and
        // other image formats never appear.
        String[] mimeTypes = new String[]{PictureMimeType.ofJPEG()};
        selectionModel.setQueryOnlyMimeType(mimeTypes);
        selectionModel.isDisplayCamera(true);
        selectionModel.forResult(new SelectResultListener());  // 设置回调监听
    }

    /**
     * Opens the same mixed gallery as openSelector without the JPEG filter. The in-grid camera may
     * capture either images or video, because setOfAllCameraType uses ofAll().
     */
    public void openSelector2(View view) {
        PictureSelectionModel selectionModel
                = PictureSelector.create(this)
                .openGallery(SelectMimeType.ofAll());
        selectionModel.setImageEngine(GlideEngine.INSTANCE);
        selectionModel.setCameraInterceptListener(null);
        selectionModel.setOfAllCameraType(SelectMimeType.ofAll());
        selectionModel.setMaxSelectNum(9);
        selectionModel.setMinSelectNum(1);
        selectionModel.setMaxVideoSelectNum(1);
        selectionModel.setImageSpanCount(4);
        selectionModel.isEmptyResultReturn(false);
        selectionModel.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        selectionModel.setSelectionMode(SelectModeConfig.MULTIPLE);
        selectionModel.isDisplayCamera(true);
        selectionModel.forResult(new SelectResultListener());
    }


    /**
     * Shows the dialog first so it exists before the first tick calls updateProgress.
     */
    public void upload(View view) {
        final UploadDialog uploadDialog = new UploadDialog();
        uploadDialog.show(getSupportFragmentManager());

        // Ten seconds with one-second ticks gives ten steps of 10 percent. The anonymous timer
        // captures this value, so it must stay effectively final.
        int durationTime = 10 * 1000;

        // Simulated upload: progress rises by 10 each second
        CountDownTimer timer = new CountDownTimer(durationTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished > 0) {
                    // Whole seconds elapsed times 10. For example, 4000 ms left gives (10 - 4) *
                    // 10 = 60. At 4500 ms left, long division truncates to 4, which also gives 60.
                    int progress = (int) (((durationTime / 1000) - (millisUntilFinished / 1000)) * 10);
                    uploadDialog.updateProgress(progress, "1000k/s");
                } else {
                    // Only reached if a tick reports no time left; it pins the bar at 100.
                    uploadDialog.updateProgress(100, "1000k/s");
                }
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
    }

}
