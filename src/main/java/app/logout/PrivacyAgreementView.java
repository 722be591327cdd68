/*
 * Drives a privacy-agreement panel inside an existing view. The constructor wires the agree and
 * finish buttons to onClick and turns fixed character ranges of the detail text into taps that
 * open WebPrivacyActivity with a page index. onClick passes the choice to the optional
 * ActionListener, hides the panel and reports the click to Sensors analytics. setListener returns
 * this, so it can be chained after the constructor.
 */
package app.logout;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.pro.ui.WebPrivacyActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.blankj.utilcode.util.ActivityUtils;
import app.util.ColorClickableSpan;

public final class PrivacyAgreementView implements View.OnClickListener {

    public View rootView;

    public ActionListener listener;

    public PrivacyAgreementView(@NonNull View view) {
        this.rootView = view;
        setupView(view);
    }

    @SuppressWarnings("ClickableViewAccessibility")
    public final void setupView(@NonNull View view) {
        TextView tvPrivacyDetail = view.findViewById(R.id.tv_privacy_details);
        view.findViewById(R.id.tv_agree).setOnClickListener(this);
        view.findViewById(R.id.tv_finish).setOnClickListener(this);

        // The text comes from the layout unchanged, and every link range below is a fixed offset
        // into it; if the wording changes, the links cover the wrong words, and an end past the
        // text's length makes setSpan throw.
        String privacyDetail = tvPrivacyDetail.getText().toString();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(privacyDetail);

        // The same blue is used for all four links.
        int colorPrimaryDark = Color.parseColor("#007AFF");

        // 按固定字符区间设置可点击链接
        spannableStringBuilder.setSpan(
                new ColorClickableSpan(colorPrimaryDark) {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View widget) {
                        // Page index 0 is opened on the top activity; the second and fourth links
                        // both pass 1, so those two open the same page.
                        WebPrivacyActivity.start(ActivityUtils.getTopActivity(), 0);
                        // Passing 0 and 0 turns off the activity transition animation for this
                        // launch.
                        ActivityUtils.getTopActivity().overridePendingTransition(0, 0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                },
                57,
                65,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );

        // The end is exclusive, so this link covers characters 65 to 70, and character 71 before
        // the next link at 72 stays plain text.
        spannableStringBuilder.setSpan(
                new ColorClickableSpan(colorPrimaryDark) {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View widget) {
                        WebPrivacyActivity.start(ActivityUtils.getTopActivity(), 1);
                        ActivityUtils.getTopActivity().overridePendingTransition(0, 0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                },
                65,
                71,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );

        spannableStringBuilder.setSpan(
                new ColorClickableSpan(colorPrimaryDark) {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View widget) {
                        WebPrivacyActivity.start(ActivityUtils.getTopActivity(), 2);
                        ActivityUtils.getTopActivity().overridePendingTransition(0, 0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                },
                72,
                80,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );

        // Characters 96 to 101 form the fourth link, which opens page 1 like the second.
        spannableStringBuilder.setSpan(
                new ColorClickableSpan(colorPrimaryDark) {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View widget) {
                        WebPrivacyActivity.start(ActivityUtils.getTopActivity(), 1);
                        ActivityUtils.getTopActivity().overridePendingTransition(0, 0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                },
                96,
                102,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );

        // ClickableSpan taps are only delivered with LinkMovementMethod set; without it the spans
        // show their color but do nothing.
        tvPrivacyDetail.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyDetail.setText(spannableStringBuilder);
        // A transparent highlight stops a colored box from flashing behind a link while it is
        // pressed.
        tvPrivacyDetail.setHighlightColor(Color.TRANSPARENT);
    }

    public PrivacyAgreementView setListener(ActionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_agree) {
            if (null != listener) {
                listener.onAgree();
            }
            // The panel is hidden whether or not a listener is set.
            rootView.setVisibility(View.GONE);
        } else if (viewId == R.id.tv_finish) {
            if (null != listener) {
                listener.onFinish();
            }
            // Clicks from views with any other id skip both branches and are only tracked.
            rootView.setVisibility(View.GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface ActionListener {
        void onAgree();


        void onFinish();
    }
}
