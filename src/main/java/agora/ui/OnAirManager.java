/*
 * Lays out the video tiles of users put on stage over a root content area, keeping one inflated
 * FrameLayout and its LayoutParams per uid. Each tile is placed from client coordinates scaled
 * against the content size, or else in a four-column, two-row grid, and is later moved, resized or
 * removed as stage lists arrive. The update methods diff incoming uids against the keys of
 * layoutMap, which act as the set of on-stage users, and route each uid to addOnAirUser,
 * relayoutOnAir, moveOnAir or removeOnAirUser. Putting another user on stage unmutes their remote
 * audio and video and re-parents their SurfaceView into the tile; taking them down mutes again
 * and, for the teacher, returns the surface to its own container. init must run before the update
 * paths, and refreshLayoutInfo recomputes the content origin and size before each placement.
 */
package agora.ui;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarevik.layabox.command.bean.OnAirBean;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.base.BaseRtcFragment;

import app.common.support.DeviceInfo;
import app.torravio.UserUtils;
import app.common.support.ScreenOffsetHelper;
import app.laya.util.TabletDetector;
import app.log.LayaLog;
import io.rtc.core.room.BaseRoom;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 上台下台布局管理类
 */
public class OnAirManager {

    /**
     * Tile per on-stage uid; its key set is what getOnAirUids reports, so a uid mapped to null, as
     * addOnAirUser stores while cloud courseware shows, still counts as on stage but has no view
     * to remove.
     */
    public HashMap<Integer, FrameLayout> layoutMap;
    /**
     * Kept beside layoutMap so relayoutOnAir and moveOnAir can resize a tile in place; filled and
     * cleared together with it.
     */
    public HashMap<Integer, FrameLayout.LayoutParams> paramsMap;
    public FrameLayout contentLayout;
    public ImageView onAirIcon;
    /**
     * Set by showOnAir only for a type 1 add while no tile exists; addVideoView then pins the tile
     * to the content origin and inflates the max layout, which has no name label.
     */
    public boolean isMaxLayout;//是否是全屏上台布局

    public BaseRtcFragment fragment;
    public View rootView;
    public BaseRoom rtcHelper;

    /**
     * Taken from the logged-in user in init; this uid and localUid are never muted or unmuted by
     * the add and remove paths.
     */
    public int teacherUid;
    public int localUid;

    public HashMap<Integer, String> nameMap;

    /**
     * Stays 0 until the root view has been measured, and while it is 0 the ratio conversions below
     * return 0.
     */
    public int contentWidth = 0;//视频按比例布局的容器宽度值
    public int contentHeight = 0;//视频按比例布局的容器高度值
    public int originX = 0;//视频按比例布局的容器原点X(布局在窗口中的位置)
    public int originY = 0;//视频按比例布局的容器原点Y(布局在窗口中的位置)

    /**
     * Size of the tile placed most recently, shared by showOnAir, relayoutOnAir, calcX, calcY,
     * addVideoView and the drag bounds, so it does not necessarily match any one tile.
     */
    public int videoWidth = 0;//视频宽
    public int videoHeight = 0;//视频高

    /**
     * Read from the screen in init and used only as drag bounds.
     */
    public int screenWidth = 0;//屏幕宽
    public int screenHeight = 0;//屏幕高

    /**
     * Last client position and size ratios received per uid in updateOnAirList; a later list moves
     * a tile only when one of these four values differs.
     */
    public SparseArray<Float> lastX;
    public SparseArray<Float> lastY;
    public SparseArray<Float> lastWidthRadio;
    public SparseArray<Float> lastHeightRadio;

    /**
     * Beans that showOnAir could not display because the room or the surface view was missing,
     * mapped to their list index.
     */
    public HashMap<OnAirBean, Integer> cachedOnAir;

    public boolean singleFullscreen;//是否是满屏拖拽状态
    public FrameLayout singleLayout;//满屏拖拽的layout
    /**
     * True when the last shown bean had a client width of 0; one of the conditions for drag mode.
     */
    public boolean hasNoVideo;


    /**
     * The holder class is initialised on first use, so INSTANCE is created when getInstance is
     * first called.
     */
    public static class InstanceHolder {
        public static final OnAirManager INSTANCE = new OnAirManager();

        public static OnAirManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Only empty collections are set up here; views, room and uids arrive through init.
     */
    public OnAirManager() {
        layoutMap = new HashMap<Integer, FrameLayout>();
        paramsMap = new HashMap<Integer, FrameLayout.LayoutParams>();
        lastX = new SparseArray<Float>();
        lastY = new SparseArray<Float>();
        lastWidthRadio = new SparseArray<Float>();
        lastHeightRadio = new SparseArray<Float>();
        cachedOnAir = new HashMap<OnAirBean, Integer>();
    }

