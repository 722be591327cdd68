/*
 * Runs a fixed start-up sequence for subclasses: optional title removal, layout inflation, then
 * four hooks that do nothing by default, with screen scaling based on width.
 */
package com.fendadex.obberen.core.base;

import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Base activity: sets the layout of {@link #getLayoutId()}, then runs the view, listener and data
 * hooks in that order.
 */
public abstract class BaseActivity extends BaseExtActivity implements CustomAdapt {

    public abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this check runs first; a
        // subclass returns false from showTitleBar to drop the title.
        if (!showTitleBar()) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(getLayoutId());
        initView();
        initViews();
        initEventListener();
        initData();
    }

    public boolean showTitleBar() {
        return true;
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initEventListener() {
    }

    public void initData() {
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        // Zero makes AutoSize fall back to its globally configured design width instead of a size
        // set for this activity.
        return 0;
    }
}
