/*
 * Base class for adapters that feed a grid's children: subclasses give the count and create and
 * bind each child view. Anything registered as a DataSetObserver is told of changes through
 * notifyDataSetChanged.
 */
package com.app.core.base.grid.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of a GridLayout: creates and binds one child per position; observers hear of changes.
 */
public abstract class BaseGridAdapter {

    private final DataSetObservable observable = new DataSetObservable();

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        // DataSetObservable calls each registered observer's onChanged synchronously, on the
        // calling thread.
        observable.notifyChanged();
    }

    public abstract int getCount();

    public abstract View createView(int position, View convertView, ViewGroup parent);

    public abstract void bindView(View view, int position);
}
