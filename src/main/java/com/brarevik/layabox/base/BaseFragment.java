/*
 * Base for Fragmentation fragments hosted by a BaseActivity. It keeps the context from onAttach,
 * inflates the subclass layout, and then runs initView and initData once the view exists.
 * Fragmentation's visibility callbacks are forwarded to onVisible and onHidden, and getHostManager
 * hands out a close action that pops this fragment.
 */
package com.brarevik.layabox.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base fragment of the Laya host screens: inflates getLayoutId, then runs initView and initData.
 *
 * @param <T> the host activity type
 */
public abstract class BaseFragment<T extends BaseActivity> extends SupportFragment {
    public Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // This class never clears the field, so it still refers to the last attached context after
        // detach.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before initData, so data loading can fill views that are already looked
        // up.
        initView();
        initData();
    }

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initData() {
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        onVisible();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        onHidden();
    }

    /**
     * Called each time the fragment becomes visible to the user.
     */
    public void onVisible() {
    }

    /**
     * Called each time the fragment is no longer visible to the user.
     */
    public void onHidden() {
    }

    /**
     * The host activity, or null while detached.
     */
    @SuppressWarnings("unchecked")
    public T getHostActivity() {
        // The cast is unchecked, so a host of a different type fails with ClassCastException at
        // the caller's assignment, not here.
        return (T) getActivity();
    }

    /**
     * Closes this fragment through its fragment manager.
     */
    public HostManager getHostManager() {
        // The returned object keeps a reference to this fragment, and every close call pops it
        // again.
        return this::pop;
    }

    public interface HostManager {
        void close();
    }
}
