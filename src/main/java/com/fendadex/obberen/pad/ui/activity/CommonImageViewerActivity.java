/*
 * Shows the image URLs from the "params_imgs" extra as swipeable pages in a ViewPager2, starting
 * at the "params_index" page. initData uses the views bound in initViews, so initViews must run
 * first. The page-change callback keeps currentIndex in step with the visible page and refreshes
 * the arrow buttons and the "n/total" counter. The arrow clicks step from currentIndex, and
 * ImageAdapter loads each page's URL with Glide.
 */
package com.fendadex.obberen.pad.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.fendadex.obberen.core.base.BaseActivity;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.base.MyRecyclerViewAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.log2.DtLog;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CommonImageViewerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent in initData and handed to the adapter; its size also drives the counter
     * and the arrow bounds.
     */
    public ArrayList<String> imageUrls;
    /**
     * Zero-based visible page, first taken from the intent and then overwritten by every
     * onPageSelected, so the arrows always step from the page actually shown.
     */
    public int currentIndex;

    public ImageView exitButton;
    public ImageView leftButton;
    public ImageView rightButton;
    public TextView indexText;
    public ViewPager2 viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_image_viewer;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_exit) {
            onBackPressed();
        } else if (id == R.id.iv_left) {
            // Clamped at the first page: from index 0, -1 becomes 0, so the pager stays where it
            // is.
            int prePosition = currentIndex - 1;
            if (prePosition < 0) {
                prePosition = 0;
            }
            viewPager.setCurrentItem(prePosition);
        } else if (id == R.id.iv_right) {
            int nextPosition = currentIndex + 1;
            if (nextPosition > imageUrls.size()) {
                nextPosition = imageUrls.size();
            }
            viewPager.setCurrentItem(nextPosition);
        }
        // Runs after every click, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void initData() {
        imageUrls = getIntent().getStringArrayListExtra("params_imgs");
        // A null or empty list closes the screen and skips all pager setup, so the adapter and
        // callback are never created.
        if (imageUrls == null || imageUrls.isEmpty()) {
            DtLog.wTagged("CommonImageViewerActivity", "params_imgs empty");
            onBackPressed();
        } else {
            // Defaults to the first page when the extra is absent.
            currentIndex = getIntent().getIntExtra("params_index", 0);
            MyRecyclerViewAdapter adapter = new ImageAdapter(this);
            viewPager.setAdapter(adapter);
            // Items are supplied after the adapter is attached to the pager.
            adapter.setItems(imageUrls);
            // Registered before the initial jump below, so that jump can be reported through this
            // callback.
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    currentIndex = position;
                    if (position == imageUrls.size()) {
                        leftButton.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.INVISIBLE);
                    } else if (position == 0) {
                        leftButton.setVisibility(View.INVISIBLE);
                        rightButton.setVisibility(View.VISIBLE);
                    } else {
                        leftButton.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.VISIBLE);
                    }
                    // Shows a one-based position, for example page index 2 of 5 URLs shows "3/5".
                    indexText.setText(String.format("%d/%d", position + 1, imageUrls.size()));
                }
            });
            // Passing false jumps to the start page without a scroll animation.
            viewPager.setCurrentItem(currentIndex, false);
        }
    }

    @Override
    public void initViews() {
        exitButton = (ImageView) findViewById(R.id.iv_exit);
        leftButton = (ImageView) findViewById(R.id.iv_left);
        rightButton = (ImageView) findViewById(R.id.iv_right);
        indexText = (TextView) findViewById(R.id.tv_index);
        viewPager = (ViewPager2) findViewById(R.id.viewPager2);
        // The three buttons share onClick, which branches on the view id.
        exitButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * One page per URL string, backed by the adapter's item list.
     */
    public class ImageAdapter extends MyRecyclerViewAdapter<String> {

        public ImageAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The view type is ignored: every holder inflates the same item_image_viewer layout.
            return new ImageViewHolder();
        }

        public class ImageViewHolder extends MyRecyclerViewAdapter.ViewHolder {

            public ImageView imageView;

            public ImageViewHolder() {
                super(R.layout.item_image_viewer);
                imageView = (ImageView) getItemView().findViewById(R.id.iv_image);
            }

            @Override
            public void bind(int position) {
                // Looks up the URL by adapter position and loads it with Glide, scoped to the
                // image view.
                Glide.with(imageView).load(getItems().get(position)).into(imageView);
            }
        }
    }
}
