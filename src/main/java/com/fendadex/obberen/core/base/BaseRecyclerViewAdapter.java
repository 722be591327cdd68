/*
 * Generic RecyclerView adapter base whose inner ViewHolder sets up click and long-click handling
 * when it is constructed, then routes events to the adapter's item listeners or to per-child-id
 * listeners. Listeners must be configured before the adapter is attached, because a holder only
 * registers itself on views whose listener already exists when the holder is built. On attach the
 * adapter stores the RecyclerView, adds the optional scroll listener and supplies a default linear
 * layout manager if none is set; on detach it removes the scroll listener and clears the stored
 * view. Subclasses create the holders and implement bind, which onBindViewHolder calls with the
 * adapter position.
 */
package com.fendadex.obberen.core.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * RecyclerView通用适配器基类<p/>
 * <p><strong>注：</strong> <p/>
 * 1.  itemView上的点击事件需要调用{@link #setOnItemClickListener(OnItemClickListener)}设置<p/>
 * 2.  需要在子类中实现onCreateViewHolder创建ViewHolder
 * <p/>
 *
 * @see RecyclerView.LayoutManager
 * @see LinearLayoutManager
 */
@SuppressWarnings("SpellCheckingInspection")
public abstract class BaseRecyclerViewAdapter<VH extends BaseRecyclerViewAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {
    public final Context context;

    public BaseRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    // 事件监听
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;
    /**
     * Keyed by child view id: each holder looks up every key in its own item view, and the click
     * dispatcher looks up the clicked view's id here.
     */
    public SparseArray<OnItemChildClickListener> childClickListeners;
    public SparseArray<OnItemChildLongClickListener> childLongClickListeners;

    // 最后绑定的RecyclerView
    public RecyclerView recyclerView;
    /**
     * Optional; it is added only if it is non-null at attach time, and it is removed on detach.
     */
    public BaseRecyclerViewAdapter.ScrollListener scrollListener;

    public Context getContext() {
        return context;
    }

    /**
     * 创建LayoutManager
     */
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 监听滚动
     */
    public class ScrollListener extends RecyclerView.OnScrollListener {

    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bind(position);
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView parent, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(RecyclerView parent, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        void onItemChildLongClick(RecyclerView parent, View view, int position);
    }

    /**
     * Throws once the adapter is attached to a RecyclerView, because holders created before a
     * listener is set never register for it; setters call this before storing a listener.
     */
    public final void checkNotAttached() {
        if (recyclerView != null)
            throw new IllegalStateException("Binding adapters is not allowed before setting listeners");
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        checkNotAttached();
        this.itemClickListener = itemClickListener;
    }

    /**
     * The id is the position itself, so the item at position 3 reports id 3.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (scrollListener != null) recyclerView.addOnScrollListener(scrollListener);
        // Fills in a layout manager only when the RecyclerView has none, and skips the step if
        // createLayoutManager returns null.
        if (this.recyclerView.getLayoutManager() == null) {
            RecyclerView.LayoutManager manager = createLayoutManager(context);
            if (manager != null)
                this.recyclerView.setLayoutManager(manager);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Uses the stored field that onAttachedToRecyclerView set, then clears it, so
        // getRecyclerView returns null while the adapter is detached.
        if (scrollListener != null) this.recyclerView.removeOnScrollListener(scrollListener);
        this.recyclerView = null;
    }

    /**
     * ViewHolder基类
     */
    @SuppressWarnings("unused")
    public abstract class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        /**
         * Inflates the layout with the attached RecyclerView as parent, which supplies layout
         * params without adding the view, then hands off to the View constructor.
         */
        public ViewHolder(@LayoutRes int layoutId) {
            this(LayoutInflater.from(getContext()).inflate(layoutId, getRecyclerView(), false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
            if (itemClickListener != null)
                getItemView().setOnClickListener(this);
            if (itemLongClickListener != null)
                getItemView().setOnLongClickListener(this);
            // A child id that is missing from this layout is skipped, so one listener map can
            // serve holders with different layouts.
            if (childClickListeners != null)
                for (int i = 0; i < childClickListeners.size(); i++) {
                    View childView = findViewById(childClickListeners.keyAt(i));
                    if (childView != null) childView.setOnClickListener(this);
                }
            if (childLongClickListeners != null)
                for (int i = 0; i < childLongClickListeners.size(); i++) {
                    View childView = findViewById(childLongClickListeners.keyAt(i));
                    if (childView != null) childView.setOnLongClickListener(this);
                }
        }

        public abstract void bind(int position);

        /**
         * 查找子View
         */
        @SuppressWarnings("unchecked")
        public final <V extends View> V findViewById(@IdRes int id) {
            View view = getItemView();
            return view.findViewById(id);
        }

        public final View getItemView() {
            return itemView;
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // A click on the item view itself goes to the item listener and returns right after
            // tracking. Any other view is matched by its id against the child listeners. On both
            // paths the click is reported to the tracking helper exactly once.
            if (v == getItemView() && itemClickListener != null) {
                itemClickListener.onItemClick(getRecyclerView(), v, getLayoutPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            } else if (childClickListeners != null) {
                OnItemChildClickListener childClickListener = childClickListeners.get(v.getId());
                if (childClickListener != null)
                    childClickListener.onItemChildClick(getRecyclerView(), v, getLayoutPosition());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @Override
        public boolean onLongClick(View v) {
            // An item long click returns the item listener's decision on consuming the event.
            // Child long-click listeners return nothing, so both matched child views and unmatched
            // views return false.
            if (v == getItemView() && itemLongClickListener != null) {
                return itemLongClickListener.onItemLongClick(getRecyclerView(), v, getLayoutPosition());
            } else if (childLongClickListeners != null) {
                OnItemChildLongClickListener childLongClickListener = childLongClickListeners.get(v.getId());
                if (childLongClickListener != null) {
                    childLongClickListener.onItemChildLongClick(getRecyclerView(), v, getLayoutPosition());
                }
                return false;
            }
            return false;
        }
    }
}