    public static OnAirManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Scales a ratio to pixels of the content height, truncating; e.g. contentHeight 600 and ratio
     * 0.25 give 150. Returns 0 for a non-positive ratio or before the content size is known.
     */
    public final int heightToPixels(float radio) {
        int res = 0;
        if (radio > 0 && contentHeight > 0) {
            BigDecimal big = BigDecimal.valueOf(contentHeight);
            BigDecimal multiply = big.multiply(BigDecimal.valueOf(radio));
            res = multiply.intValue();
        }
        return res;
    }

    /**
     * Width counterpart of heightToPixels; e.g. contentWidth 960 and ratio 0.2 give 192.
     */
    public final int widthToPixels(float radio) {
        int res = 0;
        if (radio > 0 && contentWidth > 0) {
            BigDecimal big = BigDecimal.valueOf(contentWidth);
            BigDecimal multiply = big.multiply(BigDecimal.valueOf(radio));
            res = multiply.intValue();
        }
        return res;
    }

    /**
     * Divides a client width by contentWidth, rounded half up to two decimals; e.g. 1920 over 960
     * gives 2.00, the number of client pixels per content pixel that calcX divides by. Returns 0
     * when either width is not positive.
     */
    public final float toWidthRatio(float clientWidth) {
        float ratio = 0;
        if (clientWidth > 0 && contentWidth > 0) {
            BigDecimal big = BigDecimal.valueOf(clientWidth);
            BigDecimal divide = big.divide(BigDecimal.valueOf((float) contentWidth), 2, BigDecimal.ROUND_HALF_UP);
            ratio = divide.floatValue();
        }
        return ratio;
    }

    public final float toHeightRatio(float clientHeight) {
        float ratio = 0;
        if (clientHeight > 0 && contentHeight > 0) {
            BigDecimal big = BigDecimal.valueOf(clientHeight);
            BigDecimal divide = big.divide(BigDecimal.valueOf((float) contentHeight), 2, BigDecimal.ROUND_HALF_UP);
            ratio = divide.floatValue();
        }
        return ratio;
    }

    /**
     * Converts a client X to a tile left edge in window coordinates: clientX divided by the ratio,
     * rounded down, plus originX, pinned to contentWidth - videoWidth when the tile would
     * overflow. E.g. ratio 2.00, contentWidth 960, videoWidth 200: clientX 800 gives originX +
     * 400, clientX 1600 gives 800, which overflows, so originX + 760. A negative clientX or zero
     * ratio returns -1, which addVideoView treats as a request for the grid slot.
     */
    public final int calcX(float clientX, float widthRatio) {
        int x = -1;
        if (clientX >= 0 && widthRatio > 0) {
            //视频原点X坐标在布局中的位置+点击上台的X坐标值
            BigDecimal big = BigDecimal.valueOf(clientX);
            BigDecimal divide = big.divide(BigDecimal.valueOf(widthRatio), BigDecimal.ROUND_DOWN);
            x = divide.intValue();
            if (x + videoWidth > contentWidth) {
                x = originX + (contentWidth - videoWidth);
            } else {
                x = originX + x;
            }
        }
        return x;
    }

    /**
     * Vertical counterpart of calcX, pinned against contentHeight - videoHeight and offset by
     * originY; e.g. clientY 300 with ratio 2.00 gives originY + 150 when the tile fits.
     */
    public final int calcY(float clientY, float heightRatio) {
        int y = -1;

        if (clientY >= 0 && heightRatio > 0) {
            //视频原点Y坐标在布局中的位置+点击上台的Y坐标值
            BigDecimal big = BigDecimal.valueOf(clientY);
            BigDecimal divide = big.divide(BigDecimal.valueOf(heightRatio), BigDecimal.ROUND_DOWN);
            y = divide.intValue();
            if (y + videoHeight > contentHeight) {
                y = originY + (contentHeight - videoHeight);
            } else {
                y = originY + y;
            }
        }
        return y;
    }

    /**
     * Stores the fragment, views and room, measures the content area, reads the screen size and
     * takes the teacher uid from the logged-in user; the stage updates read all of these.
     */
    public void init(BaseRtcFragment fragment, View root, FrameLayout contentLayout
            , BaseRoom rtcHelper, int localUid, HashMap<Integer, String> nameMap, ImageView onAirIcon) {
        this.contentLayout = contentLayout;
        this.onAirIcon = onAirIcon;
        this.fragment = fragment;
        this.rtcHelper = rtcHelper;
        this.rootView = root;
        refreshLayoutInfo();
        this.screenWidth = ScreenUtils.getScreenWidth();
        this.screenHeight = ScreenUtils.getScreenHeight();
        this.teacherUid = UserUtils.getUserIdInt();
        this.localUid = localUid;
        this.nameMap = nameMap;
    }

