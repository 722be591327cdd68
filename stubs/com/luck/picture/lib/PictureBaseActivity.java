// Stand-in for PictureSelector v2's PictureBaseActivity (the app's fork): sets the status bar, then the subclass's layout.
package com.luck.picture.lib;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class PictureBaseActivity extends AppCompatActivity {

    protected boolean lightStatusBar;

    public abstract int getLayoutResId();

    public void initStatusBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(getLayoutResId());
    }
}
