/*
 * Fixes the setup order of the Laya host activities on top of Fragmentation's SupportActivity. The
 * layout is set first, then the view, animation and listener hooks run. Subclasses give only a
 * layout id and override the hooks they need; attachFragment mounts a root fragment into a
 * container.
 */
package com.brarevik.layabox.base;

import android.content.Context;
import android.os.Bundle;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base activity of the Laya host screens: sets the layout, then runs the view, animation and
 * event-listener hooks in that order.
 */
public abstract class BaseActivity extends SupportActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before the hooks, or findViewById calls inside initViews would
        // return null.
        setContentView(getLayoutId());
        initViews();
        initAnimation();
        initEventListener();
    }

    public abstract int getLayoutId();

    public void initViews() {
    }

    /**
     * Runs after initViews, so the animation view of the layout can be used.
     */
    public void initAnimation() {
    }

    public void initEventListener() {
    }

    public Context getContext() {
        return this;
    }

    /**
     * Mounts the fragment as the root of the container; a null fragment is skipped.
     */
    public void attachFragment(int containerId, ISupportFragment fragment) {
        if (fragment != null) {
            loadRootFragment(containerId, fragment);
        }
    }

    public void onExit() {
        // Only finishes the activity; subclasses add any extra cleanup by overriding.
        finish();
    }
}
