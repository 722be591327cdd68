/*
 * Generic RecyclerView adapter base that holds a replaceable item list and defines holder classes
 * tied to its item type. setItems swaps the list reference and redraws the whole list; a null list
 * counts as zero items. SimpleHolder is an empty holder built with layout id 0 that binds nothing.
 */
package com.fendadex.obberen.pad.base;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.fendadex.obberen.core.base.BaseRecyclerViewAdapter;

import java.util.List;

public abstract class MyRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter<MyRecyclerViewAdapter.ViewHolder> {

    public List<T> items;

    public int defaultViewType = 1;

    public MyRecyclerViewAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Nullable
    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> newItems) {
        // The given list is stored, not copied, so later changes to it from outside are not shown
        // until the adapter is notified.
        items = newItems;
        notifyDataSetChanged();
    }

    public abstract class ViewHolder extends BaseRecyclerViewAdapter.ViewHolder {

        public ViewHolder(@LayoutRes int viewId) {
            super(viewId);
        }
    }

    public class SimpleHolder extends MyRecyclerViewAdapter<T>.ViewHolder {

        protected SimpleHolder() {
            super(0);
        }

        @Override
        public void bind(int position) {

        }
    }
}
