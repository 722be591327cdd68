package cn.obberen.wonderparent.pro.ui;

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

import app.core.shared.common.util.ImageCompressor;
import app.core.shared.common.util.SelectorConfig;
import cn.obberen.wonderparent.pro.widget.ViewHolder;

import f.m.a.a.c1.l_2;
import f.m.a.a.j0;
import f.m.a.a.k0;
import f.m.a.a.q0.a_2;
import f.m.a.a.w0.j_2;

import java.util.List;

/**
 * Test screen: each button builds a picker configuration and routes results to
 * SelectResultListener.
 */
public class PictureSelector2Activity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_selector;
    }

    @Override
    public void initViews() {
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
        // Every branch ends by registering a new SelectResultListener; configuration calls placed
        // after that registration would not apply to the picker that is already opened.
        switch (v.getId()) {
            case R.id.button_1:
                j0 s1
                        = k0.a(this).a(a_2.e());
                s1.g(60);
                s1.a(new SelectResultListener());
                break;
            case R.id.button_2:
                k0.a(this)
                        .a(a_2.c())
                        .a(new SelectResultListener());  // 设置回调监听
                break;
            case R.id.button_3:
                j0 s3
                        = k0.a(this)
                        .b(a_2.c());
                s3.a(SelectorConfig.createEngine());
                s3.c(9);
                s3.e(1);
                s3.c(true);
                s3.d(true);
                s3.a(80);
                s3.a(new SelectResultListener());  // 设置回调监听
                break;
            case R.id.button_4:
                j0 s4
                        = k0.a(this)
                        .b(a_2.e());
                s4.a(SelectorConfig.createEngine());
                s4.d(1);
                s4.f(1);
                s4.c(true);
                s4.a(new SelectResultListener());  // 设置回调监听
                break;
            case R.id.button_5:
                j0 s5
                        = k0.a(this).a(a_2.e());
                s5.g(60);
                s5.g(true);
                s5.i(258);
                s5.a(new SelectResultListener());
                break;
            case R.id.button_6:
                j0 s6
                        = k0.a(this).a(a_2.c());
                s6.g(true);
                s6.i(257);
                s6.a(new SelectResultListener());
                break;
            case R.id.button_7:
                j0 s7
                        = k0.a(this)
                        .b(a_2.c());
                s7.a(SelectorConfig.createEngine());
                s7.c(9);
                s7.e(1);
                s7.c(false);
                s7.g(true);
                s7.a(new SelectResultListener());  // 设置回调监听
                break;
            case R.id.button_8:
                j0 s8
                        = k0.a(this)
                        .b(a_2.e());
                s8.a(SelectorConfig.createEngine());
                s8.d(1);
                s8.f(1);
                s8.c(false);
                s8.g(true);
                s8.a(new SelectResultListener());  // 设置回调监听
                break;
            default:
                break;
        }
    }


    /**
     * Logs each picked item's fields, then compresses it from media.m(); the compression result
     * and failure are ignored.
     */
    public class SelectResultListener implements j_2<LocalMedia> {

        @Override
        public void onResult(List<LocalMedia> result) {
            // Assumes the result list is non-null; an empty list logs nothing and compresses
            // nothing.
            for (LocalMedia media : result) {
                Log.i("hhh", "\u662f\u5426\u538b\u7f29:" + media.t());
                Log.i("hhh", "\u538b\u7f29:" + media.c());
                Log.i("hhh", "\u539f\u56fe:" + media.m());
                Log.i("hhh", "\u539f\u56fe\u8def\u5f84:" + media.k());
                Log.i("hhh", "Android Q \u7279\u6709Path:" + media.a());
                Log.i("hhh", "Size: " + media.p());

                // Compression runs once per picked item, so picking nine items starts nine
                // separate compressions.
                ImageCompressor.compress(PictureSelector2Activity.this, media.m(), new ImageCompressor.CompressCallback() {
                    @Override
                    public void onResult(final String path) {
                    }

                    @Override
                    public void onFailed(String message) {

                    }
                });
            }
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Both dialog buttons only dismiss the dialog; confirming does not delete anything.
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
        dialog.showBottom = true;
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Same setup as openSelector2 without g(true)/i(259), but adds a mime-type filter built from
     * a_2.d().
     */
    public void openSelector(View view) {
        j0 s2
                = k0.a(this)
                .b(a_2.a());
        s2.a(SelectorConfig.createEngine());
        s2.c(9);
        s2.e(1);
        s2.d(1);
        s2.b(4);
        s2.f(false);
        s2.b(true);
        s2.a(!l_2.a());
        s2.j(-1);
        s2.h(2);
        String[] mimeTypes = new String[]{a_2.d()};
        s2.a(mimeTypes);
        s2.c(true);
        s2.a(new SelectResultListener());  // 设置回调监听
    }

    public void openSelector2(View view) {
        j0 s9
                = k0.a(this)
                .b(a_2.a());
        s9.a(SelectorConfig.createEngine());
        s9.g(true);
        s9.i(259);
        s9.c(9);
        s9.e(1);
        s9.d(1);
        s9.b(4);
        s9.f(false);
        s9.b(true);
        s9.a(!l_2.a());
        s9.j(-1);
        s9.h(2);
        s9.c(true);
        s9.a(new SelectResultListener());
    }


    /**
     * Shows the upload dialog and fakes progress with a timer; no data is sent.
     */
    public void upload(View view) {
        final UploadDialog uploadDialog = new UploadDialog();
        uploadDialog.show(getSupportFragmentManager());

        // Captured by the timer below, so it must stay effectively final.
        int durationTime = 10 * 1000;

        // Simulated upload: progress rises by 10 each second
        CountDownTimer timer = new CountDownTimer(durationTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished > 0) {
                    // Progress is 10 per whole elapsed second, e.g. 3400 ms left gives (10 - 3) *
                    // 10 = 70, and the first tick near 10000 ms left gives 0. Integer division
                    // drops the partial second.
                    int progress = (int) (((durationTime / 1000) - (millisUntilFinished / 1000)) * 10);
                    uploadDialog.updateProgress(progress, "1000k/s");
                } else {
                    uploadDialog.updateProgress(100, "1000k/s");
                }
            }

            @Override
            public void onFinish() {

            }
        };
        // Ticks arrive on the thread that created the timer, which is the UI thread here, so the
        // dialog can be updated directly.
        timer.start();
    }

}
