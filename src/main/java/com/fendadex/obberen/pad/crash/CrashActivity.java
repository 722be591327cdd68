/*
 * Shows the crash screen. Crash data comes from the launching intent through CrashHelper in two
 * forms: once as a CrashInfo that decides which buttons and image appear, and as formatted text
 * for logging, the details dialog and the clipboard. onCreate settles the theme before inflating
 * the layout. It then wires the main button to restart or close the app, and the details button to
 * a dialog whose copy action goes through copyDetailsToClipboard.
 */
package com.fendadex.obberen.pad.crash;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.fendadex.obberen.pad.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.app.core.common.crash.CrashInfo;
import com.app.core.common.crash.CrashHelper;
import app.log2.DtLog;

/**
 * Screen shown after the app has crashed.
 */
public final class CrashActivity extends AppCompatActivity {
    /**
     * Static route to copyDetailsToClipboard, called from the dialog's copy listener.
     */
    public static void copyCrashDetails(CrashActivity crashActivity) {
        crashActivity.copyDetailsToClipboard();
    }

    /**
     * Formats the details from the current intent on each call, so the copied text matches what
     * the dialog shows. It then sets that text as the clipboard's primary clip under a localized
     * label, replacing any clip already there.
     */
    public final void copyDetailsToClipboard() {
        final String errorInformation = CrashHelper.formatCrashDetails(this, getIntent());

        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(getString(R.string.crash_activity_error_details_clipboard_label), errorInformation);
        clipboard.setPrimaryClip(clip);
    }

    @SuppressLint("PrivateResource")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fall back to an AppCompat theme when the current one does not define an action bar setting
        final TypedArray typedArray = obtainStyledAttributes(R.styleable.AppCompatTheme);
        if (!typedArray.hasValue(R.styleable.AppCompatTheme_windowActionBar)) {
            setTheme(R.style.Theme_AppCompat_Light_DarkActionBar);
        }

        // Released right after the single hasValue check, so the array must not be read past this
        // point.
        typedArray.recycle();

        // Inflated only after the possible setTheme call, so the views pick up whichever theme was
        // chosen above.
        setContentView(R.layout.activity_crash);

        final Button restartButton = (Button) findViewById(R.id.crash_activity_restart_button);

        // Parsed once and captured by the click listeners, so every later action works from these
        // same values.
        final CrashInfo crashInfo = CrashHelper.parseCrashInfo(getIntent());

        // Restart is offered only when the info both allows it and carries a restart intent.
        // Otherwise the button keeps its layout text and closes the app instead.
        if (crashInfo.canRestart() && crashInfo.getRestartIntent() != null) {
            restartButton.setText(R.string.crash_activity_restart_app);

            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    CrashHelper.restartApp(CrashActivity.this, crashInfo);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    CrashHelper.closeApp(CrashActivity.this, crashInfo);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        final Button moreInfoButton = (Button) findViewById(R.id.crash_activity_more_info_button);

        // Logging is wrapped so that an exception while formatting the details cannot stop the
        // rest of the screen from being set up.
        try {
            DtLog.error("崩溃信息:" + CrashHelper.formatCrashDetails(this, getIntent()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (crashInfo.showDetails()) {
            moreInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The dialog is shown before its message view is looked up, because that view
                    // exists only once the dialog is built. The close button has no listener and
                    // just dismisses the dialog, while the neutral button copies the text and
                    // shows a toast.
                    TextView textView =new AlertDialog.Builder(CrashActivity.this).setTitle(R.string.crash_activity_error_details_title).setMessage(CrashHelper.formatCrashDetails(CrashActivity.this, getIntent())).setPositiveButton(R.string.crash_activity_error_details_close, null).setNeutralButton(R.string.crash_activity_error_details_copy, new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            copyCrashDetails(CrashActivity.this);

                            Toast.makeText(CrashActivity.this, R.string.crash_activity_error_details_copied, Toast.LENGTH_SHORT).show();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).show().findViewById(android.R.id.message);
                    textView.setTextSize(16f);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // Without details, the button is removed from the layout rather than left doing
            // nothing.
            moreInfoButton.setVisibility(View.GONE);
        }

        final Integer imageResId = crashInfo.getImageResId();

        final ImageView imageView = (ImageView) findViewById(R.id.crash_activity_image);

        // A null id leaves the image view with whatever the layout sets.
        if (imageResId != null) {
            final Drawable drawable = ResourcesCompat.getDrawable(getResources(), imageResId, getTheme());

            imageView.setImageDrawable(drawable);
        }
    }
}
