/*
 * Keeps an ordered list of UserStatusData built from a map of uid to SurfaceView, and binds each
 * entry to a tile showing the user's avatar, name and video. updateItems appends uids not yet
 * listed, in the map's iteration order, and replaces the surface of those already listed; it never
 * removes entries. Binding looks the uid up in the liveStudentList array of the app config's
 * liveInfo and passes the tile to LiveViewManager. At most four tiles are shown, each sized from
 * the screen metrics.
 */
package com.fendadex.obberen.pad.ui.agora;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fendadex.obberen.pad.R;
import com.fendadex.obberen.pad.ui.activity.live.VideoUserStatusHolder;

import com.blankj.utilcode.util.SizeUtils;
import app.log2.DtLog;
import graphics.transform.CircleTransform;
import app.torravio.AppConfigStore;
import agora.ui.LiveViewManager;
import agora.ui.UserViewHolder;
import agora.ui.GestureTouchListener;
import app.common.support.JsonHelper;

import app.rtc.agora.model.UserStatusData;
import app.rtc.agora.listener.VideoItemEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AgoraVideoViewContainerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final LayoutInflater inflater;
    public ArrayList<UserStatusData> items;

    public final VideoItemEventListener eventListener;

    public int itemWidth;
    public int itemHeight;

    public AgoraVideoViewContainerAdapter(Context context, HashMap<Integer, SurfaceView> uidList, VideoItemEventListener listener) {
        this.context = context;
        // The context is cast to Activity, so passing any other Context throws ClassCastException.
        inflater = ((Activity)context).getLayoutInflater();
        this.eventListener = listener;

        items = new ArrayList<>();
        // Since itemWidth and itemHeight are still 0 here, this first merge also computes the tile
        // size.
        updateItems(uidList, false);
    }

    public UserStatusData getItem(int position) {
        return items.get(position);
    }

    public void updateItems(HashMap<Integer, SurfaceView> uidList, boolean isOnlyUpdateBitmap) {
        Iterator<Map.Entry<Integer, SurfaceView>> iterator = uidList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, SurfaceView> entry = iterator.next();
            boolean contains = false;

            SurfaceView view = null;
            int index = 0;
            for (UserStatusData item : items) {
                if (item.uid == entry.getKey()) {
                    contains = true;
                    view = entry.getValue();
                    break;
                }

                index++;
            }
            if (!contains) {
                items.add(new UserStatusData(entry.getKey(), entry.getValue(), 0, 0));
            } else {
                if (index != -1) {
                    items.get(index).view = view;
                }
            }
        }

        // Sizes are recomputed when the caller forces it or when they are not yet set. Tiles
        // already created keep the width they were inflated with, since only onCreateViewHolder
        // applies it.
        if(isOnlyUpdateBitmap || this.itemWidth == 0 || this.itemHeight == 0){
            //计算单个Item宽高
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(metrics);
            int size = uidList.size();
            // Two or more users halve the height. With 3 users on a 1080-pixel-high screen,
            // itemHeight is 1080 / 2 = 540; with 0 or 1 user it is the full height.
            int type = ((size == 2) || (size >= 3)) ? 2 : 1;
            // The 966 factors cancel, leaving widthPixels * 446 / 1024 / 5. For a 2048-pixel-wide
            // screen that is 892 / 5 = 178.4, truncated to 178 before the 4dp gap is taken off.
            this.itemWidth = (int)(metrics.widthPixels * 966f / 1024f * (462f - 16) / 966f / 5);
            itemWidth -= SizeUtils.dp2px(4); //item宽减去分隔间隔
            this.itemHeight = metrics.heightPixels / type;
        }
    }

    @Override
    public int getItemCount() {
        int size = items.size();
        // Caps the count at four, so items past index 3 are kept in the list but never bound.
        if (size >= 4) {
            size = 4;
        }
        return size;
    }

    @Override
    public long getItemId(int position) {
        UserStatusData item = items.get(position);
        SurfaceView item2 = item.view;

        // The id mixes the uid with the identity hash of its SurfaceView, so giving a uid a new
        // surface yields a new id under the stable ids the container enables.
        return (String.valueOf(item.uid) + System.identityHashCode(item2)).hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoUserStatusHolder userHolder = (VideoUserStatusHolder) holder;

        final UserStatusData item = items.get(position);

        DtLog.debugMessage("onBindViewHolder "+position + " "+item + " "+userHolder +" " + userHolder.itemView);

        ConstraintLayout layout = (ConstraintLayout) userHolder.itemView;
        // A new listener is set on each bind and replaces the previous one, so a double tap
        // reports the item most recently bound to this tile.
        layout.setOnTouchListener(new GestureTouchListener(context) {
            @Override
            public void onDoubleTapped(View v, MotionEvent event) {
                final VideoItemEventListener temp = eventListener;
                if (temp != null) {
                    temp.onItemDoubleClick(v, item);
                }
            }

            @Override
            public void onSingleTapped() {}
        });

        UserViewHolder userViewHolder = new UserViewHolder(layout);

        JsonArray jsonArray = JsonHelper.getJsonArray(AppConfigStore.getConfig().liveInfo, "liveStudentList");

        // The uid as a decimal string is matched against each student's id field to find the
        // avatar URL and name.
        String result = String.valueOf(item.uid);
        JsonObject jsonObject1 = JsonHelper.findJsonObject(jsonArray,
                    "id", result);
        String url = JsonHelper.getString(jsonObject1, "headerImg");
        RequestBuilder<Drawable> requestBuilder = Glide.with(userViewHolder.avatarIcon.getContext())
                .load(url)
                .transform(new CircleTransform());
        requestBuilder.into(userViewHolder.avatarIcon);

        userViewHolder.nameText.setText(JsonHelper.getString(jsonObject1, "name"));

        LiveViewManager.getInstance().bindUserView(item.uid, userViewHolder, item.view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.video_view_container, parent, false);

        itemView.getLayoutParams().width = itemWidth;
        // -1 is MATCH_PARENT, so each tile fills the container's height while its width is the
        // computed itemWidth.
        itemView.getLayoutParams().height = -1;

        VideoUserStatusHolder userHolder = new VideoUserStatusHolder(itemView);

        return userHolder;
    }
}