    /**
     * 末次接收的排麦位置
     */
    public void updateOnAir(int orderNum, int uid) {

        // A uid of 0 is replaced by the first key of layoutMap, in HashMap order; with nobody on
        // stage it stays 0.
        if (uid == 0 && getOnAirUids().size() > 0) {
            uid = getOnAirUids().get(0);
        }
        // orderNum 0 takes the user down and then drops all remaining tiles, leaving nobody on
        // stage.
        if (orderNum == 0) {//下台
            removeOnAirUser(uid);
            clearOnAir();
        } else {//排麦
            // orderNum 1 first takes one current user down; any other nonzero value only clears
            // tiles. Either way the uid ends up as the only tile, and with type 1 on an empty map
            // showOnAir chooses the full-size layout.
            if (orderNum == 1 && getOnAirUids().size() > 0) {
                int onAirUid = getOnAirUids().get(0);
                removeOnAirUser(onAirUid);
            }
            clearOnAir();
            OnAirBean onAirBean = new OnAirBean(uid, -1, -1, 0, 0);
            addOnAirUser(orderNum, onAirBean, 0);
        }
    }


    //排麦老师主动刷新
    public void syncOnAirList(List<Integer> list) {
        // An empty list takes every current user down one by one, re-muting remote users, before
        // clearing whatever remains.
        if (list.size() == 0) {
            for (Integer uid : getOnAirUids()) {
                removeOnAirUser(uid);
            }
            clearOnAir();
        } else {
            // With nobody on stage each uid is added as a grid tile at its list position.
            if (getOnAirUids().size() == 0) {
                for (int i = 0; i < list.size(); i++) {
                    int uid = list.get(i);
                    OnAirBean onAirBean = new OnAirBean(uid, -1, -1, 0, 0);
                    addOnAirUser(2, onAirBean, i);
                }
            } else {
                // getOnAirUids returns a copy, so taking users down while iterating it does not
                // disturb the loop.
                boolean removedAny = false;
                for (Integer uid : getOnAirUids()) {
                    if (!list.contains(uid)) {
                        removeOnAirUser(uid);
                        removedAny = true;
                    }
                }
                // New uids are added at their list index; existing ones move to their grid slot
                // only when nobody was removed, otherwise they keep their current positions.
                for (int i = 0; i < list.size(); i++) {
                    int uid = list.get(i);
                    if (!getOnAirUids().contains(uid)) {
                        OnAirBean onAirBean = new OnAirBean(uid, -1, -1, 0, 0);
                        addOnAirUser(2, onAirBean, i);
                    } else {
                        if (!removedAny) {
                            OnAirBean onAirBean = new OnAirBean(uid, -1, -1, 0, 0);
                            getInstance().relayoutOnAir(onAirBean, i);
                        }
                    }
                }
            }
        }
    }


    /**
     * Puts one user on stage unless cloud courseware is showing. Normally it unmutes other users'
     * audio and video, retrying each call up to twice more while it returns nonzero, opens their
     * mic indicator, takes the display name from nameMap first and the bean's student info second,
     * and hands off to showOnAir. While courseware shows it pauses the courseware, detaches the
     * user's surface view and records the uid with a null tile.
     */
    public void addOnAirUser(int type, OnAirBean onAirBean, int index) {
        LayaLog.info("onAirUp:" + onAirBean.toString());
        int uid = onAirBean.getId();
        if (!CloudCoursewareManager.getInstance().isShowingCloudCourseware()) {
            LayaLog.info("onAirUp:isShowingCloudCourseware ignore");
            if (uid != teacherUid && localUid != uid) {
                int i = rtcHelper.muteRemoteAudio(uid, false);
                if (i != 0) {
                    i = rtcHelper.muteRemoteAudio(uid, false);
                    if (i != 0) {
                        rtcHelper.muteRemoteAudio(uid, false);
                    }
                }
                i = rtcHelper.muteRemoteVideo(uid, false);
                if (i != 0) {
                    i = rtcHelper.muteRemoteVideo(uid, false);
                    if (i != 0) {
                        rtcHelper.muteRemoteVideo(uid, false);
                    }
                }
                LiveViewManager.getInstance().setMicOpen(true, uid);
            }
            String userName = "";
            if (nameMap != null && nameMap.get(uid) != null) {
                userName = nameMap.get(uid);
            } else if (onAirBean.getStudentInfo() != null && onAirBean.getStudentInfo().getName() != null) {
                userName = onAirBean.getStudentInfo().getName();
            }
            showOnAir(type, onAirBean, userName, index);
        } else {
            CloudCoursewareManager.getInstance().pause("OnAir");
            if (fragment != null) {
                SurfaceView onAirSurfaceView = rtcHelper.surfaceViews.get(uid);
                if (teacherUid == uid) {
                    if (onAirIcon != null) {
                        onAirIcon.setVisibility(View.VISIBLE);
                        onAirIcon.setImageResource(R.drawable.ic_live_air);
                    }
                }
                fragment.detachSurfaceView(onAirSurfaceView);
                layoutMap.put(uid, null);
            }
        }
    }

