/*
 * A horizontal RecyclerView that shows one tile per user video surface, built from a map of uid to
 * SurfaceView. The first initViewContainer call creates the adapter with stable ids and adds a
 * spacing decoration. Later calls merge the new map into that same adapter and refresh it. getItem
 * and getSurfaceView read through the adapter, so they need initViewContainer to have run first.
 */
package com.fendadex.obberen.pad.ui.agora;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

import app.rtc.agora.model.UserStatusData;
import app.rtc.agora.listener.VideoItemEventListener;

import java.util.HashMap;

/**
 * 自定义加入声网视频频道的视频容器
 *
 */
public class AgoraVideoViewContainer extends RecyclerView {
    private AgoraVideoViewContainerAdapter mGridVideoViewContainerAdapter;

    /**
     * Passed to the adapter only when it is created, so setItemEventHandler must run before the
     * first initViewContainer call to take effect.
     */
    private VideoItemEventListener mEventListener;

    public AgoraVideoViewContainer(Context context) {
        super(context);
    }

    public AgoraVideoViewContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AgoraVideoViewContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItemEventHandler(VideoItemEventListener eventHandler) {
        mEventListener = eventHandler;
    }

    /**
     * Returns true only when it creates the adapter; the map goes to the constructor, so a new
     * adapter already holds its entries.
     */
    private boolean initAdapter(HashMap<Integer, SurfaceView> uidList) {
        if (mGridVideoViewContainerAdapter == null) {
            mGridVideoViewContainerAdapter = new AgoraVideoViewContainerAdapter(getContext(), uidList, mEventListener);
            mGridVideoViewContainerAdapter.setHasStableIds(true);

            return true;
        }

        return false;
    }

    public UserStatusData getItem(int position){
        return mGridVideoViewContainerAdapter.getItem(position);
    }

    public SurfaceView getSurfaceView(int index) {
        return mGridVideoViewContainerAdapter.getItem(index).view;
    }

    public void initViewContainer(Context context, HashMap<Integer, SurfaceView> uidList) {
        boolean needInit = initAdapter(uidList);
        if (!needInit) {
            // Passing true makes the adapter recompute item width and height from the current
            // screen and map size.
            mGridVideoViewContainerAdapter.updateItems(uidList, true);
        }

        setAdapter(mGridVideoViewContainerAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);

        setLayoutManager(linearLayoutManager);
        // Added only on the call that created the adapter, so repeated calls do not stack the gap.
        if (needInit) {
            addItemDecoration(new SpacesItemDecoration(SizeUtils.dp2px(4)));
        }
        mGridVideoViewContainerAdapter.notifyDataSetChanged();
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        public int space;

        public SpacesItemDecoration(int space){
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the right edge gets the gap, so each tile, the last included, is followed by
            // the 4dp space.
            outRect.right = space;
        }
    }

}
