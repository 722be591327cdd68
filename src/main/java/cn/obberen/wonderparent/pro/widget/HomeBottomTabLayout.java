/*
 * Builds and drives a bottom tab bar whose tabs depend on login and student status: two for
 * guests, three for logged-in non-students and four for official students. updateTabLayout
 * rebuilds the child views when the tab count changes and keeps the previously selected label if
 * the new set still has it. updateTabViewStatus redraws the icons. A click changes the selection,
 * loads that tab's address into the web view given to setWonderX5WebView, and sends an analytics
 * event naming the tab left and the tab chosen.
 */
package cn.obberen.wonderparent.pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.HomeTabHelper;
import app.util.SensorsAnalytics;
import app.util.StudentTrackInfo;

import cn.obberen.wonderparent.pro.R;
import cn.obberen.wonderparent.pro.webset.WonderX5WebView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.torravio.UserUtils;

import org.json.JSONObject;

public class HomeBottomTabLayout extends LinearLayout {
    private View [] mTabViews;
    private String [] mTabTexts;
    private int [] mTabNormalRes;
    private int [] mTabActiveRes;
    private int mCurTabPosition = 0;
    private Context mContext;
    private WonderX5WebView mWonderX5WebView;

    /**
     * Each tab view carries its index as a tag, so the listener reads the tapped position from the
     * view itself. Tapping the tab that is already selected only reports the click to Sensors
     * auto-tracking.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            int position = (int) v.getTag();
            if (position == mCurTabPosition) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The page name for the event is the tab being left, so it is read before
            // mCurTabPosition changes. The tab labelled 我 is reported as 我的.
            String preTitle = mTabTexts[mCurTabPosition];
            if (preTitle.equals("我")) {
                preTitle = mTabTexts[mCurTabPosition] + "的";
            }
            mCurTabPosition = position;
            // The highlight moves before the web-view check. Without an attached web view, the tab
            // still switches visually, but no page loads and no custom event is sent.
            updateTabViewStatus(mCurTabPosition);
            String title = "";
            if (mWonderX5WebView == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Dispatch goes by label, not index, because indexes differ between layouts: 课程 is
            // index 2 for students but index 1 for other logged-in users. Each label maps to a
            // tabLink key resolved by HomeTabHelper, and the default branch leaves title empty.
            switch (mTabTexts[position]){
                case "首页":
                    mWonderX5WebView.loadUrl(HomeTabHelper.resolveHomeUrl("tabLink.home"));
                    title = "底部tab点击【首页】";
                    break;
                case "课程":
                    mWonderX5WebView.loadUrl(HomeTabHelper.resolveHomeUrl("tabLink.myClass"));
                    title = "底部tab点击【课程】";
                    break;
                case "成长":
                    mWonderX5WebView.loadUrl(HomeTabHelper.resolveHomeUrl("tabLink.growUp"));
                    title = "底部tab点击【成长】";
                    break;
                case "我":
                    mWonderX5WebView.loadUrl(HomeTabHelper.resolveHomeUrl("tabLink.parentsCenter"));
                    title = "底部tab点击【我的】";
                    break;
                default:
                    break;
            }
            addEvent(preTitle, title); // 点击每个tab
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * if_student has three outcomes: 游客 when not logged in, 学员 when logged in with status
     * OFFICIAL_STUDENT, and 非学员 for any other status. Any exception, such as a JSONException from
     * put, is printed and the event is dropped.
     */
    private void addEvent(String pageName, String eventName) {
        try {
            String ifStudent = UserUtils.isLoggedIn()
                    ? ("OFFICIAL_STUDENT".equals(UserUtils.getStudentStatus()) ? "学员" : "非学员")
                    : "游客";
            JSONObject jsonObject = StudentTrackInfo.buildStudentInfo();
            jsonObject.put("page_name", pageName);
            jsonObject.put("event_name", eventName);
            jsonObject.put("if_student", ifStudent);
            SensorsAnalytics.track("jzd_click", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HomeBottomTabLayout(Context context) {
        this(context, null);
    }

    public HomeBottomTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, and updateTabLayout runs while mTabTexts is still null, so the
     * first build selects 首页.
     */
    public HomeBottomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        updateTabLayout();
    }

    /**
     * Adds 0.5 before the cast so positive values round: 14dp at density 3.0 gives 42.5, then 42.
     * The cast truncates toward zero, so -14dp at density 3.0 gives -41.5, then -41.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Positions past the end are ignored. Every tab is redrawn. The selected tab loads its active
     * resource as a GIF, skipping Glide's memory cache, and plays it once. The other tabs load
     * their static normal resource. Both listener methods return false, so Glide still puts the
     * result into the ImageView.
     */
    private void updateTabViewStatus(int position) {
        if (position >= mTabViews.length) {
            return;
        }
        for (int i = 0; i < mTabViews.length; i++) {
            ImageView itemImage = mTabViews[i].findViewById(R.id.iv_tab_main);
            TextView itemText = mTabViews[i].findViewById(R.id.tv_tab_main);
            if (i == position) {
                itemText.setSelected(true);
                Glide.with(mContext).asGif().skipMemoryCache(true)
                        .load(mTabActiveRes[i]).listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (resource!=null) {
                                    resource.setLoopCount(1);
                                }
                                return false;
                            }
                        }).into(itemImage);
            } else {
                itemText.setSelected(false);
                Glide.with(mContext).load(mTabNormalRes[i]).into(itemImage);
            }
        }
    }

    /**
     * Selects a tab by label without loading a URL or sending an event. A title that matches
     * nothing selects index 0 (首页), and only a real change of position triggers a redraw.
     */
    public void setCurrentTabViewIndex(String title){
        int position = 0;
        for (int i = 0; i < mTabTexts.length; i++) {
            if (title.equals(mTabTexts[i])){
                position = i;
            }
        }
        if (position == mCurTabPosition){
            return;
        }
        mCurTabPosition = position;
        updateTabViewStatus(mCurTabPosition);
    }

    public void setWonderX5WebView(WonderX5WebView x5WebView){
        mWonderX5WebView = x5WebView;
    }

    /**
     * Each of the three tab sets has a different size. A child count equal to the new size
     * therefore means the same tabs are already shown, so the views and the current selection are
     * kept.
     */
    public void updateTabLayout() {
        // Captured before the arrays are replaced, so the selection can follow the same label into
        // the new tab set.
        String currentTitle = mTabTexts != null ? mTabTexts[mCurTabPosition] : "首页";
        if (UserUtils.isLoggedIn()){
        if ("OFFICIAL_STUDENT".equals(UserUtils.getStudentStatus())){
            mTabActiveRes = new int[]{R.drawable.ic_main_tab_home_active,R.drawable.ic_main_tab_grow_active,R.drawable.ic_main_tab_course_active,R.drawable.ic_main_tab_my_active};
            mTabNormalRes = new int[]{R.drawable.ic_main_tab_home_normal,R.drawable.ic_main_tab_grow_normal,R.drawable.ic_main_tab_course_normal,R.drawable.ic_main_tab_my_normal};
            mTabTexts = new String[]{"首页","成长","课程","我"};
        }else {
            mTabActiveRes = new int[]{R.drawable.ic_main_tab_home_active,R.drawable.ic_main_tab_course_active,R.drawable.ic_main_tab_my_active};
            mTabNormalRes = new int[]{R.drawable.ic_main_tab_home_normal,R.drawable.ic_main_tab_course_normal,R.drawable.ic_main_tab_my_normal};
            mTabTexts = new String[]{"首页","课程","我"};
        }
        } else {
            mTabActiveRes = new int[]{R.drawable.ic_main_tab_home_active,R.drawable.ic_main_tab_my_active};
            mTabNormalRes = new int[]{R.drawable.ic_main_tab_home_normal,R.drawable.ic_main_tab_my_normal};
            mTabTexts = new String[]{"首页","我"};
        }
        if (mTabActiveRes.length == getChildCount()) {
            return;
        }
        removeAllViews();
        for (int i = 0; i < mTabActiveRes.length; i++) {
            View tabMainView = View.inflate(mContext, R.layout.layout_item_main_tab, null);
            // Width 0 with weight 1 splits the bar equally among the tabs. The negative 14dp top
            // margin shifts each item upward.
            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            layoutParams.topMargin = dp2px(mContext, -14);
            tabMainView.setLayoutParams(layoutParams);
            addView(tabMainView);
        }
        mTabViews = new View[getChildCount()];
        mCurTabPosition = 0;
        for (int i = 0; i < getChildCount(); i++) {
            mTabViews[i] = getChildAt(i);
            ImageView itemImage = mTabViews[i].findViewById(R.id.iv_tab_main);
            TextView itemText = mTabViews[i].findViewById(R.id.tv_tab_main);
            itemImage.setImageResource(mTabNormalRes[i]);
            itemText.setText(mTabTexts[i]);
            // If the old title is absent from the new set, mCurTabPosition stays at 0, which is
            // "首页" in every layout.
            if (currentTitle.equals(mTabTexts[i])){
                mCurTabPosition = i;
            }
            mTabViews[i].setTag(i);
            mTabViews[i].setOnClickListener(mOnClickListener);
        }
        updateTabViewStatus(mCurTabPosition);
    }
}