    /**
     * type is not used; the bean is stored with the index it was meant to occupy.
     */
    public final void cacheOnAir(int type, OnAirBean onAirBean, int index) {
        LayaLog.info("缓存上台数据:" + onAirBean);
        cachedOnAir.put(onAirBean, index);
    }

    /**
     * Builds a tile for one user: it rejects missing views and existing tiles, picks the surface
     * view, sizes the tile, converts the client position and hands over to addVideoView.
     */
    public void showOnAir(int type, OnAirBean onAirBean, String userName, int index) {
        if (fragment == null || onAirBean == null || contentLayout == null) {
            LayaLog.warn("直播上台失败：fragment=" + fragment + " onAirBean=" + onAirBean
                    + " contentLayout=" + contentLayout);
            return;
        }
        refreshLayoutInfo();
        int uid = onAirBean.getId();
        // Only a non-null tile blocks a second add; a null entry left by the courseware branch
        // does not.
        if (layoutMap.get(uid) != null) {
            LayaLog.warn("直播上台失败 -> 用户已经上台：" + uid);
            return;
        }
        float clientWidth = onAirBean.getClientWidth();
        float clientHeight = onAirBean.getClientHeight();
        float clientX = onAirBean.getClientX();
        float clientY = onAirBean.getClientY();
        float clientWidthRatio = onAirBean.getWidthRadio();
        float clientHeightRatio = onAirBean.getHeightRadio();
        // A zero client width sets hasNoVideo, which updateSingleFullscreen later reads to decide
        // whether a lone tile becomes draggable.
        hasNoVideo = clientWidth == 0;
        // The teacher's video container is the default size reference; a type 1 add with no tiles
        // uses the root view instead and switches to the full-size layout.
        View rtcVideo = LiveViewManager.getInstance().videoContainers.get(teacherUid);
        isMaxLayout = false;
        if (type == 1 && layoutMap.size() == 0) {
            rtcVideo = rootView;
            isMaxLayout = true;
        }
        if (rtcHelper == null) {
            cacheOnAir(1, onAirBean, index);
            LayaLog.warn("直播上台失败：rtcVideo=" + rtcVideo + " rtcVideo=" + rtcHelper);
            return;
        }
        SurfaceView onAirSurfaceView;
        // The teacher's surface comes from surfaceViews; for other uids a surfaceViews entry takes
        // precedence over remoteSurfaceViews.
        if (uid == teacherUid) {
            onAirSurfaceView = rtcHelper.surfaceViews.get(uid);
        } else {
            onAirSurfaceView = rtcHelper.remoteSurfaceViews.containsKey(uid)
                    ? rtcHelper.remoteSurfaceViews.get(uid) : null;
            if (rtcHelper.surfaceViews.containsKey(uid)) {
                onAirSurfaceView = rtcHelper.surfaceViews.get(uid);
            }
        }
        if (onAirSurfaceView == null) {
            cacheOnAir(1, onAirBean, index);
            LayaLog.warn("直播上台失败：onAirSurfaceView=null");
            return;
        }
        // Size precedence: ratios in (0, 1] scale the content area unless the layout is full-size,
        // else the reference view's current size, else a fixed 188 by 83; e.g. ratios 0.2 and 0.25
        // on a 960 by 600 area give 192 by 150.
        if (clientWidthRatio > 0 && clientWidthRatio <= 1 && clientHeightRatio > 0 && clientHeightRatio <= 1
                && !isMaxLayout) {
            videoWidth = widthToPixels(clientWidthRatio);
            videoHeight = heightToPixels(clientHeightRatio);
        } else if (rtcVideo != null) {
            videoWidth = rtcVideo.getWidth();
            videoHeight = rtcVideo.getHeight();
        } else {
            videoWidth = 188;
            videoHeight = 83;
        }
        LayaLog.info("直播上台videoWidth: videoHeight:" + videoWidth + " " + videoHeight);
        // videoWidth and videoHeight must already be set, because calcX and calcY clamp against
        // them.
        int x = calcX(clientX, toWidthRatio(clientWidth));
        int y = calcY(clientY, toHeightRatio(clientHeight));
        if (fragment != null) {
            if (teacherUid == uid) {
                if (onAirIcon != null) {
                    onAirIcon.setVisibility(View.VISIBLE);
                    onAirIcon.setImageResource(R.drawable.ic_live_air);
                }
            }
            // A view can have only one parent, so the surface is detached from the fragment's
            // container before addVideoView adds it to the tile.
            fragment.detachSurfaceView(onAirSurfaceView);
            addVideoView(onAirSurfaceView, uid, userName, x, y, index);
        }
    }

