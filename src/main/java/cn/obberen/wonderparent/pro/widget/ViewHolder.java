/*
 * Wraps one inflated view and caches child lookups by id, so repeated getView calls for the same
 * id run findViewById only once.
 */
package cn.obberen.wonderparent.pro.widget;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;

/**
 * Finds and caches the views of a dialog layout by id.
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(View view) {
        convertView = view;
    }

    public static ViewHolder of(View view) {
        return new ViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        // A null result is stored too, but it reads back as null, so an id that is not in the
        // layout is searched again on every call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment, not here.
        return (T) view;
    }

    public void setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        // Needs an id that exists in the layout, because getView returns null otherwise.
        getView(viewId).setOnClickListener(listener);
    }
}
