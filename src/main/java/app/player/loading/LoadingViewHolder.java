/*
 * Holds the views of a loading screen and switches them on and off. showLoading makes the loading
 * content visible, writes an HTML hint filled with "50%" and starts a looping frame animation on
 * the earth image. hideLoading writes the hint with "100%", hides the content and stops the
 * animation. frameAnimation is the state shared by the two: showLoading stops any earlier
 * animation before building a new one, and hideLoading stops it only when one exists.
 */
package app.player.loading;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendadex.obberen.pad.R;

public class LoadingViewHolder {

    public FrameLayout contentLayout;
    public View loadingContent;
    public ImageView earthImage;
    public ImageView percentImage;
    public TextView noticeText;
    public Context context;

    /**
     * Every view is looked up once from the given root; its context supplies the strings and
     * drawables used later.
     */
    public LoadingViewHolder(View loadingView) {
        this.context = loadingView.getContext();
        contentLayout = loadingView.findViewById(R.id.laya_content);
        loadingContent = loadingView.findViewById(R.id.loading_content);
        earthImage = loadingView.findViewById(R.id.earth_loadiing);
        percentImage = loadingView.findViewById(R.id.resource_percent);
        noticeText = loadingView.findViewById(R.id.resource_percent_notice);
    }

    public AnimationDrawable frameAnimation;

    public void showLoading() {
        loadingContent.setVisibility(View.VISIBLE);

        // The string resource's placeholder is filled with "50%", and the result is parsed as HTML
        // so markup in it is rendered.
        String loading = String.format(context.getString(R.string.resource_loading_hint),"50%");
        noticeText.setText(Html.fromHtml(loading));

        if (frameAnimation != null) {
            frameAnimation.stop();
            frameAnimation = null;
        }
        // Eight frames at 200 ms each make a 1.6 s cycle; loading0021 is added twice, so that
        // image stays for 400 ms.
        frameAnimation = new AnimationDrawable();
        frameAnimation.addFrame(context.getResources().getDrawable(R.drawable.loading0001), 200);
        frameAnimation.addFrame(context.getResources().getDrawable(R.drawable.loading0011), 200);
        frameAnimation.addFrame(context.getResources().getDrawable(R.drawable.loading0021), 200);
        frameAnimation.addFrame(context.getResources().getDrawable(R.drawable.loading0021), 200);
        frameAnimation.addFrame(context.getResources().getDrawable(R.drawable.loading0031), 200);
        frameAnimation.addFrame(context.getResources().getDrawable(R.drawable.loading0041), 200);
        frameAnimation.addFrame(context.getResources().getDrawable(R.drawable.loading0051), 200);
        frameAnimation.addFrame(context.getResources().getDrawable(R.drawable.loading0060), 200);
        frameAnimation.setOneShot(false);
        // The drawable is set on the image before start() so the running frames are drawn there;
        // setOneShot(false) keeps it looping until hideLoading stops it.
        earthImage.setImageDrawable(frameAnimation);
        frameAnimation.start();
    }

    public void hideLoading() {
        // The hint is switched to "100%" before the content is hidden.
        String loading = String.format(context.getString(R.string.resource_loading_hint),"100%");
        noticeText.setText(Html.fromHtml(loading));

        loadingContent.setVisibility(View.GONE);
        if (frameAnimation != null) {
            frameAnimation.stop();
            frameAnimation = null;
        }
    }

    public FrameLayout getContentLayout() {
        return contentLayout;
    }
}
