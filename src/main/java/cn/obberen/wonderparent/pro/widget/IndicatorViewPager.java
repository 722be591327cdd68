/*
 * Shows a looping banner carousel with dot indicators. setViewpagerData pads the banner list with
 * a blank entry at each end, so the real banners sit at pages 1 to n. The page listener jumps
 * without animation from a padding page to the real banner at the opposite end, which makes
 * swiping appear endless. The dots are rebuilt for each data set and are left out when there is at
 * most one banner. The adapter inflates one image page per entry and forwards taps to the caller's
 * ItemClickListener.
 */
package cn.obberen.wonderparent.pro.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.pro.bean.Banner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class IndicatorViewPager extends FrameLayout {

    private int mCurrentItem;
    /**
     * Counts the real banners. It is set from the list size before padding, so the adapter holds
     * mCount + 2 pages.
     */
    private int mCount = 3;
    private ImageView[] mIndicatorViews;
    private ViewPagerAdapter mIndicatorViewPagerAdapter;
    private ViewPager mIndicatorViewPager;
    private Context mContext;
    private LinearLayout mIndicatorLayout;
    private List<Banner> mItemList = new ArrayList<>();


    public IndicatorViewPager(@NonNull Context context) {
        this(context, null);
    }

    public IndicatorViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorViewPager(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // In the layout editor nothing is inflated, which leaves the pager and indicator fields
        // null.
        if (!isInEditMode()) {
            init();
        }
    }

    private void init() {
        inflate(mContext, R.layout.layout_indicator_viewpager, this);
        mIndicatorViewPager = findViewById(R.id.indicator_viewpager);
        mIndicatorLayout = findViewById(R.id.indicator_ll);
    }

    private void initIndicatorLayout() {
        // 横幅不超过一个时不显示指示器
        if (mCount <= 1){
            return;
        }
        // Adds one 20x20 pixel dot per real banner, with 25 pixels of spacing on the right. The
        // first dot gets a different drawable from the rest to mark the starting page.
        mIndicatorViews = new ImageView[mCount];
        mIndicatorLayout.removeAllViews();
        for (int i = 0; i < mCount; i++) {
            mIndicatorViews[i] = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.setMargins(0, 0, 25, 0);
            mIndicatorViews[i].setLayoutParams(params);
            mIndicatorViews[i].setImageResource(R.drawable.circle_select);
            mIndicatorLayout.addView(mIndicatorViews[i]);
        }
        mIndicatorViews[0].setImageResource(R.drawable.circle_normal);
    }

    /**
     * Indexes the padded list directly, so while a padding page is showing this returns the blank
     * Banner. It returns null before any data is set.
     */
    public Banner getCurrentBannerData(){
        int position = mIndicatorViewPager.getCurrentItem();
        if (mIndicatorViewPagerAdapter == null) {
            return null;
        }
        return mIndicatorViewPagerAdapter.mBanners.get(position);
    }

    /**
     * Must run after mCount is set, because the wrap-around bounds come from it.
     */
    public void initViewPagerListener() {
        mIndicatorViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Example with three banners, pages 0 to 4: page 0 is replaced by page 3 (the last
                // real banner) and page 4 by page 1 (the first). The pager reports the jump as a
                // new selection, which lands in the else branch. Only there are the dots updated,
                // with page p lighting dot p - 1.
                mCurrentItem = position;
                if (position == 0) {
                    mCurrentItem = mCount;
                } else if (position == mCount + 1) {
                    mCurrentItem = 1;
                }
                if (mCurrentItem != position) {
                    mIndicatorViewPager.setCurrentItem(mCurrentItem, false);
                } else {
                    if (mIndicatorViews != null) {
                        for (int i = 0; i < mCount; i++) {
                            mIndicatorViews[i].setImageResource(R.drawable.circle_normal);
                        }
                        mIndicatorViews[mCurrentItem - 1].setImageResource(R.drawable.circle_select);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The given list itself receives the padding, so the caller's list grows by two, and the same
     * blank Banner sits at both ends. Counting and indicator setup run before padding. An
     * offscreen limit of size - 1 keeps every page instantiated, and the pager starts on page 1.
     */
    public void setViewpagerData(List<Banner> list, ItemClickListener listener){
        if (list == null) {
            return;
        }
        mItemList = list;
        mCount = mItemList.size();
        initIndicatorLayout();
        initViewPagerListener();
        Banner banner = new Banner();
        mItemList.add(0, banner);
        mItemList.add(banner);
        if (mIndicatorViewPagerAdapter == null){
            mIndicatorViewPagerAdapter = new ViewPagerAdapter(mContext, mItemList, listener);
        } else {
            mIndicatorViewPagerAdapter.setBanners(mItemList);
        }
        mIndicatorViewPager.setAdapter(mIndicatorViewPagerAdapter);
        mIndicatorViewPager.setOffscreenPageLimit(mItemList.size()-1);
        mIndicatorViewPager.setCurrentItem(1);
    }

    public interface ItemClickListener {
        /**
         * Receives the tapped view, its Banner and its index in the padded list.
         */
        void onItemClick(View view, Banner bannerObj, int position);
    }
    // 自定义适配器
    public static class ViewPagerAdapter extends PagerAdapter {

        private Context mContext;
        private List<Banner> mBanners;
        private ItemClickListener mListener;

        /**
         * Keeps the list reference, so the adapter sees the padding added by setViewpagerData.
         */
        public ViewPagerAdapter(Context context, List<Banner> list, ItemClickListener t) {
            mContext = context;
            mBanners = list;
            mListener = t;
        }

        /**
         * A null list keeps the current data. Otherwise the list is replaced and the pager is told
         * the page set changed.
         */
        public void setBanners(List<Banner> list){
            if (list == null) {
                return;
            }
            mBanners = list;
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mBanners.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Every page, padding included, is inflated fresh. Pages whose banner has a null or
            // empty image path skip loading but still get a click handler.
            Banner bannerObj = mBanners.get(position);
            View view = View.inflate(mContext, R.layout.item_indicator_viewpager, null);
            ImageView imageView = view.findViewById(R.id.item_indicator_viewpager_iv);
            if (!TextUtils.isEmpty(bannerObj.getImgPath())) {
                Glide.with(mContext).load(bannerObj.getImgPath())
                        .placeholder(R.drawable.bg_splash_only)
                        .apply(new RequestOptions().override(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
                                .diskCacheStrategy(DiskCacheStrategy.DATA))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // After the drawable is set, the image matrix is scaled by app
                                // screen width over the drawable's intrinsic width: a
                                // 540-pixel-wide image on a 1080-pixel-wide screen gives a scale
                                // of 2.
                                imageView.setImageDrawable(resource);
                                Matrix matrix = imageView.getImageMatrix();
                                float imageWidth = imageView.getDrawable().getIntrinsicWidth();
                                float screenWidth = ScreenUtils.getAppScreenWidth();
                                float scale = screenWidth / imageWidth;
                                matrix.postScale(scale,scale);
                                imageView.setImageMatrix(matrix);
                                return false;
                            }
                        })
                        .into(imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Passes the padded page index, so the first real banner reports position 1.
                    if (mListener != null) {
                        mListener.onItemClick(v, bannerObj, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