    /**
     * Moves an existing tile to grid slot index and resizes it when the bean's ratios are in (0,
     * 1]; otherwise the videoWidth and videoHeight left by the previous placement are reused. Does
     * nothing before any tile exists or when the uid has no tile or params.
     */
    public void relayoutOnAir(OnAirBean onAirBean, int index) {
        if (layoutMap.size() > 0 && paramsMap.size() > 0 && onAirBean != null) {
            refreshLayoutInfo();
            FrameLayout rowView = layoutMap.get(onAirBean.getId());
            FrameLayout.LayoutParams params = paramsMap.get(onAirBean.getId());
            if (rowView != null && params != null) {
                //设置宽高比例
                float clientWidthRatio = onAirBean.getWidthRadio();
                float clientHeightRatio = onAirBean.getHeightRadio();
                if (clientWidthRatio > 0 && clientWidthRatio <= 1 && clientHeightRatio > 0 && clientHeightRatio <= 1) {
                    videoWidth = widthToPixels(clientWidthRatio);
                    videoHeight = heightToPixels(clientHeightRatio);
                }
                //1,求上台间的间隔
                int widthSpace = (contentWidth - videoWidth * 4) / 5;
                int heightSpace = (contentHeight - videoHeight * 2) / 3;
                //2,求上台索引
                int row = index / 4;
                int column = index % 4;
                //3，求上台坐标
                int x = originX + widthSpace * (column + 1) + videoWidth * column;
                int y = originY + heightSpace * (row + 1) + videoHeight * row;
                //4,上台
                rowView.setX(x);
                rowView.setY(y);
                params.width = videoWidth;
                params.height = videoHeight;
                rowView.setLayoutParams(params);
            }
        }
    }

    /**
     * Drag mode needs exactly one tile, a zero client width on the last shown bean and no
     * full-size layout; the lone tile then gets an OnAirDragListener. It runs after each add and
     * removal, so a second tile turns dragging off and the attached listener then only consumes
     * touches.
     */
    public final void updateSingleFullscreen() {
        singleLayout = null;
        singleFullscreen = layoutMap.size() == 1 && hasNoVideo && !isMaxLayout;
        if (singleFullscreen) {
            Iterator<Map.Entry<Integer, FrameLayout>> it = layoutMap.entrySet().iterator();
            if (it.hasNext()) {
                singleLayout = it.next().getValue();
                //拖动
                if (singleLayout != null) {
                    singleLayout.setOnTouchListener(new OnAirDragListener());
                }
            }
        }
    }

