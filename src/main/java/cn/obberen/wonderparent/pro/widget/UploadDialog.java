/*
 * A non-cancelable upload progress dialog: bindView looks up its views and applies the upload text
 * and progress-area visibility stored earlier, and updateProgress then moves the bar, the percent
 * label and an optional rate string. The label container slides along the bar through its left
 * margin, using a pixels-per-percent factor measured lazily from laid-out widths. Setters store
 * values in fields first and touch views only while the dialog is visible, so they can be called
 * before it is shown. showResultTip replaces the tip with a highlighted summary of success and
 * failure counts.
 */
package cn.obberen.wonderparent.pro.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obberen.wonderparent.pro.R;

import cn.obberen.wonderparent.pro.widget.ViewHolder;
import app.util.HighlightUtils;

import java.util.Locale;

public class UploadDialog extends BaseDialogFragment {
	public ProgressBar progressBar;
	public LinearLayout progressBarContainer;
	public TextView progressText, progressRate, uploadTip;
	public TextView uploadText;
	public FrameLayout progressLayout;
	/**
	 * Left margin of the label container as laid out; it is the label's offset at 0% and is
	 * reserved at both ends of the label's travel.
	 */
	public int barStartMargin;
	/**
	 * Zero means not yet measured; updateProgress computes it once from real widths and reuses it
	 * on later calls.
	 */
	public float pixelsPerPercent = 0;

	/**
	 * Kept in a field so text set before the views exist is applied by bindView.
	 */
	public String defaultUploadText = "文件正在上传中，\n请勿关闭当前页面";
	public int progressLayoutVisibility = View.VISIBLE;
	public int progress;

	@Override
	public int getLayoutId() {
		return R.layout.dialog_layout_upload;
	}

	@Override
	public void bindView(ViewHolder holder, BaseDialogFragment dialog) {
		progressBar = (ProgressBar) holder.getView(R.id.dialog_progressbar_view);
		progressBarContainer = (LinearLayout) holder.getView(R.id.layout_dialog_progress_bar);
		progressText = (TextView) holder.getView(R.id.tv_dialog_progress_text);
		progressRate = (TextView) holder.getView(R.id.tv_dialog_progress_rate);
		uploadTip = (TextView) holder.getView(R.id.tv_dialog_upload_tip);
		progressBar.setProgress(0);
		uploadText = (TextView) holder.getView(R.id.tv_dialog_upload_text);
		uploadText.setText(defaultUploadText);
		progressLayout = (FrameLayout) holder.getView(R.id.dialog_progressbar_layout);
		progressLayout.setVisibility(progressLayoutVisibility);
		// Read here, before any progress update rewrites leftMargin, so it holds the layout's own
		// starting offset.
		barStartMargin = ((FrameLayout.LayoutParams) progressBarContainer
				.getLayoutParams()).leftMargin;
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * The value is stored even while hidden, but views change only when the dialog is visible.
	 */
	public void updateProgress(int progress, String rate) {
		this.progress = progress;
		if (!isVisible()) {
			return;
		}
		progressBar.setProgress(progress);
		progressText.setText(String.format(Locale.US, "%d%%", progress));
		if (!TextUtils.isEmpty(rate)) {
			progressRate.setText(rate);
		}

		// Zero or negative progress leaves the label where it is.
		if (progress > 0) {
			if (pixelsPerPercent == 0) {
				int progressBarWidth = progressBar.getWidth();
				int fixedWidth = progressBarContainer.getWidth();
				// Both widths are 0 before layout, so the factor stays 0, the label sits at
				// barStartMargin, and measuring is retried on the next call.
				if (progressBarWidth > 0 && fixedWidth > 0) {
					// Distance the label can travel, split into 100 steps
					int dragWidth = progressBarWidth - fixedWidth
							- barStartMargin * 2;
					// Example: bar 600px, container 100px, margin 20px gives 600-100-40=460px, so
					// 4.6px per percent.
					pixelsPerPercent = dragWidth * 1.0f / 100;
				}
			}
			// Clamps only the local copy used for positioning; the stored field and the percent
			// text keep the raw value, so 120 shows "120%" with the label at the 100% spot.
			progress = Math.min(progress, 100);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressBarContainer
					.getLayoutParams();
			// With 4.6px per percent and margin 20, progress 50 gives 230+20=250px.
			params.leftMargin = (int) (progress * pixelsPerPercent) + barStartMargin;
			progressBarContainer.setLayoutParams(params);
		}
	}

	public void setUploadText(String text) {
		defaultUploadText = text;
		if (isVisible()) {
			uploadText.setText(text);
		}
	}

	public void setProgressLayoutVisibility(int visibility) {
		progressLayoutVisibility = visibility;
		if (isVisible()) {
			progressLayout.setVisibility(visibility);
		}
	}

	/**
	 * Example: 3 successes and 2 failures builds "上传成功3个，上传失败2个" and passes it to HighlightUtils
	 * with "3", "2" and Color.BLACK; when both counts are 0 the tip is hidden.
	 */
	public void showResultTip(int successCount, int failCount) {
		if (!isVisible()) {
			return;
		}
		if (successCount > 0 && failCount > 0) {
			uploadTip.setVisibility(View.VISIBLE);
			CharSequence text = HighlightUtils.highlightKeywords(String.format(
					Locale.US, "上传成功%d个，上传失败%d个", successCount, failCount), new String[] {
					String.valueOf(successCount), String.valueOf(failCount) },
					Color.BLACK);
			uploadTip.setText(text);
		} else if (successCount > 0) {
			uploadTip.setVisibility(View.VISIBLE);
			CharSequence text = HighlightUtils.highlightKeywords(String.format(
					Locale.US, "上传成功%d个", successCount), new String[] {
					String.valueOf(successCount), String.valueOf(failCount) },
					Color.BLACK);
			uploadTip.setText(text);
		} else if (failCount > 0) {
			uploadTip.setVisibility(View.VISIBLE);
			CharSequence text = HighlightUtils.highlightKeywords(String.format(
					Locale.US, "上传失败%d个", failCount), new String[] {
					String.valueOf(successCount), String.valueOf(failCount) },
					Color.BLACK);
			uploadTip.setText(text);
		} else {
			uploadTip.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setOutCancel(false);
		// Android's setCancelable(false) stops the back key from dismissing the dialog, so it
		// stays until code closes it.
		setCancelable(false);
		setMargin(60);
	}
}