    /**
     * Inflates a tile, embeds the surface and records tile and params under the uid. A negative x
     * or y selects the grid slot for index, computed as in relayoutOnAir; the full-size layout
     * always sits at the content origin.
     */
    public final void addVideoView(SurfaceView surfaceView, int uid, String userName, int x, int y, int index) {
        int widthSpace = (contentWidth - videoWidth * 4) / 5;
        int heightSpace = (contentHeight - videoHeight * 2) / 3;
        int row = index / 4;
        int column = index % 4;
        int marginX=x;
        int marginY=y;
        if (x < 0 || y < 0) {
            marginX = originX + widthSpace * (column + 1) + videoWidth * column;
            marginY = originY + heightSpace * (row + 1) + videoHeight * row;
        }
        if (isMaxLayout) {
            marginX = originX;
            marginY = originY;
        }
        FrameLayout rowView;
        if (isMaxLayout) {
            rowView = (FrameLayout) LayoutInflater.from(rootView.getContext())
                    .inflate(R.layout.activity_live_on_airs_max, null);
        } else {
            rowView = (FrameLayout) LayoutInflater.from(rootView.getContext())
                    .inflate(R.layout.activity_live_on_airs, null);
            TextView onAirUserName = rowView.findViewById(R.id.onair_user_name);
            onAirUserName.setText(userName);
        }
        FrameLayout onAirVideo = rowView.findViewById(R.id.onair_video);
        // Places this surface above regular SurfaceViews in the window so the tile shows over the
        // video beneath it.
        surfaceView.setZOrderMediaOverlay(true);
        onAirVideo.addView(surfaceView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The MATCH_PARENT values are replaced at once by the computed tile size.
        params.width = videoWidth;
        params.height = videoHeight;
        rowView.setX(marginX);
        rowView.setY(marginY);

        // The tile must be in layoutMap before updateSingleFullscreen runs, since that reads the
        // map's size.
        contentLayout.addView(rowView, params);
        paramsMap.put(uid, params);
        layoutMap.put(uid, rowView);

        updateSingleFullscreen();
    }

    /**
     * Applies a full stage list with placement data; a null list is ignored, an empty one takes
     * everybody down, resumes the courseware and clears all state.
     */
    public void updateOnAirList(List<OnAirBean> list) {
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            LayaLog.info("OnAir全部下台");
            for (Integer uid : getOnAirUids()) {
                removeOnAirUser(uid);
            }
            //  配课件恢复
            CloudCoursewareManager.getInstance().resume("OnAir");
            clearOnAir();
        } else {
            int index;
            List<Integer> onAirUids = new ArrayList<Integer>();
            // First list with nobody on stage: coordinates below -1 are clamped to 0, while -1 and
            // values up to 0 stay and make calcX or calcY return -1, i.e. the grid slot. Received
            // values are recorded before each bean is added at its list index.
            if (getOnAirUids().size() == 0) {
                for (index = 0; index < list.size(); index++) {
                    OnAirBean onAirBean = list.get(index);
                    if (onAirBean.getClientX() < -1) {
                        onAirBean.setClientX(0);
                    }
                    if (onAirBean.getClientY() < -1) {
                        onAirBean.setClientY(0);
                    }
                    onAirUids.add(onAirBean.getId());
                    lastX.put(onAirBean.getId(), onAirBean.getClientX());
                    lastY.put(onAirBean.getId(), onAirBean.getClientY());
                    lastWidthRadio.put(onAirBean.getId(), onAirBean.getWidthRadio());
                    lastHeightRadio.put(onAirBean.getId(), onAirBean.getHeightRadio());
                    addOnAirUser(2, onAirBean, index);
                }
            } else {
                // Later lists: uids absent from the new list are taken down first, then each bean
                // is handled in list order with its position as the grid index.
                for (OnAirBean onAirBean : list) {
                    onAirUids.add(onAirBean.getId());
                }
                boolean removedAny = false;
                for (Integer uid : getOnAirUids()) {
                    if (!onAirUids.contains(uid)) {
                        removeOnAirUser(uid);
                        removedAny = true;
                    }
                }
                index = 0;
                for (OnAirBean onAirBean : list) {
                    if (onAirBean.getClientX() < -1) {
                        onAirBean.setClientX(0);
                    }
                    if (onAirBean.getClientY() < -1) {
                        onAirBean.setClientY(0);
                    }

                    // For users already up, a non-negative position triggers the animated
                    // moveOnAir only when position or ratios differ from the recorded ones; e.g.
                    // same X and Y but width ratio 0.2 instead of 0.25 still moves. Without a
                    // position the tile goes to its grid slot unless someone was just removed.
                    if (getOnAirUids().contains(onAirBean.getId())) {
                        // The -1 defaults make a missing record compare unequal to any received
                        // value other than -1.
                        float x = -1;
                        float y = -1;
                        float widthRatio = -1;
                        float heightRatio = -1;
                        if (lastX.get(onAirBean.getId()) != null) {
                            x = lastX.get(onAirBean.getId());
                        }
                        if (lastY.get(onAirBean.getId()) != null) {
                            y = lastY.get(onAirBean.getId());
                        }
                        if (lastWidthRadio.get(onAirBean.getId()) != null) {
                            widthRatio = lastWidthRadio.get(onAirBean.getId());
                        }
                        if (lastHeightRadio.get(onAirBean.getId()) != null) {
                            heightRatio = lastHeightRadio.get(onAirBean.getId());
                        }
                        if (onAirBean.getClientX() >= 0 && onAirBean.getClientY() >= 0) {
                            if (onAirBean.getClientX() != x || onAirBean.getClientY() != y
                                    || onAirBean.getWidthRadio() != widthRatio
                                    || onAirBean.getHeightRadio() != heightRatio) {
                                getInstance().moveOnAir(onAirBean);
                            }
                        } else {//位置重新排列
                            if (!removedAny) {
                                getInstance().relayoutOnAir(onAirBean, index);
                            }
                        }

                    } else {
                        // A new uid is added at its list index, using its own position when it has
                        // one.
                        addOnAirUser(2, onAirBean, index);
                    }
                    // Recorded for every bean, whether moved, relaid or just added, so the next
                    // list compares against exactly what arrived here.
                    lastX.put(onAirBean.getId(), onAirBean.getClientX());
                    lastY.put(onAirBean.getId(), onAirBean.getClientY());
                    lastWidthRadio.put(onAirBean.getId(), onAirBean.getWidthRadio());
                    lastHeightRadio.put(onAirBean.getId(), onAirBean.getHeightRadio());
                    index++;
                }
            }
        }
    }

    /**
     * Takes one user down: other users are muted again with the same retries as in addOnAirUser
     * and their mic indicator is closed, the tile is removed, and for the local user
     * setVideoMuted(false, localUid) is called. Courseware resumes once layoutMap is empty, which
     * null-tile entries prevent.
     */
    public void removeOnAirUser(int uid) {
        // Logs at error level with a new Throwable, so each take-down records its call stack.
        LayaLog.error("onAirDown", "onAirDown", new Throwable());
        if (uid != teacherUid && localUid != uid) {
            int i = rtcHelper.muteRemoteAudio(uid, true);
            if (i != 0) {
                i = rtcHelper.muteRemoteAudio(uid, true);
                if (i != 0) {
                    rtcHelper.muteRemoteAudio(uid, true);
                }
            }
            i = rtcHelper.muteRemoteVideo(uid, true);
            if (i != 0) {
                i = rtcHelper.muteRemoteVideo(uid, true);
                if (i != 0) {
                    rtcHelper.muteRemoteVideo(uid, true);
                }
            }
            LiveViewManager.getInstance().setMicOpen(false, uid);
        }
        removeOnAir(uid);
        if (localUid == uid) {
            LayaLog.info("重建老师视频");
            rtcHelper.setVideoMuted(false, localUid);
        }

        if (layoutMap.isEmpty()) {
            //  配课件恢复
            CloudCoursewareManager.getInstance().resume("OnAir");
        }
    }

    /**
     * Removes the tile view and forgets all per-uid state, skipping everything while no fragment
     * is set. For the teacher the surface is detached, put back full-size into their own video
     * container and the on-air icon is hidden.
     */
    public void removeOnAir(int uid) {
        if (fragment != null) {
            if (contentLayout != null) {
                contentLayout.removeView(layoutMap.get(uid));
                // Reads the logged-in user again; this local shadows the teacherUid field inside
                // this block.
                int teacherUid = UserUtils.getUserIdInt();
                if (uid == teacherUid) {
                    SurfaceView onAirSurfaceView = rtcHelper.surfaceViews.get(uid);
                    fragment.detachSurfaceView(onAirSurfaceView);
                    FrameLayout teacherLayout = LiveViewManager.getInstance().videoContainers.get(teacherUid);
                    if (onAirIcon != null) {
                        onAirIcon.setVisibility(View.GONE);
                        onAirIcon.setImageDrawable(null);
                    }
                    // Without a teacher container the method returns here, before the uid's map
                    // entries are removed, so the teacher still counts as on stage.
                    if (teacherLayout == null) {
                        return;
                    }
                    // Emptied first so the container holds only the returned surface.
                    if (teacherLayout.getChildCount() > 0) {
                        teacherLayout.removeAllViews();
                    }

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    teacherLayout.addView(onAirSurfaceView, params);
                }
            }
            layoutMap.remove(uid);
            paramsMap.remove(uid);
            lastX.remove(uid);
            lastY.remove(uid);
            lastWidthRadio.remove(uid);
            lastHeightRadio.remove(uid);
            //移除后刷新单个拖拽状态
            updateSingleFullscreen();
        }
    }


    /**
     * Animates an existing tile to a new client position and resizes it from ratios in (0, 1].
     * Beans without a positive client size or with a negative position are ignored, as are uids
     * without a tile or params.
     */
    public void moveOnAir(OnAirBean onAirBean) {
        if (onAirBean==null||layoutMap.size() <= 0 || paramsMap.size() <= 0) {
            return;
        }
        refreshLayoutInfo();
        int uid = onAirBean.getId();
        float clientWidth = onAirBean.getClientWidth();
        float clientHeight = 0;
        try {
            clientHeight = onAirBean.getClientHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        float clientX = onAirBean.getClientX();
        float clientY = onAirBean.getClientY();
        //设置拖拽视频大小
        float clientWidthRatio = onAirBean.getWidthRadio();
        float clientHeightRatio = onAirBean.getHeightRadio();

        FrameLayout rowView = layoutMap.get(uid);
        FrameLayout.LayoutParams params = paramsMap.get(uid);
        if (rowView == null || params == null || clientWidth <= 0 || clientHeight <= 0 || clientX < 0 || clientY < 0) {
            return;
        }
        if (contentLayout != null && clientWidthRatio > 0 && clientWidthRatio <= 1 && clientHeightRatio > 0 && clientHeightRatio <= 1) {
            //设置宽高比例
            int width = widthToPixels(clientWidthRatio);
            int height = heightToPixels(clientHeightRatio);
            params.width = width;
            params.height = height;
            rowView.setLayoutParams(params);
        }
        //获取屏幕上视频view的坐标位置
        int[] locations = new int[2];
        rowView.getLocationOnScreen(locations);
        int locationX = locations[0];
        int locationY = locations[1];
        //当前点击XY转换为在布局中的位置
        int toX = calcX(clientX, toWidthRatio(clientWidth));
        int toY = calcY(clientY, toHeightRatio(clientHeight));

        //  使用属性动画变化X,Y平移
        @SuppressLint("Recycle")
        ValueAnimator translationValue =
                ValueAnimator.ofPropertyValuesHolder(
                        PropertyValuesHolder.ofInt("translationX", locationX, toX), //X方向变换
                        PropertyValuesHolder.ofInt("translationY", locationY, toY) //Y方向变化
                );
        // Frames are applied only while the tile is attached to a window, so a tile removed
        // mid-animation is left alone; exceptions in a frame are printed and ignored.
        translationValue.addUpdateListener(animation -> {
            try {
                if (rowView.getWindowToken() != null) {
                    //  获取当前X值
                    int translationX = (int) animation.getAnimatedValue("translationX");
                    //  获取当前Y值
                    int translationY = (int) animation.getAnimatedValue("translationY");
                    //  设置视图位置
                    rowView.setX(translationX);
                    rowView.setY(translationY);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Runs for 500 ms with the animator's default interpolator.
        translationValue.setDuration(500);
        translationValue.start();
    }

    /**
     * Recomputes the content origin and size from rootView, since the root can move or resize
     * between placements; skipped until init has set the root view and fragment.
     */
    public final void refreshLayoutInfo() {
        if (rootView == null || fragment == null) {
            return;
        }
        int[] locate = new int[2];
        rootView.getLocationInWindow(locate);
        // originX adds the host activity's compensated offset from ScreenOffsetHelper to the root
        // view's window X.
        int compensate = ScreenOffsetHelper.getCompensatedOffset(fragment.getHostActivity());
        originX = locate[0] + compensate;
        // Only when DeviceInfo.isSpecialModel and TabletDetector.isNotPhone both hold and the API
        // level is above 33 is the status bar height subtracted from the window Y.
        boolean notPhoneFolderDevice = DeviceInfo.isSpecialModel() && TabletDetector.isNotPhone();
        if (notPhoneFolderDevice && Build.VERSION.SDK_INT > 33) {
            originY = locate[1] - BarUtils.getStatusBarHeight();
        } else {
            originY = locate[1];
        }
        int width = rootView.getWidth();
        int height = rootView.getHeight();
        // An unmeasured root view keeps the previous content size instead of setting it to 0.
        if (width > 0 && height > 0) {
            contentWidth = width;
            contentHeight = height;
        }
        LayaLog.info("OnAir refreshLayaViewInfo: x=" + originX + " y=" + originY + " size=" + contentWidth + "x" + contentHeight);
    }


    /**
     * Returns a fresh list of layoutMap keys in HashMap order, null-tile uids included, so callers
     * may take users down while iterating it.
     */
    public List<Integer> getOnAirUids() {
        List<Integer> list = new ArrayList<>();
        LayaLog.info("getOnAirUids start");
        for (Integer key : layoutMap.keySet()) {
            list.add(key);
            LayaLog.info("在上台的id: " + key);
        }
        LayaLog.info("getOnAirUids end");
        return list;
    }

    /**
     * Drops all tile views and per-uid state without muting anyone or returning the teacher's
     * surface; callers needing those effects call removeOnAirUser first.
     */
    public void clearOnAir() {
        if (contentLayout != null && layoutMap.size() > 0) {
            for (Map.Entry<Integer, FrameLayout> item : layoutMap.entrySet()) {
                if (item.getValue() != null) {
                    contentLayout.removeView(item.getValue());
                }
            }
        }
        paramsMap.clear();
        layoutMap.clear();
        lastX.clear();
        lastY.clear();
        lastWidthRadio.clear();
        lastHeightRadio.clear();
    }

    //拖拽上台View
    public class OnAirDragListener implements View.OnTouchListener {

        /**
         * Raw screen coordinates of the last accepted move; an axis advances only when its move is
         * applied, so rejected movement accumulates and is tried again on the next event.
         */
        public int lastRawX;
        public int lastRawY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Touches are consumed even when drag mode is off or no single tile exists, so the
            // tile never passes them on.
            if (!singleFullscreen || singleLayout == null) {
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                }
                break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_MOVE: {
                    int currentRawX = (int) event.getRawX();
                    int currentRawY = (int) event.getRawY();
                    int offsetX = currentRawX - lastRawX;
                    int offsetY = currentRawY - lastRawY;
                    float prevX = singleLayout.getX();
                    float prevY = singleLayout.getY();
                    float toX = prevX + offsetX;
                    float toY = prevY + offsetY;
                    // A move is applied per axis only if the new left edge stays between 0 and
                    // screenWidth - videoWidth; e.g. screenWidth 1280 and videoWidth 200 allow X
                    // from 0 to 1080, so a drag to 1100 leaves X and lastRawX unchanged.
                    if (toX >= 0 && toX <= screenWidth - videoWidth) {//超过范围不更新
                        lastRawX = currentRawX;
                        singleLayout.setX(toX);
                    }
                    // Same rule vertically, between 0 and screenHeight - videoHeight.
                    if (toY >= 0 && toY <= screenHeight - videoHeight) {//超过范围不更新
                        lastRawY = currentRawY;
                        singleLayout.setY(toY);
                    }
                }
                break;
                default:
                    break;
            }
            return true;
        }
    }
}
